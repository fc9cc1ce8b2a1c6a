package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.utils.Base64Coder

/**
 * Only version, organization and email are sent. No device ID goes with this call, and the
 * parameter order is fixed.
 */
object SendPinRequestBody {

    /**
     * Build the XML-RPC request that asks the server to send a PIN.
     */
    fun getPinRequest(orgID: String, email: String): String {
        var strXml = ""
        strXml += "<?xml version=\"1.0\"?>\n"
        strXml += "<methodCall>\n"
        strXml += "<methodName>cih.sendPIN</methodName>\n"
        strXml += "<params>\n"
        // Protocol version 1.0
        strXml += "<param><value><string>" + "1.0" + "</string></value></param>\n"
        // Organization must be base 64 encoded
        strXml += "<param><value><string>" + Base64Coder.encodeString(orgID) + "</string></value></param>\n"
        // Email must be base 64 encoded
        strXml += "<param><value><string>" + Base64Coder.encodeString(email) + "</string></value></param>\n"
        strXml += "</params>\n"
        strXml += "</methodCall>\n"
        return strXml
    }

}
