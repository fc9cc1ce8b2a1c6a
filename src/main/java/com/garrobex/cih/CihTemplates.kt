/*
 * Builds the text of XML-RPC methodCall requests, one function per remote method, by string
 * concatenation with no XML library. Each function returns a complete document: an XML
 * declaration, a methodName, then a params list of string values in a fixed order. Caller values
 * other than version strings go through Base64Coder.encodeString one by one, while version
 * strings, whether passed in or fixed literals, are inserted unencoded. The functions keep no
 * state of their own; only getSettingsRequest reads shared app state, the device ID held by
 * StratusApp.dataManager.
 */
package com.garrobex.cih

import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.utils.Base64Coder

/**
 * A single shared instance whose only fields are the four status strings; every builder below
 * depends only on its arguments, apart from getSettingsRequest.
 */
object CihTemplates {
    /**
     * CIH_REJECTED alone is const, so it is inlined at compile time and can appear in annotations,
     * while the other three are ordinary read-only properties of the object.
     */
    const val CIH_REJECTED = "Rejected"
    val CIH_OK = "OK"
    val CIH_SUCCESS = "Success"
    val CIH_ERROR = "Error"

    /**
     * The version is spliced in as given, unlike the three values after it. The device ID is not a
     * parameter: it is read from StratusApp.dataManager at the moment the string is built, so the
     * request carries whatever value that holds then, and two calls can differ if it changes
     * between them.
     */
    fun getSettingsRequest(strVersion: String, email: String, orgID: String): String {
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>iscanlist.getSettings</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + strVersion + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(orgID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(email) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(StratusApp.dataManager.deviceID) + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

    /**
     * Sends a fixed version literal first, then the organization, email, device ID and token, each
     * encoded separately; the body keeps the same order as the parameter list.
     */
    fun getCloudMsgTokenRequest(orgID: String, email: String, deviceID: String, token: String): String {
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>iscanlist.registerDeviceId</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + "3.1" + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(orgID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(email) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(deviceID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(token) + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

    /**
     * The smallest request here: a fixed version literal plus the encoded organization ID and
     * email, with no device ID.
     */
    fun getPinRequest(orgID: String, email: String):String {
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>cih.sendPIN</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + "1.0" + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(orgID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(email) + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

    /**
     * Yields the same methodName and the same five-parameter layout as sendSMSRequest, but takes
     * the organization, email and message from an Attendee; a null message is sent as the encoding
     * of an empty string rather than failing, while the device ID still comes from the caller.
     */
    fun getSendSmsRequest(attendee: Attendee, deviceID: String): String {
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>cih.sendSMS</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + "1.0" + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(attendee.orgID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(attendee.email) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(deviceID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(attendee.message ?: "") + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

    /**
     * Same body as getSendSmsRequest built from loose strings; msg is non-null here, so there is
     * no empty-string fallback. If the layout of cih.sendSMS changes, both builders must change
     * together.
     */
    fun sendSMSRequest(orgID: String, email: String, deviceID: String, msg: String): String {
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>cih.sendSMS</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + "1.0" + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(orgID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(email) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(deviceID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(msg) + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

    /**
     * The PIN takes the fourth slot and the device ID moves to the fifth, whereas most other
     * requests here put the device ID fourth, so the order of the appended lines matters.
     */
    fun getVerifyPinRequest(orgID: String, email: String, pin:String, deviceID: String): String {
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>cih.verifyPIN</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + "1.0" + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(orgID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(email) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(pin) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(deviceID) + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

    /**
     * The integer flag is rendered as decimal text with String.format before encoding, so 1 is
     * encoded from the string "1" and 0 from "0"; the version string goes in unencoded.
     */
    fun getFileListRequest(strVersion: String, orgID:String, email:String, deviceID:String, iForceDownloadAllFiles:Int): String {
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>iscanlist.getFileList</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + strVersion + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(orgID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(email) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(deviceID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(String.format("%d", iForceDownloadAllFiles)) + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

    /**
     * Shares its exact parameter layout with getImageRequest, differing only in methodName; both
     * send a fixed version literal and the picture name as the last encoded value.
     */
    fun getImageInfoRequest(orgID: String, email: String, deviceID:String, pic: String): String {
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>cih.getPictureInfo</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + "2.0" + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(orgID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(email) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(deviceID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(pic) + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

    fun getImageRequest(orgID: String, email: String, deviceID: String, pic: String): String {
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>cih.getPicture</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + "2.0" + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(orgID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(email) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(deviceID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(pic) + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

    /**
     * The arguments arrive as email then orgID, but the body writes orgID before email, matching
     * the other requests; reordering the appended lines would change the request sent, not the
     * signature.
     */
    fun getFileRequest(
        email: String,
        orgID: String,
        deviceID: String,
        islFile: ISLFile
    ): String {
        // islFile.filename is forced with !!, so a file with a null name throws
        // NullPointerException here before any string is returned; changes is sent as the encoding
        // of its toString text.
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>iscanlist.download</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + "7.0" + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(orgID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(email) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(deviceID) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(islFile.filename!!) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(islFile.changes.toString()) + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

    /**
     * Reuses iscanlist.download but puts login and password where other download requests carry
     * orgID and email, names a fixed file in the fourth slot and the event ID in the fifth; its
     * version literal also differs from getFileRequest.
     */
    fun getFileTimeTrackThisDayDBRequest(strLogin: String, strPassword: String, eventId:String): String {
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>iscanlist.download</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + "6.0" + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(strLogin) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(strPassword) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString("AttendanceForThisDay.sql") + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(eventId) + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

    /**
     * Same shape as getFileTimeTrackThisDayDBRequest, with another fixed file name and a fixed
     * encoded "0" in the last slot instead of an event ID.
     */
    fun getFileTimeTrackEquipmentStatusDBRequest(strLogin: String, strPassword: String): String {
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>iscanlist.download</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + "3.0" + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(strLogin) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(strPassword) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString("EquipmentStatus.sql") + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString("0") + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

    /**
     * Unlike the other requests it has no version parameter, so the body starts with the encoded
     * login.
     */
    fun sendAckRequest(
        strLogin: String,
        strPassword: String,
        islFile: ISLFile
    ): String {
        // The file name and changes are encoded the same way as in getFileRequest, with the same
        // NullPointerException from !! when filename is null.
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>iscanlist.downloadACK</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + Base64Coder.encodeString(strLogin) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(strPassword) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(islFile.filename!!) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(islFile.changes.toString()) + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

    /**
     * Three parameters only: the caller's version string unencoded, then the encoded login and
     * password.
     */
    fun getSessionsRequest(strVersion: String, strLogin:String, strPassword:String): String {
        return ("<?xml version=\"1.0\"?>\n"
                + "<methodCall>\n"
                + "<methodName>cih.getAttendeeSessions</methodName>\n"
                + "<params>\n"
                + "<param><value><string>" + strVersion + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(strLogin) + "</string></value></param>\n"
                + "<param><value><string>" + Base64Coder.encodeString(strPassword) + "</string></value></param>\n"
                + "</params>\n"
                + "</methodCall>\n")
    }

}
