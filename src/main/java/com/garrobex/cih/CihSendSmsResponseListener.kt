/*
 * Callbacks for a command's result or error, each also carrying the related Attendee.
 */
package com.garrobex.cih

import com.garrobex.stratuscheckin.timetrack.Attendee

interface CihSendSmsResponseListener {
    fun onErrorResponse(iCmd: Int, strErrorMessage: String, employee: Attendee)
    fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String, employee: Attendee)
}
