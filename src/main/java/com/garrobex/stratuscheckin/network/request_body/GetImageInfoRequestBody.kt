/*
 * Builds the XML-RPC body for cih.getPictureInfo, matching getImageRequest except for the method
 * name. It sends version 2.0 followed by orgID, email, deviceID and the picture identifier pic,
 * all four Base64-encoded by Base64Coder, with each element on its own line.
 */
package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.utils.Base64Coder

fun getImageInfoRequest(orgID: String, email: String, deviceID: String, pic: String): String {
    var strXml = ""

    strXml += "<?xml version=\"1.0\"?>\n"
    strXml += "<methodCall>\n"
    strXml += """<methodName>cih.getPictureInfo</methodName>
"""
    strXml += "<params>\n"
    strXml += """<param><value><string>2.0</string></value></param>
"""
    strXml += """<param><value><string>${Base64Coder.encodeString(orgID)}</string></value></param>
"""
    strXml += """<param><value><string>${Base64Coder.encodeString(email)}</string></value></param>
"""
    strXml += """<param><value><string>${Base64Coder.encodeString(deviceID)}</string></value></param>
"""
    strXml += """<param><value><string>${Base64Coder.encodeString(pic)}</string></value></param>
"""
    strXml += "</params>\n"
    strXml += "</methodCall>\n"

    return strXml
}
