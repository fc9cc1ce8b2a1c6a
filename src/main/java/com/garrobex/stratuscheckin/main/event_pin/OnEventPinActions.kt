/*
 * Serializable so the PIN dialog can keep it in its arguments bundle.
 */
package com.garrobex.stratuscheckin.main.event_pin

import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import java.io.Serializable

interface OnEventPinActions : Serializable {

    fun onPinCancel()

    fun onPinEntered(attendeeClass: AttendeeClass, pin: String)
}
