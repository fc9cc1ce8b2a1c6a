/*
 * Builds an XML-RPC iscanlist.persistData call that uploads one attendee's check-in record and
 * wraps it in a request object when constructed. The companion function assembles the XML by hand.
 * init logs that text and stores a CustomBodyStringRequest aimed at CiH_XML_RPC in the inherited
 * request field. On a reply, the text goes through parseCihResponse, which pulls a status string
 * out of the XML-RPC params, and the CihPersistentDataResponseListener gets onResponse. On a
 * Volley error it gets onErrorResponse with a message. Both callbacks pass back the same attendee,
 * so the caller can tell which record they concern.
 */
package com.garrobex.cih

import android.util.Log
import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants.CIH_CMD_UPLOAD_PERSISTENT_DATA
import com.garrobex.stratuscheckin.Constants.CiH_XML_RPC
import com.garrobex.stratuscheckin.StratusApp.Companion.gLogger
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.utils.Base64Coder

class CihUploadPersistentDataRequest(email: String, orgID: String, deviceID: String, attendee: Attendee,
                                     mListener: CihPersistentDataResponseListener) : CihBasicRequest() {

    companion object {
        /**
         * Every scalar param and every header and value string is Base64-encoded with Base64Coder,
         * so raw values never appear in the XML text. Only the method name, the leading "2.4"
         * param and the struct member names go in as plain text. Params come in a fixed order: the
         * "2.4" string, orgID, email, deviceID, attendee.eventID, the badge-ID column name, then
         * one array of header/value structs.
         */
        fun getPersistentDataUploadRequest(orgID: String, email: String, deviceID: String, attendee: Attendee): String {
            Log.d("LocationTracker", "getPersistentDataUploadRequest23")
            val request = StringBuilder()
            request.append("")
            request.append("<?xml version=\"1.0\"?>\n")
            request.append("<methodCall>\n")
            request.append("<methodName>iscanlist.persistData</methodName>\n")
            request.append("<params>\n")
            request.append("<param><value><string>")
            request.append("2.4")
            request.append("</string></value></param>\n")
            request.append("<param><value><string>")
            request.append(Base64Coder.encodeString(orgID))
            request.append("</string></value></param>\n")
            request.append("<param><value><string>")
            request.append(Base64Coder.encodeString(email))
            request.append("</string></value></param>\n")
            request.append("<param><value><string>")
            request.append(Base64Coder.encodeString(deviceID))
            request.append("</string></value></param>\n")
            request.append("<param><value><string>")
            request.append(Base64Coder.encodeString(attendee.eventID))
            request.append("</string></value></param>\n")
            request.append("<param><value><string>")
            request.append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID))
            request.append("</string></value></param>\n")
            // The array holds one struct per column: a header member naming the column and a value
            // member holding the data, both encoded. The first three structs (email column,
            // "timestamp", badge-ID column) are always written.
            request.append("<param><value><array><data>\n")
            request.append("<value><struct>\n")
            request.append("<member>\n")
            request.append("<name>header</name>\n")
            request.append("<value><string>")
            request.append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_EMAIL))
            request.append("</string></value>\n")
            request.append("</member>\n")
            request.append("<member>\n")
            request.append("<name>value</name>\n")
            request.append("<value><string>")
            request.append(Base64Coder.encodeString(attendee.email))
            request.append("</string></value>\n")
            request.append("</member>\n")
            request.append("</struct></value>\n")
            request.append("<value><struct>\n")
            request.append("<member>\n")
            request.append("<name>header</name>\n")
            request.append("<value><string>")
            request.append(Base64Coder.encodeString("timestamp"))
            request.append("</string></value>\n")
            request.append("</member>\n")
            request.append("<member>\n")
            request.append("<name>value</name>\n")
            request.append("<value><string>")
            request.append(Base64Coder.encodeString(attendee.timeStamp))
            request.append("</string></value>\n")
            request.append("</member>\n")
            request.append("</struct></value>\n")
            request.append("<value><struct>\n")
            request.append("<member>\n")
            request.append("<name>header</name>\n")
            request.append("<value><string>")
            request.append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID))
            request.append("</string></value>\n")
            request.append("</member>\n")
            request.append("<member>\n")
            request.append("<name>value</name>\n")
            request.append("<value><string>")
            request.append(Base64Coder.encodeString(attendee.badgeID))
            request.append("</string></value>\n")
            request.append("</member>\n")
            request.append("</struct></value>\n")
            // Each optional field below adds its struct only when non-null; a null field is left
            // out entirely rather than sent empty. Example: an attendee with late and location set
            // and the other three null yields five structs in total.
            if (attendee.late != null) {
                request.append("<value><struct>\n")
                request.append("<member>\n")
                request.append("<name>header</name>\n")
                request.append("<value><string>")
                request.append(Base64Coder.encodeString("late"))
                request.append("</string></value>\n")
                request.append("</member>\n")
                request.append("<member>\n")
                request.append("<name>value</name>\n")
                request.append("<value><string>")
                // The cast after the null check turns the property into String; it throws
                // ClassCastException if the property holds a non-String value.
                request.append(Base64Coder.encodeString(attendee.late as String))
                request.append("</string></value>\n")
                request.append("</member>\n")
                request.append("</struct></value>\n")
            }
            if (attendee.walkup != null) {
                request.append("<value><struct>\n")
                request.append("<member>\n")
                request.append("<name>header</name>\n")
                request.append("<value><string>")
                request.append(Base64Coder.encodeString("walkup"))
                request.append("</string></value>\n")
                request.append("</member>\n")
                request.append("<member>\n")
                request.append("<name>value</name>\n")
                request.append("<value><string>")
                request.append(Base64Coder.encodeString(attendee.walkup as String))
                request.append("</string></value>\n")
                request.append("</member>\n")
                request.append("</struct></value>\n")
            }
            if (attendee.customPromptId != null) {
                request.append("<value><struct>\n")
                request.append("<member>\n")
                request.append("<name>header</name>\n")
                request.append("<value><string>")
                request.append(Base64Coder.encodeString("custom_prompt_id"))
                request.append("</string></value>\n")
                request.append("</member>\n")
                request.append("<member>\n")
                request.append("<name>value</name>\n")
                request.append("<value><string>")
                request.append(Base64Coder.encodeString(attendee.customPromptId as String))
                request.append("</string></value>\n")
                request.append("</member>\n")
                request.append("</struct></value>\n")
            }
            if (attendee.customPromptResponse != null) {
                request.append("<value><struct>\n")
                request.append("<member>\n")
                request.append("<name>header</name>\n")
                request.append("<value><string>")
                request.append(Base64Coder.encodeString("custom_prompt_response"))
                request.append("</string></value>\n")
                request.append("</member>\n")
                request.append("<member>\n")
                request.append("<name>value</name>\n")
                request.append("<value><string>")
                request.append(Base64Coder.encodeString(attendee.customPromptResponse as String))
                request.append("</string></value>\n")
                request.append("</member>\n")
                request.append("</struct></value>\n")
            }
            if (attendee.location != null) {
                request.append("<value><struct>\n")
                request.append("<member>\n")
                request.append("<name>header</name>\n")
                request.append("<value><string>")
                request.append(Base64Coder.encodeString("location"))
                request.append("</string></value>\n")
                request.append("</member>\n")
                request.append("<member>\n")
                request.append("<name>value</name>\n")
                request.append("<value><string>")
                request.append(Base64Coder.encodeString(attendee.location as String))
                request.append("</string></value>\n")
                request.append("</member>\n")
                request.append("</struct></value>\n")
            }
            // Closes the array, its param, the params list and the methodCall, in reverse order of
            // opening.
            request.append("</data></array></value>\n")
            request.append("</param>\n")
            request.append("</params>\n")
            request.append("</methodCall>\n")
            return request.toString()
        }
    }

    /**
     * Set first in init; the Volley callbacks read it when the reply or error arrives.
     */
    internal var mListener: CihPersistentDataResponseListener


    init {
        this.mListener = mListener

        // The XML is built once here, logged in full, then used as the request body.
        val xmlReq = getPersistentDataUploadRequest(orgID, email, deviceID, attendee)
        gLogger.putt("CihUploadPersistentDataRequest %s\n\n\n\n", xmlReq)

        // Both callbacks capture attendee, so each outcome is reported against the record the body
        // was built from.
        request = CustomBodyStringRequest(CiH_XML_RPC, xmlReq,
                Response.Listener { response ->
                    gLogger.putt("onBulkDataResponse Ok \n%s\n", attendee.toString())
                    var cihResponseStatus: String? = parseCihResponse(response)
                    // A status containing "Error" anywhere counts as failure; any other text,
                    // including an empty string, counts as success. Example: "Error: unknown org"
                    // gives success=false, while "" from a reply with no params gives
                    // success=true. A null status is reported as a failure with "Not uploaded".
                    if (cihResponseStatus != null)
                        this.mListener.onResponse(CIH_CMD_UPLOAD_PERSISTENT_DATA, !cihResponseStatus.contains("Error"), cihResponseStatus, attendee)
                    else
                        this.mListener.onResponse(CIH_CMD_UPLOAD_PERSISTENT_DATA, false, "Not uploaded", attendee)
                }, Response.ErrorListener { error ->
            gLogger.putt("error from CIH: %s\n", error.localizedMessage as Any?)
            // A failure whose message contains "Unable to resolve host" gets a fixed
            // internet-problem text; any other error passes its own localized message, or
            // "Uploading error" when there is none. The null test comes first because
            // localizedMessage may be null.
            if (error.localizedMessage != null && error.localizedMessage.contains("Unable to resolve host")) {
                val errorResponse = "Attendee not uploaded. Internet problem"
                this.mListener.onErrorResponse(CIH_CMD_UPLOAD_PERSISTENT_DATA, errorResponse, attendee)
            } else {
                val errorResponse: String
                if (error.localizedMessage != null)
                    errorResponse = error.localizedMessage
                else
                    errorResponse = "Uploading error"
                this.mListener.onErrorResponse(CIH_CMD_UPLOAD_PERSISTENT_DATA, errorResponse, attendee)
            }

        })
    }

    /**
     * Always returns null, which the success listener reports as "Not uploaded" if this overload
     * is the one invoked.
     */
    override fun parseCihResponse(baData: ByteArray): String? {
        return null
    }

    override //converting answer to local object
    /**
     * Returns the status text from the reply, or an empty string when the parser finds no params.
     */
    fun parseCihResponse(strMessage: String): String {

        var response: String = ""

        gLogger.putt("CihUploadPersistentDataRequest.parseCihResponse\n")
        gLogger.putt("XML response from CIH:\n%s\n", strMessage)

        val parser = XMLRPCParser.parse(strMessage)
        val nTotalParams = parser.paramsNum
        if (nTotalParams > 0) {
            // Param types are only logged here; the loop has no effect on the result.
            for (param_idx in 0..nTotalParams - 1) {
                gLogger.putt("param%d: %s\n", param_idx, parser.getParamType(param_idx))
            }
        }

        if (nTotalParams > 0) {
            // The first param's type decides where the status lives; the !! throws if the parser
            // reports no type for param 0.
            val nParamType: String = parser.getParamType(0)!!
            if (nParamType.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val nArraySize = parser.getParamArraySize(0)
                gLogger.putt("array size %d\n", nArraySize)
                // For an array reply, the status is the first element of the first param, whatever
                // the array size; !! throws when that element is absent.
                response = parser.getParamArrayValue(0, 0)!!
                if (response.contentEquals(CihTemplates.CIH_SUCCESS)) {
                }
            } else {
                // For a non-array reply, the second param is used when there are two or more,
                // otherwise the first. Example: params ("OK", "Saved 1 row") give "Saved 1 row",
                // and a single param "OK" gives "OK". The as String cast throws if the value is
                // not a String.
                if (parser.paramsNum > 1)
                    response = parser.getParamValue(1) as String
                else
                    response = parser.getParamValue(0) as String

            }
        }
        return response
    }
}
