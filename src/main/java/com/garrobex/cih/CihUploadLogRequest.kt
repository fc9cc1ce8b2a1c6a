/*
 * Uploads a log file through the inherited multipart machinery but reports results under
 * CIH_CMD_UPLOAD_LOG. The base constructor first calls this class's setHttpHeaders and builds a
 * file-upload request. This init then replaces that request with one whose handlers use the log
 * command. Reply parsing stays the inherited parseCihResponse.
 */
package com.garrobex.cih

import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp.Companion.gLogger
import com.garrobex.stratuscheckin.utils.Base64Coder

class CihUploadLogRequest(
    strLogin: String,
    strPassword: String,
    strFile: String,
    listener: CihResponseListener
) : CihUploadFileRequest(strLogin, strPassword, strFile, listener) {

    init {
        // Replaces the base request so results are reported as a log upload
        multipartRequest = CustomBodyMultipartRequest(
            Constants.CiH_XML_RPC,
            Response.Listener<String> { response ->
                val msg = parseCihResponse(response)
                // Success means the parsed reply equals CIH_OK, ignoring case; a null parse result
                // counts as failure.
                m_Listener!!.onResponse(
                    Constants.CIH_CMD_UPLOAD_LOG,
                    msg.equals(CihTemplates.CIH_OK, ignoreCase = true),
                    msg
                )
            },
            Response.ErrorListener { error ->
                gLogger.putt("error from CIH: %s\n", getErrorMsg(error))
                m_Listener!!.onErrorResponse(Constants.CIH_CMD_UPLOAD_LOG, getErrorMsg(error))
            },
            m_File
        )
    }

    /**
     * The login header carries the fixed text Log, while the real login goes in the user-name
     * header; the file name sent is only the last segment of the given path.
     */
    override fun setHttpHeaders() {
        CustomBodyMultipartRequest.clearHeaders()
        CustomBodyMultipartRequest.putHttpHeader(
            Constants.ISL_METHOD_NAME,
            Constants.CIH_METHOD_UPLOAD_LOG
        )
        CustomBodyMultipartRequest.putHttpHeader(
            Constants.CIH_ISL_LOGIN,
            Base64Coder.encodeString("Log")
        )
        CustomBodyMultipartRequest.putHttpHeader(
            Constants.CIH_ISL_PASSWORD,
            Base64Coder.encodeString(m_strPassword)
        )

        CustomBodyMultipartRequest.putHttpHeader(
            Constants.CIH_ISL_FILENAME,
            Base64Coder.encodeString(m_File.name)
        )

        CustomBodyMultipartRequest.putHttpHeader(
            Constants.CIH_ISL_FILESAIZE,
            m_File.length().toString()
        )

        CustomBodyMultipartRequest.putHttpHeader(
            Constants.CIH_ISL_MD5,
            Base64Coder.encodeString("")
        )

        CustomBodyMultipartRequest.putHttpHeader(
            Constants.CIH_ISL_DEVICE,
            Base64Coder.encodeString("Android")
        )

        CustomBodyMultipartRequest.putHttpHeader(
            Constants.CIH_ISL_USERNAME,
            Base64Coder.encodeString(m_strLogin)
        )

        // The app name gets a p: prefix before Base64 encoding, unlike the plain VER_INFO sent by
        // the database upload.
        CustomBodyMultipartRequest.putHttpHeader(
            Constants.CIH_ISL_APP_NAME,
            Base64Coder.encodeString("p:${Constants.VER_INFO}")
        )
    }
}
