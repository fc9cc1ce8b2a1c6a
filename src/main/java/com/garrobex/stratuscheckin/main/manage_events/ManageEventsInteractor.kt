/*
 * Declares event operations: uploading attendees with or without a session limit, sending
 * messages, looking up events and custom prompts, listing non-hidden events, and syncing
 * databases. Uploads and messages report through listener callbacks, while lookups return their
 * results directly.
 */
package com.garrobex.stratuscheckin.main.manage_events

import com.garrobex.cih.CihPersistentWithLimitDataResponseListener
import com.garrobex.cih.CihSendSmsListener
import com.garrobex.cih.CihUploadEmployeeListener
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.timetrack.CustomPrompt

interface ManageEventsInteractor {

    fun uploadAttendee(attendee: Attendee, listener: CihUploadEmployeeListener)

    /**
     * The limited upload also takes the AttendeeClass session that the limit applies to.
     */
    fun uploadLimitAttendee(attendee: Attendee, listener: CihPersistentWithLimitDataResponseListener, session: AttendeeClass)

    fun sendMessage(attendee: Attendee, listener: CihSendSmsListener)

    /**
     * These lookups return null when nothing matches the given ID or code.
     */
    fun getCustomPrompt(customPromptID: String): CustomPrompt?

    fun getEventByCode(code: String): AttendeeClass?

    val allAttendeeEventsNotHidden: List<AttendeeClass>?

    val allAttendeeEventsNotHiddenAndInOneHour: List<AttendeeClass>?

    fun getCustomPromptByEventID(eventId: String): String?

    fun doUploadDownload(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener)

    fun downloadAllDBs(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener)
}
