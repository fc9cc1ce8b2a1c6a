/*
 * Connects the admin view to MainAdminInteractorImpl. It checks the databases, starts downloads
 * and employee creation, and implements OnDataBaseUploadDownloadListener so it can itself receive
 * download results. When the listener field is set, errors go there instead of to a dialog, and
 * successes are forwarded after the view is updated. The view may be null after onDestroy, so the
 * result callbacks use safe calls.
 */
package com.garrobex.stratuscheckin.main.main

import androidx.fragment.app.FragmentManager
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.model.Employee

class MainAdminPresenterImpl(mainView: MainAdminMvpView, mainInteractor: MainAdminInteractorImpl) : MainAdminPresenter, MainAdminInteractor.OnDataBaseUploadDownloadListener {

    private val mainInteractor: MainAdminInteractor = mainInteractor

    /**
     * onDestroy sets this to null; the callbacks check for null before use.
     */
    var mainView: MainAdminMvpView? = mainView
        private set

    internal var uploadImageRetry: Int = 0

    internal var listener: MainAdminInteractor.OnDataBaseUploadDownloadListener? = null

    val isViewAttached: Boolean
        get() = mainView != null

    override fun onDestroy() {
        mainView = null
    }

    override fun onViewInitialized(frManager: FragmentManager) {
        // Shows login only when the root container holds no fragment, so a fragment restored after
        // recreation is kept.
        if (frManager.findFragmentById(R.id.cl_root_view) == null) {
            mainView!!.showLoginFragment()
        }
    }

    /**
     * Presence is checked before headers, so a missing database shows only the first message and
     * returns false.
     */
    override fun checkDB(): Boolean {
        if (!mainInteractor.isAllNeededDBPresent()) {
            mainView!!.onShowErrorDialog("Employee or Event database not found. Please ask support")
            return false
        }
        if (!mainInteractor.isAllNeededDBHeadersOk()) {
            mainView!!.onShowErrorDialog("Employee or Event database headers not correct. Please ask support")
            return false
        }
        return true
    }

    /**
     * Passing a null listener makes the download run without reporting any result.
     */
    override fun onStartUploadDownloadDB(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener?) {
        mainInteractor.downloadAllDBs(MainActivity.dataManager!!.savedEmail, MainActivity.dataManager!!.savedEmail, listener)
    }

    override fun onStartCreateEmployee(listener: MainAdminInteractor.OnCreateEmployeeListener, employee: Employee) {
        mainInteractor.createEmployeeRequest(MainActivity.dataManager!!.savedEmail, MainActivity.dataManager!!.savedEmail, listener, employee)
    }

    /**
     * When no listener is set, an internet problem shows the generic network message and any other
     * failure shows msg.
     */
    override fun onUploadDownloadDBError(msg: String?, isInternetProblem: Boolean) {
        StratusApp.gLogger.putt("###onUploadDownloadDBError onUploadDownloadDBError %s, %b\n", msg, isInternetProblem)
        mainView?.hideLoading()
        if (listener != null) {
            listener!!.onUploadDownloadDBError(msg, isInternetProblem)
        } else if (isInternetProblem) {
            mainView?.onShowErrorDialog(MainActivity.context.resources.getString(R.string.network_not_available))
        } else {
            mainView?.onShowErrorDialog(msg)
        }
    }

    override fun onNoInternet() {
    }

    override fun onInternetStatusChanged(isConnected: Boolean) {
        if (mainView != null) {
            mainView!!.onUpdateInternetStatusView(isConnected)
        }
    }

    override fun onProcessTagID(tagId: String, isNeedCompleteCheck: Boolean) {}

    override fun onProcessNewEmployee(employee: Employee) {

    }

    override fun onResume() {

    }

    /**
     * The photo download is tried only after a successful database download, before the listener
     * is told.
     */
    override fun onUploadDownloadDBSuccess(msg: String?) {
        mainView?.hideLoading()
        mainView?.tryToDownloadPhoto()
        StratusApp.gLogger.putt("###MainPresenterImpl onUploadDownloadDBSuccess end upload/download task\n")
        if (listener != null) {
            listener!!.onUploadDownloadDBSuccess(msg)
        }
    }

    /**
     * This only hides loading; the outcome is not forwarded to the listener.
     */
    override fun onUploadFailedDownloadDBSuccess(msg: String?) {
        mainView?.hideLoading()
        StratusApp.gLogger.putt("###MainPresenterImpl onUploadFailedDownloadDBSuccess task\n")
    }

    companion object {
        private val TAG = "MainAdminPresenterImpl"
    }
}
