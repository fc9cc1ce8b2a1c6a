/*
 * Runs the home screen's sync with the CIH server and answers database checks. doUploadDownload
 * works through the stored not-uploaded attendees one at a time, sending an SMS for those with a
 * message and persistent data for the rest, and each callback starts the next item. When the queue
 * is empty, or a request errors, downloadAllDBs fetches the file list and then each ISL file in
 * turn through one shared callback. It then fetches the attendee status when the saved user has a
 * badge ID, and finally the settings. Each outcome is reported to the listener through
 * finishDownloadFiles, and the fields carry the queue and current file between these asynchronous
 * steps.
 */
package com.garrobex.stratuscheckin.main.home

import com.garrobex.cih.CihEngine
import com.garrobex.cih.CihPersistentDataResponseListener
import com.garrobex.cih.CihResponseListener
import com.garrobex.cih.CihSendSmsListener
import com.garrobex.cih.ISLFile
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.data.StratusDBHelper
import com.garrobex.stratuscheckin.main.main.MainActivity
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee

open class HomeInteractorImpl : HomeInteractor {

    /**
     * File currently requested from the server; it is set by getFirstIslFile, then getNextIslFile,
     * and a null value ends the download loop.
     */
    internal var islFile: ISLFile? = null
    /**
     * Attendees the data manager reports as not yet uploaded.
     */
    internal var arMissedFiles: ArrayList<Attendee>? = null
    /**
     * After doUploadDownload this names the same list as arMissedFiles, so removing from it also
     * shrinks arMissedFiles.
     */
    internal var uploadingList: ArrayList<Attendee>? = null

    /**
     * Reset at the start of each run and set true when an upload or SMS returns a failed result;
     * the run still goes on.
     */
    internal var isHasNotUploaded: Boolean = false

    /**
     * These checks read MainActivity.dataManager and throw if it is null, while the sync methods
     * below use StratusApp.dataManager.
     */
    override val isAllNeededDBPresent: Boolean
        get() = MainActivity.dataManager!!.isAllNeededDBPresent

    override val isAllNeededDBHeadersOk: Boolean
        get() = MainActivity.dataManager!!.isAllNeededDBHeadersOk

    override val isEmployeeDBPresent: Boolean
        get() = MainActivity.dataManager!!.isEmployeeDBPresent

    override val isSessionsDBPresent: Boolean
        get() = MainActivity.dataManager!!.isSessionsDBPresent

    override val isSessionsHeadersOk: Boolean
        get() = MainActivity.dataManager!!.isSessionsHeadersOk

    override val isRecordsDBPresent: Boolean
        get() = MainActivity.dataManager!!.isRecordsDBPresent

    override val isEmployeeHeadersOk: Boolean
        get() = MainActivity.dataManager!!.isEmployeeHeadersOk

    override fun createOfflineDB() {
        MainActivity.dataManager!!.createOfflineSessionDB()
    }

    override fun getEmployeeByEmail(email: String): Employee? {
        return MainActivity.dataManager!!.getEmployeeByEmail(email)
    }

    override fun doUploadDownload(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {
        isHasNotUploaded = false

        arMissedFiles = StratusApp.dataManager.allNotUploadedAttendees as ArrayList<Attendee>?

        if (arMissedFiles != null && arMissedFiles!!.size > 0) {
            uploadingList = arMissedFiles

            // Takes the head of the queue; an attendee with a non-empty message goes out as an
            // SMS, otherwise as persistent data. E.g. with [A with a message, B, C], A is sent by
            // SMS, then B and C are uploaded, and after C the list is empty so downloadAllDBs
            // runs.
            val attendee = uploadingList!!.removeAt(0)

            if (attendee.message != null && attendee.message!!.length > 0) {
                sendMessage(attendee, listener)
            } else {
                uploadAttendee(attendee, listener)
            }
        } else {
            // Nothing is pending, so the run goes straight to the download phase.
            downloadAllDBs(listener)
        }
    }

    /**
     * Standalone SMS send that only forwards the outcome to the caller's listener and touches no
     * queue or record state; a null server message becomes the text "null" through toString.
     */
    override fun sendMessage(attendee: Attendee, listener: CihSendSmsListener) {

        CihEngine.getInstance().doCihSendSMS(object : CihResponseListener {
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
                if (bResult) {
                    listener.onSendSmsSuccess(attendee)
                } else {
                    listener.onSendSmsFailed(attendee, strCihMessage.toString())
                }
            }

            override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                listener.onSendSmsFailed(attendee, strErrorMessage.toString())
            }
        }, attendee, StratusApp.dataManager.deviceID)
    }

    /**
     * Queue variant: on success the record is marked uploaded and removed from the record DB, on
     * failure only the flag is set, and either way the next queued attendee or the download
     * follows.
     */
    fun sendMessage(attendee: Attendee, listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {

        CihEngine.getInstance().doCihSendSMS(object : CihResponseListener {
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
                if (bResult) {
                    StratusApp.dataManager.setRecordUploaded(attendee)
                    StratusApp.dataManager.removeRecordFromRecordDB(attendee)
                } else {
                    isHasNotUploaded = true
                }
                if (uploadingList != null && uploadingList!!.size > 0) {
                    tryToUploadNextAttendee(listener)
                } else {
                    downloadAllDBs(listener)
                }
            }

            override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                // A transport error leaves the rest of the queue unsent and unmarked and moves on
                // to the download phase.
                downloadAllDBs(listener)
            }
        }, attendee, StratusApp.dataManager.deviceID)
    }

    /**
     * Chains like the queue sendMessage but sends the email, org ID and record as persistent data;
     * marking uses the captured attendee, not the one echoed back in the callback.
     */
    fun uploadAttendee(attendee: Attendee, listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {
        CihEngine.getInstance().doCihUploadPersistentData(object : CihPersistentDataResponseListener {
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String,
                                    attendee1: Attendee) {
                if (bResult) {
                    StratusApp.dataManager.setRecordUploaded(attendee)
                    StratusApp.dataManager.removeRecordFromRecordDB(attendee)
                } else {
                    isHasNotUploaded = true
                }
                if (uploadingList != null && uploadingList!!.size > 0) {
                    tryToUploadNextAttendee(listener)
                } else {
                    downloadAllDBs(listener)
                }
            }

            override fun onErrorResponse(iCmd: Int, strErrorMessage: String,
                                         attendee1: Attendee) {
                downloadAllDBs(listener)
            }
        }, attendee.email, attendee.orgID, attendee, StratusApp.dataManager.deviceID)
    }

    /**
     * Callers must ensure uploadingList is non-empty; both callbacks check its size first.
     */
    fun tryToUploadNextAttendee(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {
        val attendee = uploadingList!!.removeAt(0)
        if (attendee.message != null && attendee.message!!.length > 0) {
            sendMessage(attendee, listener)
        } else {
            uploadAttendee(attendee, listener)
        }
    }

    /**
     * One anonymous listener handles the file-list response and every later per-file response, and
     * iCmd tells them apart.
     */
    override fun downloadAllDBs(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {
        CihEngine.getInstance().doCihGetFilesList(object : CihResponseListener {
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {

                if (iCmd == Constants.CIH_CMD_GET_FILES_LIST) {

                    if (bResult) {
                        // Loads the engine's ISL file list so that getFirstIslFile and
                        // getNextIslFile can walk it.
                        CihEngine.getInstance().getIslFiles()
                        islFile = CihEngine.getInstance().getFirstIslFile()

                        if (islFile != null) {
                            // Passing this routes the GET_FILE response back into this same
                            // onResponse, which then requests the next file.
                            sendGetDBRequest(islFile!!, this, listener)
                        } else {
                            // No files to fetch, so the run continues with the attendee status.
                            tryToGetAttendeeEventsStatus(listener)
                        }
                    } else {
                        // A failed result is reported with isInternetProblem false, while
                        // onErrorResponse below reports true.
                        finishDownloadFiles(listener, false, strCihMessage, false)

                    }
                } else if (iCmd == Constants.CIH_CMD_GET_FILE) {

                    if (bResult) {
                        islFile = CihEngine.getInstance().getNextIslFile()

                        if (islFile != null) {
                            sendGetDBRequest(islFile!!, this, listener)
                        } else {
                            tryToGetAttendeeEventsStatus(listener)
                        }
                    } else {
                        finishDownloadFiles(listener, false, strCihMessage, false)
                    }
                }
            }

            // Each command maps to a fixed localized message; an error for any other command
            // reports nothing.
            override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                if (iCmd == Constants.CIH_CMD_GET_FILES_LIST) {
                    finishDownloadFiles(listener, false, StratusApp.context.resources.getString(R.string.error_unable_to_get_file_list_from_server), true)
                } else if (iCmd == Constants.CIH_CMD_GET_FILE) {
                    finishDownloadFiles(listener, false, StratusApp.context.resources.getString(R.string.error_unable_to_get_db_from_server), true)
                }
            }
        }, StratusApp.dataManager.savedOrgID, StratusApp.dataManager.savedEmail, StratusApp.dataManager.deviceID, "7.0")
    }

    /**
     * Status is requested only when the saved email matches an employee row with a badge ID; its
     * result is not checked, so a false result still goes on to settings, while an error ends the
     * chain.
     */
    private fun tryToGetAttendeeEventsStatus(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {
        val found = StratusApp.dataManager.foundEmployeeInEmployeeDBByEmail(StratusApp.dataManager.savedEmail)
        if (found != null && found[StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID] != null) {

            CihEngine.getInstance().doCihGetAttendeeStatusData(object : CihResponseListener {
                override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
                    getSettings(listener)
                }

                override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                    finishDownloadFiles(listener, false, strErrorMessage, false)
                }
            }, StratusApp.dataManager.savedOrgID, StratusApp.dataManager.savedEmail, found[StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID]!!)
        } else {
            getSettings(listener)
        }
    }

    /**
     * Final step: a successful response reports overall success first and then saves the settings,
     * and a failed result or error reports an error.
     */
    override fun getSettings(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {
        CihEngine.getInstance().doCihGetSettingsV3_1(object : CihResponseListener {
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
                if (iCmd == Constants.CIH_CMD_GET_SETTINGS_V3_1) {
                    if (bResult) {
                        finishDownloadFiles(listener, true, StratusApp.context.resources.getString(R.string.all_data_sync_with_cih), false)

                        CihEngine.getInstance().request!!.saveSettings(null)
                    } else {
                        finishDownloadFiles(listener, false, strCihMessage, false)
                    }
                }
            }

            override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                if (iCmd == Constants.CIH_CMD_GET_SETTINGS_V3_1) {
                    finishDownloadFiles(listener, false, StratusApp.context.resources.getString(R.string.error_unable_to_get_file_list_from_server), true)
                }
            }
        }, StratusApp.dataManager.savedEmail, StratusApp.dataManager.savedOrgID)
    }

    /**
     * Sends an acknowledgement for one ISL file using the saved email and org ID.
     */
    private fun sendAcknowelendgeRequest(islFile: ISLFile, listener: CihResponseListener) {
        CihEngine.getInstance().doCihSendAck(listener, StratusApp.dataManager.savedEmail, StratusApp.dataManager.savedOrgID, islFile)
    }

    private fun sendGetDBRequest(islFile: ISLFile, listener: CihResponseListener, dbUplDowListener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {
        StratusApp.gLogger.putt(String.format("sendGetDBRequest\n"))
        CihEngine.getInstance().doCihGetFile(listener, StratusApp.dataManager.savedEmail, StratusApp.dataManager.savedOrgID, StratusApp.dataManager.deviceID, islFile)
    }

    /**
     * With a null listener the outcome is only logged.
     */
    private fun finishDownloadFiles(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener?, isSuccess: Boolean, msg: String?, isInternetProblem: Boolean) {
        StratusApp.gLogger.putt("finishDownloadFiles %s %b\n", msg, isSuccess)
        if (listener != null) {
            if (isSuccess) {
                listener.onUploadDownloadDBSuccess(msg)
            } else {
                listener.onUploadDownloadDBError(msg, isInternetProblem)
            }
        }
    }

}
