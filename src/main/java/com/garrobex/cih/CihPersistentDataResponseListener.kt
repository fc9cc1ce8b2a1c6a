/*
 * Callback pair for command outcomes, each call also carrying an Attendee object.
 */
package com.garrobex.cih

import com.garrobex.stratuscheckin.timetrack.Attendee

interface CihPersistentDataResponseListener {
    fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String, attendee: Attendee)
    fun onErrorResponse(iCmd: Int, strErrorMessage: String, attendee: Attendee)
}
