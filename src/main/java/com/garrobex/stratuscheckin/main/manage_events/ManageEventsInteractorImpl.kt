/*
 * Backs the manage-events screen: it filters the stored events the saved email may see, looks up
 * events and custom prompts, and sends single check-ins or messages through the CihEngine
 * singleton. Sync is a chain of callbacks. doUploadDownload queues every record not yet uploaded,
 * and each upload or message response takes the next record from uploadingList. When the queue
 * empties, or a call errors, control passes to downloadAllDBs, which fetches the file list and
 * then one file at a time. The isHasNotUploaded flag carries any refused record through that chain
 * to finishDownloadFiles, which reports the outcome.
 */
package com.garrobex.stratuscheckin.main.manage_events

import com.garrobex.cih.CihEngine
import com.garrobex.cih.CihPersistentDataResponseListener
import com.garrobex.cih.CihPersistentWithLimitDataResponseListener
import com.garrobex.cih.CihResponseListener
import com.garrobex.cih.CihSendSmsListener
import com.garrobex.cih.CihUploadEmployeeListener
import com.garrobex.cih.ISLFile
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.main.MainActivity
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.timetrack.CustomPrompt
import com.garrobex.utils.DateUtils

class ManageEventsInteractorImpl : ManageEventsInteractor {
    /**
     * Holds the list returned by the data manager; uploadingList is set to this same object, so
     * each removeAt shrinks both.
     */
    internal var arMissedFiles: ArrayList<Attendee>? = null
    internal var uploadingList: ArrayList<Attendee>? = null
    /**
     * Reset at the start of each doUploadDownload, set by any refused or errored record, and read
     * by finishDownloadFiles to pick the success callback.
     */
    internal var isHasNotUploaded: Boolean = false
    /**
     * The file being fetched; it is replaced after each successful file response and becomes null
     * once the file list is exhausted.
     */
    internal var islFile: ISLFile? = null

    /**
     * Returns null when there is no allowed-ID list for the saved email, otherwise a possibly
     * empty list in the ID list's order; the IDs come from MainActivity.dataManager while the
     * lookups use StratusApp.dataManager.
     */
    override val allAttendeeEventsNotHidden: List<AttendeeClass>?
        get() {
            val savedEmail = MainActivity.dataManager!!.getListOfAllowedSessionsIDs(StratusApp.dataManager.savedEmail)
            if (savedEmail != null) {
                val sessions = ArrayList<AttendeeClass>()

                for (sessionsID in savedEmail) {

                    // A null ID throws here; an ID with no stored event is skipped.
                    val session = StratusApp.dataManager.getAttendeeClassByID(sessionsID!!)
                    if (session != null) {
                        // An event marked "Hide in App" is dropped only when isEventDavedVisible
                        // returns false; a true or null result lets it go on to the next check.
                        if (session.hidden != null && session.hidden == "Hide in App") {
                            if (StratusApp.dataManager.isEventDavedVisible(session.classID) == false)
                                continue
                        }
                        // A hiddenStratusIO of "1" always excludes the event, whatever the
                        // previous check decided.
                        if (session.hiddenStratusIO != null && session.hiddenStratusIO == "1") {
                            continue
                        } else {
                            sessions.add(session)
                        }
                    }
                }
                return sessions
            }
            return null
        }

    /**
     * Passes a null base list through as null.
     */
    override val allAttendeeEventsNotHiddenAndInOneHour: List<AttendeeClass>?
        get() {
            val list: List<AttendeeClass>? = this.allAttendeeEventsNotHidden
            if (list != null) {
                val result: MutableList<AttendeeClass> = ArrayList()
                for (item in list) {
                    // An event with no start time is always kept because there is no time to test;
                    // for events [no start time, start passing the check, start failing it], the
                    // first two are kept.
                    if (item.startTime.isNullOrEmpty()) {
                        result.add(item)
                    } else if (DateUtils.isEventInOneHourFromNow(item)) {
                        result.add(item)
                    }
                }
                return result
            }
            return null
        }

    /**
     * Returns whatever the data manager finds for the code, with no hidden-event filtering.
     */
    override fun getEventByCode(code: String): AttendeeClass? {
        return MainActivity.dataManager!!.getAttendeeClassesByCode(code)
    }

    /**
     * This single check-in overload only forwards the result: it neither marks the record uploaded
     * nor touches the sync queue, and both a false result and an error end in
     * onAttendeeUploadFailed.
     */
    override fun uploadAttendee(attendee: Attendee, listener: CihUploadEmployeeListener) {
        CihEngine.getInstance().doCihUploadPersistentData(object : CihPersistentDataResponseListener {
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String, attendee1: Attendee) {
                if (bResult) {
                    listener.onAttendeeUploadSuccess(attendee1, strCihMessage)
                } else {
                    listener.onAttendeeUploadFailed(attendee1, strCihMessage)
                }
            }

            override fun onErrorResponse(iCmd: Int, strErrorMessage: String, attendee1: Attendee) {
                listener.onAttendeeUploadFailed(attendee1, strErrorMessage)
            }
        }, attendee.email, attendee.orgID, attendee, StratusApp.dataManager.deviceID)
    }

    /**
     * The caller's listener and the session are handed straight to the engine.
     */
    override fun uploadLimitAttendee(attendee: Attendee, listener: CihPersistentWithLimitDataResponseListener, session: AttendeeClass) {
        CihEngine.getInstance().doCihUploadPersistentDataWithLimit(
            listener, attendee.email, attendee.orgID, attendee,
            StratusApp.dataManager.deviceID, session
        )
    }

    override fun sendMessage(attendee: Attendee, listener: CihSendSmsListener) {
        CihEngine.getInstance().doCihSendSMS(object : CihResponseListener {
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
                if (bResult) {
                    listener.onSendSmsSuccess(attendee)
                } else {
                    // On a null message, Kotlin's toString on a nullable value yields the text
                    // "null".
                    listener.onSendSmsFailed(attendee, strCihMessage.toString())
                }
            }

            override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                listener.onSendSmsFailed(attendee, strErrorMessage.toString())
            }
        }, attendee, StratusApp.dataManager.deviceID)
    }

    /**
     * A single anonymous listener handles both the list response and every file response, told
     * apart by iCmd; other commands are ignored. With two files: list OK, fetch file 1, GET_FILE
     * OK, fetch file 2, GET_FILE OK, next is null, success. An empty list reports success at once.
     */
    override fun downloadAllDBs(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {

        CihEngine.getInstance().doCihGetFilesList(object : CihResponseListener {
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
                if (iCmd == Constants.CIH_CMD_GET_FILES_LIST) {
                    if (bResult) {

                        CihEngine.getInstance().getIslFiles()
                        islFile = CihEngine.getInstance().getFirstIslFile()
                        if (islFile != null) {

                            // Passing this routes the file response back into this same onResponse
                            // under CIH_CMD_GET_FILE, which drives the loop.
                            sendGetDBRequest(islFile!!, this, listener)
                        } else {
                            finishDownloadFiles(
                                listener,
                                true,
                                StratusApp.context.resources.getString(R.string.all_data_sync_with_cih),
                                false
                            )
                        }
                    } else {
                        // A false result from the server is reported with isInternetProblem false;
                        // only onErrorResponse reports true.
                        finishDownloadFiles(listener, false, strCihMessage, false)
                    }
                } else if (iCmd == Constants.CIH_CMD_GET_FILE) {
                    if (bResult) {
                        islFile = CihEngine.getInstance().getNextIslFile()
                        if (islFile != null) {

                            sendGetDBRequest(islFile!!, this, listener)

                        } else {
                            finishDownloadFiles(
                                listener,
                                true,
                                StratusApp.context.resources.getString(R.string.all_data_sync_with_cih),
                                false
                            )
                        }

                    } else {
                        finishDownloadFiles(listener, false, strCihMessage, false)
                    }
                }
            }

            // Error responses discard strErrorMessage and report a fixed resource string for the
            // failing step.
            override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                if (iCmd == Constants.CIH_CMD_GET_FILES_LIST) {
                    finishDownloadFiles(
                        listener,
                        false,
                        StratusApp.context.resources.getString(R.string.error_unable_to_get_file_list_from_server),
                        true
                    )
                } else if (iCmd == Constants.CIH_CMD_GET_FILE) {
                    finishDownloadFiles(
                        listener,
                        false,
                        StratusApp.context.resources.getString(R.string.error_unable_to_get_db_from_server),
                        true
                    )
                }
            }
        },
            StratusApp.dataManager.savedOrgID, StratusApp.dataManager.savedEmail,
            StratusApp.dataManager.deviceID, "7.0"
        )
    }

    /**
     * The islFile parameter shadows the field; the request also carries the saved email, org ID
     * and device ID.
     */
    private fun sendGetDBRequest(
        islFile: ISLFile,
        listener: CihResponseListener,
        dbUplDowListener: MainAdminInteractor.OnDataBaseUploadDownloadListener?
    ) {
        StratusApp.gLogger.putt(String.format("sendGetDBRequest\n"))
        CihEngine.getInstance().doCihGetFile(
            listener, StratusApp.dataManager.savedEmail,
            StratusApp.dataManager.savedOrgID,
            StratusApp.dataManager.deviceID, islFile
        )
    }

    /**
     * With a null listener, the outcome is only logged.
     */
    private fun finishDownloadFiles(
        listener: MainAdminInteractor.OnDataBaseUploadDownloadListener?,
        isSuccess: Boolean,
        msg: String?,
        isInternetProblem: Boolean
    ) {
        StratusApp.gLogger.putt("finishDownloadFiles %s %b\n", msg, isSuccess)
        listener?.let {
            if (isSuccess) {
                // The download succeeded, but some record was refused or not sent earlier in this
                // sync, so the listener gets the partial-failure callback.
                if (isHasNotUploaded) {
                    listener.onUploadFailedDownloadDBSuccess(msg)
                } else {
                    listener.onUploadDownloadDBSuccess(msg)
                }
            } else {
                listener.onUploadDownloadDBError(msg, isInternetProblem)
            }
        }

    }

    /**
     * Because the listener type is OnDataBaseUploadDownloadListener, the calls below resolve to
     * the queue-driving overloads at the end of the class. Example with queue [A with message, B,
     * C]: A is sent by SMS and succeeds; B is uploaded and refused, setting the flag; C succeeds;
     * the queue is empty, so the download runs; all files arrive, and
     * onUploadFailedDownloadDBSuccess fires.
     */
    override fun doUploadDownload(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {
        isHasNotUploaded = false
        arMissedFiles = StratusApp.dataManager.allNotUploadedAttendees as ArrayList<Attendee>?
        val arMissedFiles = arMissedFiles

        if (arMissedFiles != null && arMissedFiles.size > 0) {
            uploadingList = arMissedFiles
            val item = uploadingList!!.removeAt(0)

            // A record with a non-empty message goes out as an SMS and any other as a persistent
            // upload; tryToUploadNextAttendee applies the same rule.
            if (item.message != null && item.message!!.isNotEmpty()) {
                sendMessage(item, listener)

            } else {
                uploadAttendee(item, listener)
            }
        } else {
            // With nothing pending, sync goes straight to the download.
            downloadAllDBs(listener)
        }
    }

    override fun getCustomPromptByEventID(eventId: String): String? {

        return StratusApp.dataManager.getCustomPromptID(eventId)
    }

    override fun getCustomPrompt(customPromptID: String): CustomPrompt? {
        return StratusApp.dataManager.getCustomPrompt(customPromptID)
    }

    /**
     * Queue-driving upload: on success the record is marked uploaded and then removed from the
     * record DB; on refusal it stays stored and the flag is set, and either way the queue
     * continues.
     */
    fun uploadAttendee(attendee: Attendee, listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {
        CihEngine.getInstance().doCihUploadPersistentData(
            object : CihPersistentDataResponseListener {
                override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String, attendee1: Attendee) {
                    if (bResult) {
                        StratusApp.dataManager.setRecordUploaded(attendee)
                        StratusApp.dataManager.removeRecordFromRecordDB(attendee)
                    } else {
                        isHasNotUploaded = true
                    }
                    //get next to upload
                    if (uploadingList != null && uploadingList!!.size > 0) {
                        tryToUploadNextAttendee(listener)
                    } else {
                        downloadAllDBs(listener)
                    }
                }

                // After an error, the download starts at once; records still in uploadingList are
                // not sent in this pass.
                override fun onErrorResponse(iCmd: Int, strErrorMessage: String, attendee1: Attendee) {
                    isHasNotUploaded = true
                    downloadAllDBs(listener)
                }
            },
            attendee.email,
            attendee.orgID,
            attendee,
            StratusApp.dataManager.deviceID
        )
    }

    /**
     * Precondition: uploadingList is non-null and non-empty, which both callers check before
     * calling; the head record is removed and sent.
     */
    internal fun tryToUploadNextAttendee(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {
        val item = uploadingList!!.removeAt(0)
        if (item.message != null && item.message!!.isNotEmpty()) {

            sendMessage(item, listener)
        } else uploadAttendee(item, listener)
    }

    /**
     * The SMS counterpart of the queue-driving upload, handling success, refusal and error the
     * same way.
     */
    fun sendMessage(attendee: Attendee, listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {
        CihEngine.getInstance().doCihSendSMS(
            object : CihResponseListener {
                override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
                    if (bResult) {
                        StratusApp.dataManager.setRecordUploaded(attendee)
                        StratusApp.dataManager.removeRecordFromRecordDB(attendee)
                    } else {
                        isHasNotUploaded = true
                    }

                    //get next to upload
                    if (uploadingList != null && uploadingList!!.size > 0) {
                        tryToUploadNextAttendee(listener)

                    } else {
                        downloadAllDBs(listener)
                    }
                }

                // As with the upload error, the remaining queue is left unsent and the download
                // begins.
                override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                    isHasNotUploaded = true
                    downloadAllDBs(listener)
                }
            },
            attendee,
            StratusApp.dataManager.deviceID
        )
    }
}
