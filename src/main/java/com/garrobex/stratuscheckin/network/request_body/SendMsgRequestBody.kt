package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.utils.Base64Coder

/**
 * XML-RPC parameters are matched by position, so cih.sendSMS relies on this fixed order: version,
 * organization, email, device ID, message.
 */
object SendMsgRequestBody {

    /**
     * Build the XML-RPC request that sends the attendee's message
     * together with the device ID.
     */
    fun getSendSmsRequest(attendee: Attendee, deviceID: String): String {
        // A null message becomes an encoded empty string, so five parameters are always sent.
        var strXml = ""
        strXml += "<?xml version=\"1.0\"?>\n"
        strXml += "<methodCall>\n"
        strXml += "<methodName>cih.sendSMS</methodName>\n"
        strXml += "<params>\n"
        // Protocol version 1.0
        strXml += "<param><value><string>" + "1.0" + "</string></value></param>\n"
        // Organization must be base 64 encoded
        strXml += "<param><value><string>" + Base64Coder.encodeString(attendee.orgID) + "</string></value></param>\n"
        // Email must be base 64 encoded
        strXml += "<param><value><string>" + Base64Coder.encodeString(attendee.email) + "</string></value></param>\n"
        // Device ID
        strXml += "<param><value><string>" + Base64Coder.encodeString(deviceID) + "</string></value></param>\n"
        // Message
        strXml += "<param><value><string>" + Base64Coder.encodeString(attendee.message ?: "") + "</string></value></param>\n"
        strXml += "</params>\n"
        strXml += "</methodCall>\n"
        return strXml
    }

}
