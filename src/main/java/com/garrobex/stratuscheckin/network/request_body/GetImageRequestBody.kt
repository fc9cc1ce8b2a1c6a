/*
 * Wraps the cih.getPicture body builder in an object, so callers write
 * GetImageRequestBody.getImageRequest; its output matches the top-level getImageRequest in this
 * package character for character. The string opens with the XML declaration, then methodCall,
 * methodName and params, where version 2.0 precedes the Base64-encoded orgID, email, deviceID and
 * pic.
 */
package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.utils.Base64Coder

object GetImageRequestBody {
    fun getImageRequest(orgID: String, email: String, deviceID: String, pic: String): String {
        var strXml = ""

        strXml += "<?xml version=\"1.0\"?>\n"
        strXml += "<methodCall>\n"
        strXml += """<methodName>cih.getPicture</methodName>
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
}
