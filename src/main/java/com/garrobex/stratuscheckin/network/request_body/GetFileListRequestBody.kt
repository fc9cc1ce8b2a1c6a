/*
 * Builds the XML-RPC body for iscanlist.getFileList as a single newline-separated string. After
 * the literal version 7.0 come orgID, email and deviceID in that order, each Base64-encoded.
 * XML-RPC params are positional, so swapping orgID and email here would hand the server mismatched
 * values.
 */
package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.utils.Base64Coder

object GetFileListRequestBody {
    fun getFileListRequest(orgID: String, email: String, deviceID: String): String {
        var strXml = ""

        strXml += "<?xml version=\"1.0\"?>\n"
        strXml += "<methodCall>\n"
        strXml += """<methodName>iscanlist.getFileList</methodName>
"""
        strXml += "<params>\n"
        strXml += """<param><value><string>7.0</string></value></param>
"""
        strXml += """<param><value><string>${Base64Coder.encodeString(orgID)}</string></value></param>
"""
        strXml += """<param><value><string>${Base64Coder.encodeString(email)}</string></value></param>
"""
        strXml += """<param><value><string>${Base64Coder.encodeString(deviceID)}</string></value></param>
"""
        // The last parameter is a constant "1", encoded the same way as the caller's values.
        strXml += """<param><value><string>${Base64Coder.encodeString("1")}</string></value></param>
"""
        strXml += "</params>\n"
        strXml += "</methodCall>\n"

        return strXml
    }
}
