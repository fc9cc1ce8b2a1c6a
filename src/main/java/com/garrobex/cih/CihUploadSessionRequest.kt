/*
 * Configures a multipart upload of a session file on top of CihUploadFileRequest. The constructor
 * stores the credentials, file name and session name. It then puts the file-name, session-name and
 * optional version headers through the companion functions of CustomBodyMultipartRequest, not on
 * this instance. setHttpHeaders clears that header set and then writes the method name, encoded
 * login and password, file size and app name.
 */
package com.garrobex.cih

import com.garrobex.cih.CustomBodyMultipartRequest.Companion.clearHeaders
import com.garrobex.cih.CustomBodyMultipartRequest.Companion.putHttpHeader
import com.garrobex.stratuscheckin.Constants.CIH_DB_TYPE
import com.garrobex.stratuscheckin.Constants.CIH_ISL_APP_NAME
import com.garrobex.stratuscheckin.Constants.CIH_ISL_FILENAME
import com.garrobex.stratuscheckin.Constants.CIH_ISL_FILESAIZE
import com.garrobex.stratuscheckin.Constants.CIH_ISL_LOGIN
import com.garrobex.stratuscheckin.Constants.CIH_ISL_PASSWORD
import com.garrobex.stratuscheckin.Constants.CIH_ISL_SESSION_NAME
import com.garrobex.stratuscheckin.Constants.CIH_METHOD_UPLOAD_SESSION
import com.garrobex.stratuscheckin.Constants.CIH_VERSION
import com.garrobex.stratuscheckin.Constants.ISL_METHOD_NAME
import com.garrobex.stratuscheckin.Constants.VER_INFO
import com.garrobex.stratuscheckin.utils.Base64Coder

class CihUploadSessionRequest(strLogin: String, strPassword: String, strFile: String, fileName: String, sessionName: String,
                              listener: CihResponseListener, version: String?) : CihUploadFileRequest(strLogin, strPassword, strFile, listener) {

    private var m_strRoster = ""
    private var m_strSessionName = ""

    init {
        m_strLogin = strLogin
        m_strPassword = strPassword
        m_strRoster = fileName
        m_strSessionName = sessionName
        // The file name is Base64-encoded, but the session name is sent as given.
        putHttpHeader(CIH_ISL_FILENAME, Base64Coder.encodeString(m_strRoster))
        putHttpHeader(CIH_ISL_SESSION_NAME, m_strSessionName)
        if (version != null) {
            putHttpHeader(CIH_VERSION, version)
            // Only version "2.1", in any letter case, also adds the db-type header with encoded
            // "custom". Other versions send just the version header, and a null version sends
            // neither.
            if (version.equals("2.1", ignoreCase = true)) putHttpHeader(CIH_DB_TYPE, Base64Coder.encodeString("custom"))
        }
    }

    override fun setHttpHeaders() {
        clearHeaders()
        putHttpHeader(ISL_METHOD_NAME, CIH_METHOD_UPLOAD_SESSION)
        putHttpHeader(CIH_ISL_LOGIN, Base64Coder.encodeString(m_strLogin))
        putHttpHeader(CIH_ISL_PASSWORD, Base64Coder.encodeString(m_strPassword))
        // The size is m_File.length() as a decimal string; for example, a length of 2048 becomes
        // "2048".
        putHttpHeader(CIH_ISL_FILESAIZE, m_File.length().toString())
        putHttpHeader(CIH_ISL_APP_NAME, Base64Coder.encodeString(VER_INFO))
    }
}
