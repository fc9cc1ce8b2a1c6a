/*
 * Callbacks reporting a command's result or error message, each carrying a session ID string.
 */
package com.garrobex.cih

interface CihThisDayDownloadDBDataResponseListener {
    fun onThisDayDataDownloadResponse(iCmd: Int, bResult: Boolean, strCihMessage: String, sessionID: String)
    fun onThisDayDownloadErrorResponse(iCmd: Int, strErrorMessage: String, sessionID: String)
}
