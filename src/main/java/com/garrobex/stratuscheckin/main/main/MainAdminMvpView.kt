/*
 * Lists what the admin screen's view does for its presenter. It switches between the login, home
 * and picker fragments, starts database and photo downloads and employee creation, handles tag IDs
 * and new employees, and shows internet and pending-upload status. The error dialogs and loading
 * indicator come from MvpView.
 */
package com.garrobex.stratuscheckin.main.main

import android.view.View
import com.garrobex.stratuscheckin.main.DatePickerFragment
import com.garrobex.stratuscheckin.main.MvpView
import com.garrobex.stratuscheckin.main.TimePickerFragment
import com.garrobex.stratuscheckin.main.model.Employee

interface MainAdminMvpView : MvpView {

    override fun isNetworkConnected(): Boolean

    fun showHomeFragment()
    fun showHomeFragment2(sharedImage: View)
    fun showDatePickerFragment(listener: DatePickerFragment.DateResultListener, isStartTime: Boolean)
    fun showLoginFragment()
    fun showTimePickerFragment(listener: TimePickerFragment.TimeResultListener)
    fun startDownloadDB()
    fun tryToDownloadPhoto()
    fun startCreateEmployeeRequst(listener: MainAdminInteractor.OnCreateEmployeeListener, employee: Employee)
    fun onProcessNewEmployee(employee: Employee)
    fun onProcessTagID(tagID: String)

    fun onUpdateInternetStatusView(isConnected: Boolean)

    fun showHaveNotUploadedRecords(msg: String)

    fun hideHaveNotUploadedRecords()

}
