/*
 * Callback for check-in and send-message actions, each given the selected AttendeeClass.
 */
package com.garrobex.stratuscheckin.main.manage_events

import com.garrobex.stratuscheckin.timetrack.AttendeeClass

interface ButtonClickListener {
    fun onCheckinClicked(attendeeClass: AttendeeClass)
    fun onSendMsgClicked(attendeeClass: AttendeeClass)
}
