/*
 * Builds the XML-RPC body of a cih.verifyPIN call as a plain string from the organization, email,
 * PIN and device ID supplied by the caller.
 */
package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.utils.Base64Coder

/**
 * The five params are positional: the unencoded version "1.0" comes first, then organization,
 * email, PIN and device ID, all Base64-encoded. Unlike the sendSMS bodies, the device ID comes
 * last.
 */
fun getVerifyPinRequest(orgID: String, email: String, pin: String, deviceID: String): String {
    var strXml = ""
    strXml += "<?xml version=\"1.0\"?>\n"
    strXml += "<methodCall>\n"
    strXml += "<methodName>cih.verifyPIN</methodName>\n"
    strXml += "<params>\n"
    // Protocol version 1.0
    strXml += "<param><value><string>" + "1.0" + "</string></value></param>\n"
    // Organization must be base 64 encoded
    strXml += "<param><value><string>" + Base64Coder.encodeString(orgID) + "</string></value></param>\n"
    // Email must be base 64 encoded
    strXml += "<param><value><string>" + Base64Coder.encodeString(email) + "</string></value></param>\n"
    // PIN
    strXml += "<param><value><string>" + Base64Coder.encodeString(pin) + "</string></value></param>\n"
    // Device ID
    strXml += "<param><value><string>" + Base64Coder.encodeString(deviceID) + "</string></value></param>\n"
    strXml += "</params>\n"
    strXml += "</methodCall>\n"
    return strXml
}
