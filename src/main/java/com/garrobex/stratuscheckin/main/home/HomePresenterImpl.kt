/*
 * Presents the home screen. On start it checks that the saved email matches a stored employee. It
 * starts a combined upload and download through the interactor and turns the result into view
 * refreshes or error dialogs. When the fragment asks to go on with the current databases, it
 * checks database presence and headers in a fixed order, then opens either event or employee
 * handling. View and data access goes through the injected view and interactor, plus the shared
 * app-wide data manager and logger.
 */
package com.garrobex.stratuscheckin.main.home

import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.main.MainActivity
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor

class HomePresenterImpl(private val homeView: HomeMvpView?, private val interactor: HomeInteractor) : HomePresenter, HomeFragment.OnActionIfDBNotOk, MainAdminInteractor.OnDataBaseUploadDownloadListener {
    /**
     * Selects where processNext goes: 2 means event handling, and any other value means employee
     * handling.
     */
    private var stage: Int = 0

    /**
     * Only checks that an employee exists for the saved email; finding one leads to no view call.
     */
    override fun onViewInitialized() {
        if (this.homeView != null) {
            val empData = interactor.getEmployeeByEmail(StratusApp.dataManager.savedEmail)
            if (empData == null){
                this.homeView.showEmployeeNotFound()
            }
        }
    }

    override fun startSync() {
        // Passes this presenter as the listener, so the result arrives in one of the three
        // onUploadDownload callbacks below.
        interactor.doUploadDownload(this)
    }

    /**
     * The first failing check shows its own message and stops the rest. So a missing sessions
     * database is reported before any header problem with the employee database.
     */
    private fun checkDB() {
        StratusApp.gLogger.putt("HomePresenterImpl checkDB\n")
        if (this.interactor.isAllNeededDBPresent) {
            if (!this.interactor.isEmployeeDBPresent) {
                StratusApp.gLogger.putt("HomePresenterImpl checkDB !isEmployeeDBPresent\n")
                this.homeView!!.onShowErrorDialog(MainActivity.context.resources.getString(R.string.employee_db_not_found))
                return
            } else if (!this.interactor.isSessionsDBPresent) {
                StratusApp.gLogger.putt("HomePresenterImpl checkDB !isSessionsDBPresent\n")
                this.homeView!!.onShowErrorDialog(MainActivity.context.resources.getString(R.string.sessions_db_not_found))
                return
            } else if (!checkEmployeeDB()) {
                StratusApp.gLogger.putt("HomePresenterImpl checkDB !checkEmployeeDB\n")
                this.homeView!!.onShowErrorDialog(MainActivity.context.resources.getString(R.string.employee_db_header_problem))
                return
            } else if (!checkSessionsDB()) {
                StratusApp.gLogger.putt("HomePresenterImpl checkDB !checkSessionsDB\n")
                this.homeView!!.onShowErrorDialog(MainActivity.context.resources.getString(R.string.sessions_db_header_problem))
                return
            } else {
                StratusApp.gLogger.putt("HomePresenterImpl checkDB processNext\n")
                processNext()
                return
            }
        } else {
            this.homeView!!.onShowErrorDialog(MainActivity.context.resources.getString(R.string.db_not_found))
            return
        }
    }

    /**
     * True when the employee database is absent or its headers are fine. checkDB calls it only
     * after presence is confirmed, so there it amounts to the header check.
     */
    private fun checkEmployeeDB(): Boolean {
        return if (!this.interactor.isEmployeeDBPresent || this.interactor.isEmployeeHeadersOk) true else false
    }

    private fun checkSessionsDB(): Boolean {
        return if (!this.interactor.isSessionsDBPresent || this.interactor.isSessionsHeadersOk) true else false
    }

    override fun onProcessWithThisDB() {
        checkDB()
    }

    private fun processNext() {
        StratusApp.gLogger.putt("HomePresenterImpl processNext\n")
        if (stage == 2) {
            StratusApp.gLogger.putt("HomePresenterImpl processNext create event\n")
            this.homeView!!.onProcessManageEvent()
        } else {
            StratusApp.gLogger.putt("HomePresenterImpl processNext create employee\n")
            this.homeView!!.onProcessManageEmployee()
        }
    }

    /**
     * A network problem shows a fixed message in a plain error dialog; any other failure shows the
     * given message in the dialog variant that leads to logout.
     */
    override fun onUploadDownloadDBError(msg: String?, isInternetProblem: Boolean) {
        if (this.homeView != null) {
            if (isInternetProblem){
                this.homeView.onShowErrorDialog("Network not available")
            }else{
                this.homeView.onShowErrorDialogLogout(msg)
            }

        }
    }

    override fun onUploadDownloadDBSuccess(msg: String?) {
        if (this.homeView != null) {
            this.homeView.updateEventsFragment()
            this.homeView.updateAccountDetailFragment()
            this.homeView.showMsg("Updated")
        }
    }

    /**
     * Same refreshes as full success, since the download still worked; only the message differs.
     */
    override fun onUploadFailedDownloadDBSuccess(msg: String?) {
        if (this.homeView != null) {
            this.homeView.updateEventsFragment()
            this.homeView.updateAccountDetailFragment()
            this.homeView.showMsg("Not all data uploaded")
        }
    }

}
