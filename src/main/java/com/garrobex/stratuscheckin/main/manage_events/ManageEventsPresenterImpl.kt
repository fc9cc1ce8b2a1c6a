/*
 * Presenter for the event-management screen. It finds events by a scanned or typed code, builds
 * attendee records, stores them locally, uploads them, and passes results to the view. A code is
 * first looked up locally. If it is not found and the device is online, all databases are
 * downloaded and the code is looked up again, whatever the sync outcome. Check-ins and message
 * sends always add the record to the local record store before anything else. Success callbacks
 * then mark the record uploaded and remove it. The presenter registers itself as the listener for
 * uploads, messages, syncs and limit responses, and those callbacks touch the view and store only
 * when the view is non-null.
 */
package com.garrobex.stratuscheckin.main.manage_events

import android.text.TextUtils
import com.garrobex.cih.CihPersistentWithLimitDataResponseListener
import com.garrobex.cih.CihSendSmsListener
import com.garrobex.cih.CihUploadEmployeeListener
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.main.MainActivity
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor.OnDataBaseUploadDownloadListener
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.timetrack.CustomPrompt
import com.garrobex.stratuscheckin.timetrack.Scenario
import com.garrobex.utils.DateUtils

class ManageEventsPresenterImpl internal constructor(private val homeView: ManageEventsMvpView?, private val interactor: ManageEventsInteractor) : ManageEventsPresenter,
    CihUploadEmployeeListener,
    CihSendSmsListener, OnDataBaseUploadDownloadListener,
    CihPersistentWithLimitDataResponseListener {
    /**
     * Shows the interactor's events that are not hidden and fall within an hour. A null or empty
     * list calls eventNotFound instead, and a null view does nothing.
     */
    override fun onViewInitialized() {
        if (homeView != null) {
            val events: List<AttendeeClass>? =  interactor.allAttendeeEventsNotHiddenAndInOneHour
            if (events != null && events!!.size > 0) {
                homeView.updateAdapter(events)
            } else {
                homeView.eventNotFound()
            }
        }
    }

    override fun onShowMsg(msg: String) {
        homeView?.showMsg(msg)
    }

    override fun scanCodeClicked() {
        homeView?.openCameraToScanCode()
    }

    override fun enterCodeClicked() {
        homeView?.showEnterCodeDialogFragment()
    }

    override fun processScannedCode(code: String) {
        val event = interactor.getEventByCode(code)

        // An event without a classID is treated exactly like a missing one.
        if (event == null || event.classID == null)
        {
            if (homeView!!.isNetworkConnected()) {
                // When online, a miss triggers a full database download before giving up on the
                // code.
                tryToGetLatestDBAndCheckCode(code)
            } else {
                homeView!!.processEventNotFound(code)
            }
        } else {
            if (this.homeView != null) {
                // The event ID is saved as visible before the view is told the event was found.
                StratusApp.dataManager.saveEventIDVisible(event!!.classID!!);
                homeView!!.processEventFound(event)
            }
        }
    }

    /**
     * All three sync outcomes re-run the local lookup, so even a failed download ends in either
     * processEventFound or processEventNotFound. Because an anonymous listener is used instead of
     * this presenter, the sync result callbacks below (progress hiding, onSyncResult) are not
     * triggered on this path.
     */
    fun tryToGetLatestDBAndCheckCode(code: String) {
        interactor.downloadAllDBs(object : OnDataBaseUploadDownloadListener {
            override fun onUploadDownloadDBError(msg: String?, isInternetProblem: Boolean) {
                foundEventAfterSync(code)
            }

            override fun onUploadDownloadDBSuccess(msg: String?) {
                foundEventAfterSync(code)
            }

            override fun onUploadFailedDownloadDBSuccess(msg: String?) {
                foundEventAfterSync(code)
            }
        })
    }

    /**
     * A null event or a null classID counts as not found here, as it does in processScannedCode.
     */
    private fun foundEventAfterSync(code: String) {
        val event: AttendeeClass? = interactor.getEventByCode(code)
        if (event != null && event.classID != null) {
            if (this.homeView != null) {
                StratusApp.dataManager.saveEventIDVisible(event!!.classID!!);
                homeView!!.processEventFound(event)
            }

        } else {
            homeView?.processEventNotFound(code)
        }
    }

    /**
     * Resolves the prompt in two steps: class ID to prompt ID, then prompt ID to prompt. It
     * returns null for a null or empty classID, or when no prompt ID is stored.
     */
    override fun getCustomPrompt(attendeeClass: AttendeeClass): CustomPrompt? {
        if (attendeeClass.classID != null && !attendeeClass.classID!!.isEmpty()) {
            val customPromptID: String? = StratusApp.dataManager.getCustomPromptID(attendeeClass.classID!!)

            if (customPromptID != null) {
                return StratusApp.dataManager.getCustomPrompt(customPromptID)
            }
        }
        return null
    }

    /**
     * The record is stored before uploading, so if the upload fails it stays in the record store
     * for later upload. The result arrives in onAttendeeUploadSuccess or onAttendeeUploadFailed.
     */
    override fun doCheckInOut(attendee: Attendee, session: AttendeeClass) {
        if (homeView!!.isNetworkConnected()) {
            homeView!!.showUploadingFragment()
            StratusApp.dataManager.addRecordToRecordDB(attendee)
            interactor.uploadAttendee(attendee, this)
        } else {
            homeView!!.showMsg("No internet. Record added for future upload")
            StratusApp.dataManager.addRecordToRecordDB(attendee)
            // Offline, the record is kept and the view is asked to restart its not-uploaded
            // checking so it can be sent later.
            homeView!!.startNotUploadedChecking()
        }
    }

    /**
     * Same store-first pattern as doCheckInOut, but the result comes back through onSendSmsSuccess
     * or onSendSmsFailed.
     */
    override fun doSendMsg(attendeeClass: AttendeeClass, attendee: Attendee) {
        if (homeView!!.isNetworkConnected()) {
            homeView!!.showUploadingFragment()
            StratusApp.dataManager.addRecordToRecordDB(attendee)
            interactor.sendMessage(attendee, this)
        } else {
            homeView!!.showMsg("No internet. Record added for future upload")
            StratusApp.dataManager.addRecordToRecordDB(attendee)
            homeView!!.startNotUploadedChecking()
        }
    }

    /**
     * On success, the record is marked uploaded and removed from the pending store, the result is
     * shown, and the attendee's status for the event is updated from the server message.
     */
    override fun onAttendeeUploadSuccess(attendee: Attendee, msg: String) {
        if (homeView != null) {
            StratusApp.dataManager.setRecordUploaded(attendee)
            StratusApp.dataManager.removeRecordFromRecordDB(attendee)
            homeView!!.showSendCheckinResult(true, prepareSuccessMsg(attendee, msg))
            homeView!!.startNotUploadedChecking()

            // The message is compared case-insensitively with "Checked-in" and "Checked-out". Any
            // other text leaves the attendee status untouched.
            if (msg.equals("Checked-in", ignoreCase = true)) {
                // An existing status row, keyed by email and event ID, is updated. Otherwise a new
                // row is added through a call that takes no email.
                if (StratusApp.dataManager.foundRecordInAttendeeStatus(attendee.email, attendee.eventID) != null) {
                    StratusApp.dataManager.setAttendeeStatus(attendee.eventID, true, null,attendee.email)
                } else {
                    StratusApp.dataManager.addAttendeeStatus(attendee.eventID, true, null)
                }
            } else if (msg.equals("Checked-out", ignoreCase = true)) {
                if (StratusApp.dataManager.foundRecordInAttendeeStatus(attendee.email, attendee.eventID) != null) {
                    StratusApp.dataManager.setAttendeeStatus(attendee.eventID, null, true,attendee.email)
                } else {
                    StratusApp.dataManager.addAttendeeStatus(attendee.eventID, null, true)
                }
            }
        }
    }
    /**
     * Builds the user-facing text. For example, status "Checked-in" with a non-null name and
     * eventName "Yoga" gives "You have been checked into Yoga". If both name and badgeID are null,
     * the text stays "Checked-in Success".
     */
    fun prepareSuccessMsg(attendee: Attendee, status: String): String {
        var msg = "$status Success"
        // Shadows the parameter so the status can be rewritten into a phrase after the fallback
        // text has been built from the raw value.
        var status = status
        // Statuses other than the two known ones are used unchanged, e.g. "Done" gives "You have
        // been Done Yoga".
        if (status == "Checked-in") status = "checked into" else if (status == "Checked-out") status = "checked out of"
        if (attendee.name != null) msg = "You have been " + status + " " + attendee.eventName else if (attendee.badgeID != null) msg =
            "You have been " + status + " " + attendee.eventName
        return msg
    }

    /**
     * The record is not removed from the store, so the check-in survives for the not-uploaded
     * checking to retry.
     */
    override fun onAttendeeUploadFailed(attendee: Attendee, msg: String) {
        if (homeView != null) {
            homeView!!.showSendCheckinResult(false, "Connection error, your check-in has been saved")
            homeView!!.startNotUploadedChecking()
        }
    }

    /**
     * Mirrors onAttendeeUploadSuccess but does not update attendee status. The attendee is
     * asserted non-null here.
     */
    override fun onSendSmsSuccess(attendee: Attendee?) {
        if (homeView != null) {
            StratusApp.dataManager.setRecordUploaded(attendee!!)
            StratusApp.dataManager.removeRecordFromRecordDB(attendee)
            homeView!!.showSendMessageResult(true, "Message sent")

            homeView!!.startNotUploadedChecking()
        }
    }

    /**
     * The record stays in the store, and the failure text from the interactor is appended to the
     * message shown.
     */
    override fun onSendSmsFailed(attendee: Attendee?, msg: String) {
        if (homeView != null) {
            homeView!!.showSendMessageResult(false, "Message not sent: $msg")
            homeView!!.startNotUploadedChecking()
        }
    }

    /**
     * Builds an attendee for the class according to its scenario. Returns null when classID is
     * null, when the saved user has no employee record, or in scenarios 9 to 12 when it has no
     * badge ID.
     */
    override fun getAttendeeByEmail(email: String, attendeeClass: AttendeeClass): Attendee? {
        StratusApp.gLogger.putt("DB .getAttendeeByEmail strTagId = %s, class = %s\n", email, attendeeClass)

        // The scenario is derived from the class and decides which employee data fills the
        // attendee.
        val scenario: Scenario? = AttendeeClass.getScenarioFromAttendeeClass(attendeeClass)

        StratusApp.gLogger.putt("DB.getAttendeeByTag scenario = %s\n", scenario)

        if (attendeeClass.classID == null) {
            StratusApp.gLogger.putt("DB.attendeeClass.classID NULLL\n");

            return null
        }

        var attendee: Attendee? = null

        // Scenarios 9 and 11 build the attendee from the saved user's own employee record and also
        // set the late flag.
        if (scenario == Scenario.SCENARIO_9 || scenario == Scenario.SCENARIO_11) {
            StratusApp.gLogger.putt("DB.getAttendeeByTag scenario 9 or 11\n");

            // Badge ID comes from the saved user's own employee record

            val employee: Employee? = StratusApp.dataManager.getEmployeeByEmail(StratusApp.dataManager.savedEmail)

            if (employee == null || employee!!.badgeId == null) {
                StratusApp.gLogger.putt("DB.badgeId NULLL\n");
                return null
            }

            // The constructor already sets orgID and eventName; the next two assignments write the
            // same values again.
            attendee = Attendee(badgeID = employee.badgeId, name = employee.name!!, eventID = attendeeClass.classID!!, email = StratusApp.dataManager.savedEmail, timeStamp = DateUtils.getTimeStamp(attendeeClass), message = null, eventName = attendeeClass.className!!, orgID = StratusApp.dataManager.savedOrgID)

            attendee!!.orgID = StratusApp.dataManager.savedOrgID

            attendee!!.eventName = attendeeClass.className!!

            // Late is stored as the text "Yes" or "No", not as a boolean.
            attendee!!.late = if (Attendee.isLate(attendeeClass)) "Yes" else "No"
        } else if (scenario == Scenario.SCENARIO_10 || scenario == Scenario.SCENARIO_12) {
            StratusApp.gLogger.putt("DB.getAttendeeByTag scenario 10 or 12\n");

            // Badge ID comes from the saved user's own employee record

            val employee: Employee? = StratusApp.dataManager.getEmployeeByEmail(StratusApp.dataManager.savedEmail)

            if (employee == null || employee!!.badgeId == null) {
                StratusApp.gLogger.putt("DB.badgeId NULLL\n");
                return null
            }

            attendee = Attendee(badgeID = employee.badgeId, name = employee.name!!, eventID = attendeeClass.classID!!, email = StratusApp.dataManager.savedEmail, timeStamp = DateUtils.getTimeStamp(attendeeClass), message = null, eventName = attendeeClass.className!!, orgID = StratusApp.dataManager.savedOrgID)

            attendee!!.orgID = StratusApp.dataManager.savedOrgID

            attendee!!.eventName = attendeeClass.className!!
        } else {
            // Look up the employee

            val employee: Employee? = StratusApp.dataManager.foundEmployeeInClassDB(attendeeClass, email)
            // The saved user's own record supplies the badge ID in every remaining scenario, so
            // without it nothing can be built.
            val myEmployee: Employee? = StratusApp.dataManager.getEmployeeByEmail(StratusApp.dataManager.savedEmail)

            if (myEmployee == null) {
                StratusApp.gLogger.putt("DB.myEmployee NULLL\n");
                return null
            }

            // The name comes from the employee found in the class data, while the badge and email
            // come from the saved user.
            if (employee != null) {

                attendee = Attendee(badgeID = myEmployee!!.badgeId, name = employee.name!!, eventID = attendeeClass.classID!!, email = StratusApp.dataManager.savedEmail, timeStamp = DateUtils.getTimeStamp(attendeeClass), message = null, eventName = attendeeClass.className!!, orgID = StratusApp.dataManager.savedOrgID)

                attendee!!.orgID = StratusApp.dataManager.savedOrgID

                attendee!!.eventName = attendeeClass.className!!

                // Only scenarios 1, 2, 6 and 7 record lateness for a matched employee.
                if (scenario == Scenario.SCENARIO_1 || scenario == Scenario.SCENARIO_2 || scenario == Scenario.SCENARIO_6 || scenario == Scenario.SCENARIO_7) {
                    StratusApp.gLogger.putt("DB.getAttendeeByTag scenario 1,2,6,7\n");

                    attendee!!.late = if (Attendee.isLate(attendeeClass)) "Yes" else "No"
                }

            } else {
                // If no class employee matches, only scenarios 1, 2, 3 and 8 still create an
                // attendee, with a null name. Other scenarios leave attendee null, so the method
                // returns null.
                if (scenario == Scenario.SCENARIO_1 || scenario == Scenario.SCENARIO_2 || scenario == Scenario.SCENARIO_3 || scenario == Scenario.SCENARIO_8) {
                    StratusApp.gLogger.putt("DB.getAttendeeByTag scenario 1,2,3,8..\n");

                    attendee = Attendee(badgeID = myEmployee!!.badgeId, name = null, eventID = attendeeClass.classID!!, email = StratusApp.dataManager.savedEmail, timeStamp = DateUtils.getTimeStamp(attendeeClass), message = null, eventName = attendeeClass.className!!, orgID = StratusApp.dataManager.savedOrgID)

                    attendee!!.orgID = StratusApp.dataManager.savedOrgID

                    attendee!!.eventName = attendeeClass.className!!
                }
                else
                {
                    StratusApp.gLogger.putt("DB.getAttendeeByTag do nothing!?\n");
                }
            }
        }

        return attendee
    }

    /**
     * The outcome is delivered to this presenter's three OnDataBaseUploadDownloadListener methods
     * below.
     */
    override fun startSync() {
        interactor.doUploadDownload(this)
    }

    /*  OnDataBaseUploadDownloadListener */

    override fun onUploadDownloadDBError(msg: String?, isInternetProblem: Boolean) {
        if (homeView != null) {
            StratusApp.gLogger.putt("HomePresenterImpl onUploadDownloadDBError %s, %b\n", msg, isInternetProblem)

            homeView!!.hideProgress()
            // A connectivity failure shows the localized network-unavailable string and passes
            // true as the third argument. Other failures show the raw message.
            if (isInternetProblem) {
                homeView!!.onSyncResult(false, MainActivity.context!!.getResources().getString(R.string.network_not_available), true)
            } else {
                homeView!!.onSyncResult(false, msg, false)
            }
            // After any sync outcome, the view rechecks not-uploaded records and refreshes its UI.
            homeView!!.checkNotUploaded()
            homeView!!.updateUI()
        }
    }

    override fun onUploadDownloadDBSuccess(msg: String?) {
        if (homeView != null) {
            StratusApp.gLogger.putt("HomePresenterImpl onUploadDownloadDBSuccess\n")
            homeView!!.checkNotUploaded()
            homeView!!.updateUI()
            homeView!!.onSyncResult(true, msg, false)
        }
    }

    /**
     * The upload failed but the download succeeded. This is still reported as a successful sync,
     * with a "Not all data uploaded" warning.
     */
    override fun onUploadFailedDownloadDBSuccess(msg: String?) {
        if (homeView != null) {
            StratusApp.gLogger.putt("HomePresenterImpl onUploadFailedDownloadDBSuccess\n")
            homeView!!.hideProgress()

            homeView!!.showMsg("Not all data uploaded")
            homeView!!.checkNotUploaded()
            homeView!!.onSyncResult(true, msg, false)
            homeView!!.updateUI()
        }
    }

    /*  CihPersistentWithLimitDataResponseListener */

    override fun onResponseForLimit(iCmd: Int, bResult: Boolean, status: String?, attendee: Attendee, count: String?, cihMsg: String?, session: AttendeeClass) {
        if (homeView != null) {
            homeView!!.hideProgress()

            // Success requires both bResult and a non-empty count. For example, badgeID "B12",
            // status "Checked-in", count "3" and getLimit_2() "10" show "B12 has been Checked-in 3
            // from 10".
            if (bResult && !TextUtils.isEmpty(count)) {
                StratusApp.dataManager.setRecordUploaded(attendee)
                StratusApp.dataManager.removeRecordFromRecordDB(attendee)
                homeView!!.showSendCheckinResult(true, attendee.badgeID + " has been " + status + " " + count + " from " + session.getLimit_2())
                homeView!!.startNotUploadedChecking()

                // Applies the same status bookkeeping as onAttendeeUploadSuccess, but keyed on the
                // server status instead of the message.
                if (status != null && status.equals("Checked-in", ignoreCase = true)) {
                    if (StratusApp.dataManager.foundRecordInAttendeeStatus(attendee.email, attendee.eventID) != null) {
                        StratusApp.dataManager.setAttendeeStatus(attendee.eventID, true, null, attendee.email)
                    } else {
                        StratusApp.dataManager.addAttendeeStatus(attendee.eventID, true, null)
                    }
                } else if (status != null && status.equals("Checked-out", ignoreCase = true)) {
                    if (StratusApp.dataManager.foundRecordInAttendeeStatus(attendee.email, attendee.eventID) != null) {
                        StratusApp.dataManager.setAttendeeStatus(attendee.eventID, null, true, attendee.email)
                    } else {
                        StratusApp.dataManager.addAttendeeStatus(attendee.eventID, null, true)
                    }
                }
            } else {
                // When rejected, the record is removed from the store, so it is not retried as a
                // pending upload.
                StratusApp.dataManager.removeRecordFromRecordDB(attendee)

                // A non-empty count means the limit was reached. Otherwise the server's cihMsg
                // explains the rejection.
                if (!TextUtils.isEmpty(count)) {
                    homeView!!.showSendCheckinResult(false, "Attendee not uploaded: limit is " + session.limit + " scanned attendee: " + count)
                } else {
                    homeView!!.showSendCheckinResult(false, "Attendee not uploaded : + " + cihMsg)
                }
            }
        }
    }

    /**
     * A network error is logged even when the view is gone. The record stays in the store, and the
     * user is told the check-in was saved.
     */
    override fun onErrorResponseForLimit(iCmd: Int, strErrorMessage: String, attendee: Attendee, session: AttendeeClass) {
        StratusApp.gLogger.putt("TimeTrackMainActivity onErrorResponseForLimit network error for command %d: %s\n", iCmd, strErrorMessage)

        if (homeView != null) {
            homeView!!.hideProgress()

            homeView!!.showSendCheckinResult(false, "Connection error, your check-in has been saved")

            homeView!!.startNotUploadedChecking()
        }
    }
}
