/*
 * Assembles the iscanlist.registerDeviceId XML-RPC body as one newline-separated string. After the
 * literal version 3.1 come orgID, email, deviceID and the token, each Base64-encoded, in the
 * positional order in which XML-RPC params are read.
 */
package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.utils.Base64Coder

//Registers the device's cloud messaging token with the server
object SendCFBTokenBody {

    fun getCloudMsgTokenRequest(orgID: String, email: String, deviceID: String, token: String): String {
        var strXml = ""

        strXml += "<?xml version=\"1.0\"?>\n"
        strXml += "<methodCall>\n"
        strXml += """<methodName>iscanlist.registerDeviceId</methodName>
"""
        strXml += "<params>\n"
        strXml += """<param><value><string>3.1</string></value></param>
"""
        strXml += """<param><value><string>${Base64Coder.encodeString(orgID)}</string></value></param>
"""
        strXml += """<param><value><string>${Base64Coder.encodeString(email)}</string></value></param>
"""
        strXml += """<param><value><string>${Base64Coder.encodeString(deviceID)}</string></value></param>
"""
        // The token comes last, after deviceID, and is encoded like the identifiers before it; no
        // check is made on its content.
        strXml += """<param><value><string>${Base64Coder.encodeString(token)}</string></value></param>
"""
        strXml += "</params>\n"
        strXml += "</methodCall>\n"

        return strXml
    }
}
