/*
 * Lists the screen actions a manage-events presenter handles: start-up, sync, code scanning or
 * entry, check-in or check-out, sending messages, and lookups of attendees and custom prompts for
 * an event.
 */
package com.garrobex.stratuscheckin.main.manage_events

import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.timetrack.CustomPrompt

interface ManageEventsPresenter  {
    fun onViewInitialized()


    fun doSendMsg(attendeeClass: AttendeeClass, attendee: Attendee)
    fun doCheckInOut(attendee: Attendee, session: AttendeeClass)
    fun startSync()
    fun scanCodeClicked()
    fun enterCodeClicked()
    fun processScannedCode(code: String)
    fun onShowMsg(msg: String)
    /**
     * Returns null when no attendee can be built for the email and event.
     */
    fun getAttendeeByEmail(email: String, attendeeClass: AttendeeClass): Attendee?
    fun getCustomPrompt(attendeeClass: AttendeeClass ): CustomPrompt?
}
