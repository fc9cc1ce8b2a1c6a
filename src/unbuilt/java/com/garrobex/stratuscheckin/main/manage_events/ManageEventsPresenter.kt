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
     * The return type is non-null, so an implementation must return an Attendee even when no
     * stored attendee matches the email.
     */
    fun getAttendeeByEmail(email: String, attendeeClass: AttendeeClass): Attendee
    fun getCustomPrompt(attendeeClass: AttendeeClass ): CustomPrompt
}
