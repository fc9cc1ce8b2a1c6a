/*
 * Serializes one attendee check-in as an iscanlist.persistData XML-RPC body. Five positional
 * scalars (version 2.4, orgID, email, deviceID, eventID) and a literal key name precede an array
 * of header/value structs, one per column to store. Three rows are always written, and up to five
 * more are appended only when the matching Attendee property is non-null. Unlike the other
 * builders here, it uses a StringBuilder and emits no newlines, so the whole body is a single
 * line.
 */
package com.garrobex.stratuscheckin.network.request_body

import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.utils.Base64Coder
import timber.log.Timber

object PersistDataRequestBody {
/**
 * Every text value, including the header names and the literal Badge_ID key, is Base64-encoded;
 * only the version string 2.4 and the XML tags go out as plain text.
 */
fun getPersistentDataUploadRequest(attendee: Attendee, deviceID: String,attendeeEvent: AttendeeEvent): String {
    // Writes an info log under the LocationTracker tag on every call, before any of the body is
    // built.
    Timber.tag("LocationTracker").i("getPersistentDataUploadRequest23")
    val strXml = StringBuilder("")
    strXml.append("""<?xml version="1.0"?>""")
    strXml.append("""<methodCall>""")
    strXml.append("""<methodName>iscanlist.persistData</methodName>""")
    strXml.append("""<params>""")
    strXml.append("""<param><value><string>2.4</string></value></param>""")
    strXml.append("""<param><value><string>${Base64Coder.encodeString(attendee.orgID)}</string></value></param>""")
    strXml.append("""<param><value><string>${Base64Coder.encodeString(attendee.email)}</string></value></param>""")
    strXml.append("""<param><value><string>${Base64Coder.encodeString(deviceID)}</string></value></param>""")
    strXml.append("""<param><value><string>${Base64Coder.encodeString(attendee.eventID)}</string></value></param>""")
    // The sixth scalar is the literal column name Badge_ID, the same text later sent as the header
    // of the third row.
    strXml.append("""<param><value><string>${Base64Coder.encodeString("Badge_ID")}</string></value></param>""")
    // From here the last param is an XML-RPC array; each element is a struct with exactly two
    // members, header naming the column and value carrying its data.
    strXml.append("""<param><value><array><data>""")
    strXml.append("""<value><struct>""")
    strXml.append("""<member>""")
    strXml.append("""<name>header</name>""")
    // The first row's header comes from LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL rather
    // than a literal, so changing that constant changes the header the server receives.
    strXml.append("""<value><string>${Base64Coder.encodeString(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL)}</string></value>""")
    strXml.append("""</member>""")
    strXml.append("""<member>""")
    strXml.append("""<name>value</name>""")
    strXml.append("""<value><string>${Base64Coder.encodeString(attendee.email)}</string></value>""")
    strXml.append("""</member>""")
    strXml.append("""</struct></value>""")
    strXml.append("""<value><struct>""")
    strXml.append("""<member>""")
    strXml.append("""<name>header</name>""")
    strXml.append("""<value><string>${Base64Coder.encodeString("timestamp")}</string></value>""")
    strXml.append("""</member>""")
    strXml.append("""<member>""")
    strXml.append("""<name>value</name>""")
    // timeStamp is sent exactly as stored on the attendee, only Base64-encoded; no date formatting
    // happens here.
    strXml.append("""<value><string>${Base64Coder.encodeString(attendee.timeStamp)}</string></value>""")
    strXml.append("""</member>""")
    strXml.append("""</struct></value>""")
    strXml.append("""<value><struct>""")
    strXml.append("""<member>""")
    strXml.append("""<name>header</name>""")
    strXml.append("""<value><string>${Base64Coder.encodeString("Badge_ID")}</string></value>""")
    strXml.append("""</member>""")
    strXml.append("""<member>""")
    strXml.append("""<name>value</name>""")
    strXml.append("""<value><string>${Base64Coder.encodeString(attendee.badgeID)}</string></value>""")
    strXml.append("""</member>""")
    strXml.append("""</struct></value>""")
    //optional attribute tags, sent only when set
    if (attendee.late != null) {
        strXml.append("""<value><struct>""")
        strXml.append("""<member>""")
        strXml.append("""<name>header</name>""")
        strXml.append("""<value><string>${Base64Coder.encodeString("late")}</string></value>""")
        strXml.append("""</member>""")
        strXml.append("""<member>""")
        strXml.append("""<name>value</name>""")
        // The null check just above guards this !! read, and the same pattern repeats for each
        // optional field below.
        strXml.append("""<value><string>${Base64Coder.encodeString(attendee.late!!)}</string></value>""")
        strXml.append("""</member>""")
        strXml.append("""</struct></value>""")
    }
    if (attendee.walkup != null) {
        strXml.append("""<value><struct>""")
        strXml.append("""<member>""")
        strXml.append("""<name>header</name>""")
        strXml.append("""<value><string>${Base64Coder.encodeString("walkup")}</string></value>""")
        strXml.append("""</member>""")
        strXml.append("""<member>""")
        strXml.append("""<name>value</name>""")
        strXml.append("""<value><string>${Base64Coder.encodeString(attendee.walkup!!)}</string></value>""")
        strXml.append("""</member>""")
        strXml.append("""</struct></value>""")
    }
    if (attendee.customPromptId != null) {
        strXml.append("""<value><struct>""")
        strXml.append("""<member>""")
        strXml.append("""<name>header</name>""")
        strXml.append("""<value><string>${Base64Coder.encodeString("custom_prompt_id")}</string></value>""")
        strXml.append("""</member>""")
        strXml.append("""<member>""")
        strXml.append("""<name>value</name>""")
        strXml.append("""<value><string>${Base64Coder.encodeString(attendee.customPromptId!!)}</string></value>""")
        strXml.append("""</member>""")
        strXml.append("""</struct></value>""")
    }
    if (attendee.customPromptResponse != null) {
        strXml.append("""<value><struct>""")
        strXml.append("""<member>""")
        strXml.append("""<name>header</name>""")
        strXml.append("""<value><string>${Base64Coder.encodeString("custom_prompt_response")}</string></value>""")
        strXml.append("""</member>""")
        strXml.append("""<member>""")
        strXml.append("""<name>value</name>""")
        strXml.append("""<value><string>${Base64Coder.encodeString(attendee.customPromptResponse!!)}</string></value>""")
        strXml.append("""</member>""")
        strXml.append("""</struct></value>""")
    }
    // location is the last optional row; if every optional field is null, the array holds just the
    // three fixed rows.
    if (attendee.location != null) {
        strXml.append("""<value><struct>""")
        strXml.append("""<member>""")
        strXml.append("""<name>header</name>""")
        strXml.append("""<value><string>${Base64Coder.encodeString("location")}</string></value>""")
        strXml.append("""</member>""")
        strXml.append("""<member>""")
        strXml.append("""<name>value</name>""")
        strXml.append("""<value><string>${Base64Coder.encodeString(attendee.location!!)}</string></value>""")
        strXml.append("""</member>""")
        strXml.append("""</struct></value>""")
    }
    // The closing tags must mirror the opening order of value, array and data, then param, params
    // and methodCall, or the body will not be well-formed XML.
    strXml.append("""</data></array></value>""")
    strXml.append("""</param>""")
    strXml.append("""</params>""")
    strXml.append("""</methodCall>""")
    return strXml.toString()
}
}
