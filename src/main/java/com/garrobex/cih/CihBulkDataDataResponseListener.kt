/*
 * Callbacks for bulk-data commands that report a result or an error, tagged with session and
 * request identifiers.
 */
package com.garrobex.cih

interface CihBulkDataDataResponseListener {

    fun onBulkDataResponse(iCmd: Int, bResult: Boolean, strCihMessage: String, sessionName: String, sessionID: String, requestID: String)

    fun onBulkErrorResponse(iCmd: Int, strErrorMessage: String, sessionName: String, sessionID: String, requestID: String)

}
