/*
 * Callbacks for an event that is locked or selected; selection carries a PIN-check flag.
 */
package com.garrobex.stratuscheckin.main.manage_events

import com.garrobex.stratuscheckin.timetrack.AttendeeClass

interface OnEventSelected {
    fun onEventLocked(attendeeClass: AttendeeClass)
    fun onEventSelected(attendeeClass: AttendeeClass, isCheckPin: Boolean)
}
