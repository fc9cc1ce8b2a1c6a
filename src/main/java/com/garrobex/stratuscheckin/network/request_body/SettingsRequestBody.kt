package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.utils.Base64Coder

object SettingsRequestBody {

    /**
     * Build the XML-RPC request that fetches the settings.
     */
    fun getSettingsRequest(strVersion: String, email: String, orgID: String): String {
        // Unlike orgID and email, strVersion is inserted as given, not Base64 encoded.
        var strXml = ""
        strXml += "<?xml version=\"1.0\"?>\n"
        strXml += "<methodCall>\n"
        strXml += "<methodName>iscanlist.getSettings</methodName>\n"
        strXml += "<params>\n"
        // Protocol version
        strXml += "<param><value><string>" + strVersion + "</string></value></param>\n"
        // Organization must be base 64 encoded
        strXml += "<param><value><string>" + Base64Coder.encodeString(orgID) + "</string></value></param>\n"
        // Email must be base 64 encoded
        strXml += "<param><value><string>" + Base64Coder.encodeString(email) + "</string></value></param>\n"
        // Empty parameter
        strXml += "<param><value><string>" + "" + "</string></value></param>\n"
        // The empty fourth parameter keeps the count at four, since XML-RPC matches parameters by
        // position.
        strXml += "</params>\n"
        strXml += "</methodCall>\n"
        return strXml
    }

}
