/*
 * Reports back an attendee and event that were unmatched or rejected.
 */
package com.garrobex.stratuscheckin.timetrack

interface AttendeeFoundListener {
    fun onAttendeeNotFoundInEmployeeDB(attendee: Attendee, attendeeEvent: AttendeeEvent)
    fun onAttendeeRejected(attendee: Attendee, attendeeEvent: AttendeeEvent)
}
