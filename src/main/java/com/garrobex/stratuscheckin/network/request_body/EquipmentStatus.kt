/*
 * Builds an iscanlist.download XML-RPC body that always requests EquipmentStatus.sql for one user
 * and organization. Compared with DownloadFileRequestBody, it sends version 3.0, puts email before
 * orgID, carries no device ID, and ends with a constant Base64-encoded "0" where that body sends
 * the file's changes value.
 */
package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.utils.Base64Coder

fun getFileTimeTrackEquipmentStatusDBRequest(email: String, orgID: String): String {
    var strXml = ""

    strXml += "<?xml version=\"1.0\"?>\n"
    strXml += "<methodCall>\n"
    strXml += """<methodName>iscanlist.download</methodName>
"""
    strXml += "<params>\n"
    strXml += """<param><value><string>3.0</string></value></param>
"""
    strXml += """<param><value><string>${Base64Coder.encodeString(email)}</string></value></param>
"""
    strXml += """<param><value><string>${Base64Coder.encodeString(orgID)}</string></value></param>
"""
    strXml += """<param><value><string>${Base64Coder.encodeString("EquipmentStatus.sql")}</string></value></param>
"""
    strXml += """<param><value><string>${Base64Coder.encodeString("0")}</string></value></param>
"""
    strXml += "</params>\n"
    strXml += "</methodCall>\n"

    return strXml
}
