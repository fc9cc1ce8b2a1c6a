package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.utils.Base64Coder

object StatusRequestRequestBody {

    /**
     * Build the XML-RPC request that asks the server for the attendee status.
     *
     * Parameters:
     * - Protocol Version 1.0
     * - Base64 encoded organization
     * - Base64 encoded email
     * - Base64 encoded device ID
     * - Base64 encoded badge ID
     */
    fun getAttendeeStatusRequest(orgID: String, email: String, badgeID: String, deviceId: String): String {
        // Unlike the other builders, no newlines are added between elements. Whitespace between
        // XML-RPC elements carries no meaning, so this makes no difference. Device ID goes before
        // badge ID, matching the list above.
        return "<?xml version=\"1.0\"?>" +
                "<methodCall>" +
                "<methodName>cih.getAttendeeStatus</methodName>" +
                "<params>" +
                // Protocol version 1.0
                "<param><value><string>1.0</string></value></param>" +
                // Base64 encode organization
                "<param><value><string>${Base64Coder.encodeString(orgID)}</string></value></param>" +
                // Base64 encode email
                "<param><value><string>${Base64Coder.encodeString(email)}</string></value></param>" +
                // Device ID
                "<param><value><string>${Base64Coder.encodeString(deviceId)}</string></value></param>" +
                // Badge ID
                "<param><value><string>${Base64Coder.encodeString(badgeID)}</string></value></param>" +
                "</params>" +
                "</methodCall>"
    }


}
