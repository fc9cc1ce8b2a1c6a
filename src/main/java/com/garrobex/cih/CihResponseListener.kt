/*
 * Callback pair receiving a command id plus either a success flag and message or error text.
 */
package com.garrobex.cih

interface CihResponseListener {
    fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?)
    fun onErrorResponse(iCmd: Int, strErrorMessage: String?)
}
