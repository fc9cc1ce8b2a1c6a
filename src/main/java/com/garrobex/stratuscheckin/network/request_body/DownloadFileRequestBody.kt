/*
 * Assembles the XML-RPC body for iscanlist.download that fetches the file an ISLFile names,
 * returned as one string. Parameters go by position: the literal version 7.0, then orgID, email,
 * deviceID, filename and changes, each Base64-encoded by Base64Coder.
 */
package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.cih.ISLFile
import com.garrobex.stratuscheckin.utils.Base64Coder

object DownloadFileRequestBody {
    fun getFileRequest(email: String, orgID: String, deviceID: String, islFile: ISLFile): String {
        var strXml = ""

        strXml += "<?xml version=\"1.0\"?>\n"
        strXml += "<methodCall>\n"
        strXml += """<methodName>iscanlist.download</methodName>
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
        // filename is read with !!, so a null name throws NullPointerException and no body is
        // built; changes is encoded from its toString() text.
        strXml += """<param><value><string>${Base64Coder.encodeString(islFile.filename!!)}</string></value></param>
"""
        strXml += """<param><value><string>${Base64Coder.encodeString(islFile.changes.toString())}</string></value></param>
"""
        strXml += "</params>\n"
        strXml += "</methodCall>\n"

        return strXml
    }
}
