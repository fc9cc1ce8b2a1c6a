/*
 * Drives the account details screen: it fills the view from the employee records for the saved
 * email and runs the database download or sync. Download and sync pass this object to the
 * interactor as the listener. On success it tries to register the cloud messaging token, then
 * tries to fetch the employee photo, and both photo outcomes end in hideDBLoadingSuccess. The view
 * may be null, in which case results are dropped, except in doDBDownload, which needs a view.
 */
package com.garrobex.stratuscheckin.main.account_details

import android.content.Context
import android.os.AsyncTask
import com.garrobex.cih.CihResponseListener
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.data.StratusDBHelper
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor
import com.garrobex.stratuscheckin.timetrack.TimeTrackDownloadImageTask

class AccountDetailsPresenterImpl(private val context: Context, private val homeView: AccountDetailsMvpView?, private val interactor: AccountDetailsInteractor) : AccountDetailsPresenter,TimeTrackDownloadImageTask.onPhotoDownloaded,MainAdminInteractor.OnDataBaseUploadDownloadListener {
    override fun onViewInitialized() {

        if(homeView != null){
            val employee = interactor.getEmployeeByEmail(StratusApp.dataManager.savedEmail)

            val employeeAccountDBDB = StratusApp.dataManager.foundEmployeeInEmployeeDBByEmail(StratusApp.dataManager.savedEmail)

            // Both lookups must succeed; if the employee or its employee-DB field map is missing,
            // the screen shows account not found instead.
            if(employee != null && employeeAccountDBDB != null)
            {
                homeView.updateUI(employee,employeeAccountDBDB)
            }
            else
            {
                homeView.accountNotFound()
            }
        }
    }

    override fun onShowMsg(msg: String) {
        homeView?.showMsg(msg)
    }

    override fun doDBDownload() {
        StratusApp.gLogger.putt("doDBDownload\n")

        // Throws if no view was given, before the download starts.
        homeView!!.showDBLoading()

        interactor.downloadAllDBs(this)

    }

    /**
     * Unlike doDBDownload, shows no loading indicator first; results arrive through the same
     * callbacks.
     */
    override fun startSync() {
        interactor.doUploadDownload(this)
    }

    private fun tryToDownloadPhoto()
    {
        StratusApp.gLogger.putt("tryToDownloadPhoto\n")

        val photoURL = StratusApp.dataManager.foundValueInEmployeeDBByEmail(StratusApp.dataManager.savedEmail, StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_PIC)

        // A null or empty photo URL skips the network task and goes straight to the error
        // callback, which still hides loading.
        if(photoURL != null && photoURL.isNotEmpty()){
            StratusApp.gLogger.putt("tryToDownloadPhoto %s\n", photoURL)

            val timeTrackDownloadImageTask = TimeTrackDownloadImageTask()
            timeTrackDownloadImageTask.setContext(context, this)
            // Runs on the shared thread pool; this presenter is passed to the task as its callback
            // target.
            timeTrackDownloadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photoURL)
        }
        else
        {
            StratusApp.gLogger.putt("tryToDownloadPhoto pic not found\n")
            onPhotoDownloadedError()
        }
    }

    override fun onPhotoDownloaded() {
        StratusApp.gLogger.putt("onPhotoDownloaded \n")
        homeView?.hideDBLoadingSuccess()
    }

    override fun onPhotoDownloadedError() {
        StratusApp.gLogger.putt("onPhotoDownloadedError \n")
        homeView?.hideDBLoadingSuccess()
    }

    override fun onUploadDownloadDBError(msg: String?, isInternetProblem: Boolean) {
        StratusApp.gLogger.putt("onUploadDownloadDBError \n")
        if (homeView != null) {
            homeView.hideDBLoadingSuccess()

            // Network failures get a generic dialog; other failures show the message in the logout
            // variant, and the UI is then reset to its initial state.
            if (isInternetProblem)
                homeView.onShowErrorDialog("Network not available")
            else
                homeView.onShowErrorDialogLogout(msg)

            homeView.showUIInit()
        }
    }

    override fun onUploadDownloadDBSuccess(msg: String?) {
        StratusApp.gLogger.putt("onUploadDownloadDBSuccess \n")

        tryToSendCloudMsgToken()
    }

    /**
     * A failed upload with a successful download follows the same path as full success.
     */
    override fun onUploadFailedDownloadDBSuccess(msg: String?) {
        StratusApp.gLogger.putt("onUploadFailedDownloadDBSuccess \n")

        tryToSendCloudMsgToken()
    }

    private fun tryToSendCloudMsgToken()
    {
        StratusApp.gLogger.putt("tryToSendCloudMsgToken\n")
        // When sendRegistrationToServer returns false, the photo step runs at once; otherwise it
        // runs from either response callback, so a registration failure never stops the photo
        // download.
        if(!(StratusApp.context as StratusApp).sendRegistrationToServer(StratusApp.dataManager.getCloudMsgToken(), object: CihResponseListener {
                override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
                    StratusApp.gLogger.putt("tryToSendCloudMsgToken Success \n")
                    tryToDownloadPhoto()
                }

                override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                    StratusApp.gLogger.putt("tryToSendCloudMsgToken failed \n")
                    tryToDownloadPhoto()
                }
            }))
        {
            tryToDownloadPhoto()
        }
    }
}
