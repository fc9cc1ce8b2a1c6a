/*
 * Top-level builder for the cih.getPicture XML-RPC body that produces the same string as
 * GetImageRequestBody.getImageRequest for the same arguments. Parameters are positional: version
 * 2.0, then orgID, email, deviceID and pic, each Base64-encoded by Base64Coder, with a newline
 * after every element.
 */
package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.utils.Base64Coder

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
