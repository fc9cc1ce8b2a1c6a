/*
 * Sends the offline time-track database file to the CIH XML-RPC endpoint and reports a text
 * summary to a CihResponseListener. The success callback first runs parseCihResponse, which sets
 * the result field as a side effect. It then reads that field to report success and, only when it
 * is true, deletes the offline database. The error callback turns failures into a message.
 */
package com.garrobex.cih

import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.StratusApp.Companion.gLogger
import com.garrobex.stratuscheckin.main.data.StratusDBHelper
import com.garrobex.stratuscheckin.utils.Base64Coder

class CihTimeTrackUploadOfflineDBRequest(strLogin: String, strPassword: String, strFile: String,
                                         listener: CihResponseListener,
                                         protected var requestID: String)
                                          :CihUploadFileRequest(strLogin, strPassword, strFile, listener) {

    /**
     * Stays false until a response is parsed. After that it holds the outcome of the latest one.
     */
    internal var result : Boolean = false

    init {
        gLogger.putt("CihTimeTrackUploadOfflineDBRequest: %s\n", strFile)
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_REQUEST_ID, requestID)
        multipartRequest = CustomBodyMultipartRequest<String>(
                Constants.CiH_XML_RPC,
                Response.Listener<String> { strData ->
                    val result = parseCihResponse(strData)
                    // this.result is the field, not the local summary text that shadows it. It is
                    // valid only because parseCihResponse ran just before.
                    m_Listener!!.onResponse(Constants.CIH_CMD_TIMETRACK_OFFLINE_DB_UPLOAD, this.result, result )
                    if (this.result)
                        (StratusApp.context as StratusApp).timeTrackDataManager.deleteOfflineDB()
                },
                Response.ErrorListener { error ->
                    var errMsg = "Offline DB not uploaded. Internet problem"
                    // A host-resolution failure reports the fixed default message. Any other error
                    // reports its localized message, or the default when that is null.
                    if (error != null && error.localizedMessage != null) {
                        if (error.localizedMessage.contains("Unable to resolve host")){
                            m_Listener!!.onErrorResponse(Constants.CIH_CMD_TIMETRACK_OFFLINE_DB_UPLOAD, errMsg)
                            return@ErrorListener
                        }
                    }
                    if (error != null)
                        errMsg = error.localizedMessage ?: errMsg
                    m_Listener!!.onErrorResponse(Constants.CIH_CMD_TIMETRACK_OFFLINE_DB_UPLOAD, errMsg)
                },
                m_File)
    }

    override fun setHttpHeaders() {
        CustomBodyMultipartRequest.clearHeaders()
        val file = m_File
        val fileSize = file.length()
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_METHOD_NAME, Constants.CIH_METHOD_UPLOAD_FILE)
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_LOGIN, Base64Coder.encodeString(m_strLogin))
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_PASSWORD, Base64Coder.encodeString(m_strPassword))
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_FILENAME, Base64Coder.encodeString(StratusDBHelper.ZIP_OFFLINE_DB_TIME_TRACK_NAME))
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_FILESAIZE, fileSize.toString())
        // Unlike the bulk scans request, the file type here is Base64-encoded.
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_FILETYPE, Base64Coder.encodeString("database"))
    }

    override fun parseCihResponse(strMessage: String): String {
        gLogger.putt("CihTimeTrackUploadOfflineDBRequest.parseCihResponse\n")
        gLogger.putt("XML response from CIH:\n%s\n", strMessage)

        val xrParser = XMLRPCParser.parse(strMessage)
        val top = xrParser.paramsNum

        // show all parameters
        var rosterRes = ""
        var sessionRes = ""
        var assignedMembersRes = ""
        var scansRes = ""
        if( top > 0 )
        {
            // Parameter 0 is only logged. Parameters 1 to 4 hold the roster, session,
            // assigned-members and scans statuses, and each must be a String or the cast throws.
            // Missing ones leave their status empty.
            for( i in 0 until top )
            {
                gLogger.putt("param%d: %s\n", i, xrParser.getParamType(i))
                val result = xrParser.getParamValue(i) as String
                when (i) {
                    1 -> rosterRes = result
                    2 -> sessionRes = result
                    3 -> assignedMembersRes = result
                    4 -> scansRes = result
                }
                gLogger.putt("param msg %s\n", result)
            }
        }
        // The scans status does not count. Roster alone succeeding gives true, while only scans
        // succeeding gives false.
        result = (rosterRes == CihTemplates.CIH_SUCCESS || sessionRes == CihTemplates.CIH_SUCCESS || assignedMembersRes == CihTemplates.CIH_SUCCESS)
        return "Offline DB:\n" +
                "Roster upload result: " + rosterRes + "\n" +
                "Session upload result: " + sessionRes + "\n" +
                "Assigned roster members upload result: " + assignedMembersRes + "\n" +
                "Scans upload result: " + scansRes
    }
}
