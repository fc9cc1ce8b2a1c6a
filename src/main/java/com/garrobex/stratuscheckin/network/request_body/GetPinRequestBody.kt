/*
 * Builds the XML-RPC body for cih.sendPIN, the shortest request among these builders: after the
 * literal version 1.0 it carries only orgID and then email, both Base64-encoded. No device ID is
 * sent, so the body depends only on the organization and address passed in.
 */
package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.utils.Base64Coder

object GetPinRequestBody {
    fun getPinRequest(orgID: String, email: String): String {
        var strXml = ""

        strXml += "<?xml version=\"1.0\"?>\n"
        strXml += "<methodCall>\n"
        strXml += """<methodName>cih.sendPIN</methodName>
"""
        strXml += "<params>\n"
        strXml += """<param><value><string>1.0</string></value></param>
"""
        strXml += """<param><value><string>${Base64Coder.encodeString(orgID)}</string></value></param>
"""
        strXml += """<param><value><string>${Base64Coder.encodeString(email)}</string></value></param>
"""
        strXml += "</params>\n"
        strXml += "</methodCall>\n"

        return strXml
    }
}
