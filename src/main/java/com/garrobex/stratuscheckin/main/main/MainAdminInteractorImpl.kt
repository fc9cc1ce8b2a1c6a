/*
 * Runs the server download as a chain of CihEngine callbacks. It makes one files-list request,
 * then one get-file request per queued ISL file until the queue is empty, and reports a single
 * final outcome to the caller's listener. One response listener handles both command kinds and
 * dispatches on the command code. Employee creation is a single request whose outcome is passed
 * back together with the caller's Employee. MainActivity.dataManager must be set before the
 * database checks or a download, because those paths dereference it with !!.
 */
package com.garrobex.stratuscheckin.main.main

import com.garrobex.cih.CihCreateEmployeeResponseListener
import com.garrobex.cih.CihEngine
import com.garrobex.cih.CihResponseListener
import com.garrobex.cih.ISLFile
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.data.StratusDBHelper
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor.OnCreateEmployeeListener
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor.OnDataBaseUploadDownloadListener
import com.garrobex.stratuscheckin.main.model.Employee

class MainAdminInteractorImpl : MainAdminInteractor {

    /**
     * Holds the ISL file currently being requested; each successful callback in a download
     * reassigns it as the queue advances.
     */
    internal var islFile: ISLFile? = null

    override fun isAllNeededDBPresent(): Boolean {
        return MainActivity.dataManager!!.isAllNeededDBPresent
    }

    override fun isAllNeededDBHeadersOk(): Boolean {
        return MainActivity.dataManager!!.isAllNeededDBHeadersOk
    }

    /**
     * The username and password are not used on this path; the requests are built from the
     * organisation ID, email and device ID saved in the data manager.
     */
    override fun downloadAllDBs(username: String, password: String, listener: OnDataBaseUploadDownloadListener?) {
        // This listener is passed back into every get-file request, so every reply in the chain
        // returns here and the command code decides which step it was.
        val cihResponseListener = object : CihResponseListener {
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
                // On a successful files-list reply, the engine's queue is filled and the first
                // file is requested; an empty queue ends the download as a success with the "no
                // new files" message.
                if (iCmd == Constants.CIH_CMD_GET_FILES_LIST) {
                    if (bResult) {
                        CihEngine.getInstance().getIslFiles()
                        islFile = CihEngine.getInstance().getFirstIslFile()
                        if (islFile != null) {
                            sendGetDBRequest(islFile, this, listener)
                        } else {
                            finishDownloadFiles(listener, true, MainActivity.context.resources.getString(R.string.no_new_files), false)
                        }
                    } else {
                        finishDownloadFiles(listener, false, MainActivity.context.resources.getString(R.string.error_unable_to_get_file_list_from_server), false)
                    }
                } else if (iCmd == Constants.CIH_CMD_GET_FILE) {
                    if (bResult) {
                        // Each successful get-file removes the finished file before taking the
                        // next one. With three queued files, the chain makes three get-file calls
                        // and then reports success once.
                        CihEngine.getInstance().removeIslFile()
                        islFile = CihEngine.getInstance().getNextIslFile()
                        if (islFile != null) {
                            sendGetDBRequest(islFile, this, listener)
                        } else {
                            finishDownloadFiles(listener, true, MainActivity.context.resources.getString(R.string.db_downloaded), false)
                        }
                    } else {
                        // A false result stops the chain, so the files still queued are not
                        // requested.
                        finishDownloadFiles(listener, false, MainActivity.context.resources.getString(R.string.error_uneble_to_send_ack_to_server), false)
                    }
                }
            }

            // Transport errors, unlike a false result in onResponse, are flagged as internet
            // problems so that a caller can show a network message instead.
            override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                if (iCmd == Constants.CIH_CMD_GET_FILES_LIST) {
                    finishDownloadFiles(listener, false, MainActivity.context.resources.getString(R.string.error_unable_to_get_file_list_from_server), true)
                } else if (iCmd == Constants.CIH_CMD_GET_FILE) {
                    finishDownloadFiles(listener, false, MainActivity.context.resources.getString(R.string.error_unable_to_get_db_from_server), true)
                }
            }
        }

        val dataManager = MainActivity.dataManager
        CihEngine.getInstance().doCihGetFilesList(cihResponseListener, dataManager!!.savedOrgID,
                dataManager.savedEmail,
                dataManager.deviceID, "7.0")
    }

    /**
     * islFile is dereferenced with !!, and both call sites check it for null first.
     */
    private fun sendGetDBRequest(islFile: ISLFile?, listener: CihResponseListener,
                                 dbUplDowListener: OnDataBaseUploadDownloadListener?) {
        StratusApp.gLogger.putt("SDM.sendGetDBRequest\n")
        val dataManager = MainActivity.dataManager
        CihEngine.getInstance().doCihGetFile(listener, dataManager!!.savedEmail,
                dataManager.savedOrgID, dataManager.deviceID, islFile!!)
    }

    /**
     * With a null listener the outcome is dropped and nothing is reported.
     */
    private fun finishDownloadFiles(listener: OnDataBaseUploadDownloadListener?, isSuccess: Boolean, msg: String, isInternetProblem: Boolean) {
        if (listener != null) {
            if (isSuccess)
                listener.onUploadDownloadDBSuccess(msg)
            else
                listener.onUploadDownloadDBError(msg, isInternetProblem)
        }
    }

    /**
     * The callback's own employee argument is ignored and the caller's Employee is passed back, so
     * the listener gets the object it supplied. Replies carrying any other command code produce no
     * callback.
     */
    override fun createEmployeeRequest(username: String, password: String, listener: OnCreateEmployeeListener, employee: Employee) {
        CihEngine.getInstance().createEmployeeTimeTrackRequest(object : CihCreateEmployeeResponseListener {
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String, employee1: Employee) {
                if (iCmd == Constants.CIH_CMD_TIMETRACK_CREATE_EMPLOYEE) {
                    if (bResult) {
                        listener.onCreateEmployeeSuccess(strCihMessage, employee)
                    } else {
                        listener.onCreateEmployeeError(strCihMessage, false, employee)
                    }
                }
            }

            override fun onErrorResponse(iCmd: Int, strErrorMessage: String, employee1: Employee) {
                if (iCmd == Constants.CIH_CMD_TIMETRACK_CREATE_EMPLOYEE) {
                    listener.onCreateEmployeeError(strErrorMessage, true, employee)
                }
            }
        }, username, password, employee, StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID)
    }
}
