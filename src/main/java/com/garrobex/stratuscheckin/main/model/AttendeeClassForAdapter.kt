/*
 * Pairs an AttendeeClass with a mutable auto-checkout string and an expanded flag, both starting
 * unset.
 */
package com.garrobex.stratuscheckin.main.model

import com.garrobex.stratuscheckin.timetrack.AttendeeClass

class AttendeeClassForAdapter(val attendeeClass: AttendeeClass) {
    var autoCheckOut: String? = null
    var isExpanded = false

}
