/*
 * Callback contract for an equipment status request, reporting either an error or a result with a
 * status string.
 */
package com.garrobex.cih

interface CihGetEquipmentStatusResponseListener {
    fun onErrorResponse(iCmd: Int, strErrorMessage: String)
    fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String, status: String)
}
