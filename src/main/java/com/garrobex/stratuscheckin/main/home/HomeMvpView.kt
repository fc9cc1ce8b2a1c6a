/*
 * Declares what the home screen view must provide: messages, progress, fragment updates, network
 * status, and a database download that reports through the upload/download listener.
 */
package com.garrobex.stratuscheckin.main.home

import com.garrobex.stratuscheckin.main.MvpView
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor

interface HomeMvpView : MvpView {

    fun showMsg(msg: String)

    fun showEmployeeNotFound()

    fun onProcessManageEvent()

    fun onProcessManageEmployee()

    fun showProgress(msg: String)

    fun hideProgress()

    fun onFragmentDetached(tag: String)

    fun updateEventsFragment()

    fun tryToLoadPhoto()

    fun updateAccountDetailFragment()

    fun clearFragments()

    fun checkNotUploaded()

    override fun isNetworkConnected(): Boolean

    /**
     * The view supplies the listener that receives the sync outcome.
     */
    fun downloadDBs(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener)

}
