/*
 * Callbacks reporting, per attendee, whether an upload succeeded or failed, with a message.
 */
package com.garrobex.cih

import com.garrobex.stratuscheckin.timetrack.Attendee

interface CihUploadEmployeeListener {
    fun onAttendeeUploadSuccess(attendee: Attendee, msg: String)
    fun onAttendeeUploadFailed(attendee: Attendee, msg: String)
}
