/*
 * Declares the admin presenter's contract: view lifecycle hooks, the database check run before
 * use, and entry points that start downloads and employee creation and relay internet, tag and
 * employee events.
 */
package com.garrobex.stratuscheckin.main.main

import androidx.fragment.app.FragmentManager
import com.garrobex.stratuscheckin.main.model.Employee

interface MainAdminPresenter {
    fun checkDB(): Boolean
    fun onStartCreateEmployee(listener: MainAdminInteractor.OnCreateEmployeeListener, employee: Employee)
    fun onStartUploadDownloadDB(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener?)
    fun onNoInternet()
    fun onInternetStatusChanged(isConnected: Boolean)
    fun onProcessTagID(tagId: String, isNeedCompleteCheck: Boolean)
    fun onProcessNewEmployee(employee: Employee)
    fun onDestroy()
    fun onResume()
    fun onViewInitialized(fragmentManager: FragmentManager)
}
