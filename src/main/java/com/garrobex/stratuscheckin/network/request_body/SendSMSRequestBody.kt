/*
 * Builds the XML-RPC body of a cih.sendSMS call as a plain string, taking the organization and
 * email from the given account and adding the device ID and message text.
 */
package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.data.Account
import com.garrobex.stratuscheckin.utils.Base64Coder

/**
 * The params are positional and must stay in this order: version "1.0" unencoded, then
 * organization, email, device ID and message, each passed through Base64Coder before being placed
 * inside its string element.
 */
fun getSendMessageRequest(account: Account, message: String, deviceID: String): String {
    var strXml = ""
    strXml += "<?xml version=\"1.0\"?>\n"
    strXml += "<methodCall>\n"
    strXml += "<methodName>cih.sendSMS</methodName>\n"
    strXml += "<params>\n"
    // Protocol version 1.0
    strXml += "<param><value><string>" + "1.0" + "</string></value></param>\n"
    // Organization must be base 64 encoded
    strXml += "<param><value><string>" + Base64Coder.encodeString(account.orgId) + "</string></value></param>\n"
    // Email must be base 64 encoded
    strXml += "<param><value><string>" + Base64Coder.encodeString(account.email) + "</string></value></param>\n"
    // Device ID
    strXml += "<param><value><string>" + Base64Coder.encodeString(deviceID) + "</string></value></param>\n"
    // Message
    strXml += "<param><value><string>" + Base64Coder.encodeString(message) + "</string></value></param>\n"
    strXml += "</params>\n"
    strXml += "</methodCall>\n"
    return strXml
}
