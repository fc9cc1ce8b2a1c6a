/*
 * Builds an XML-RPC cih.getAttendeeStatus call and sends it as a CustomBodyStringRequest stored in
 * request. The call carries the org ID, email, device ID and badge ID, and the outcome goes to the
 * listener under CIH_CMD_GET_ATTENDEE_STATUS. A reply takes its first parameter as the result.
 * When the reply has exactly one parameter, that text is also read as a JSON array of session
 * records, and each record updates or adds an attendee status entry in StratusApp.dataManager for
 * the saved email. The success flag is false whenever the result text contains CIH_ERROR, and
 * transport failures go to onErrorResponse.
 */
package com.garrobex.cih

import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.utils.Base64Coder
import org.json.JSONArray
import org.json.JSONException

class CihGetAttendeeStatusRequest(orgID: String, email: String, badgeID: String, listener: CihResponseListener) : CihBasicRequest() {
    /**
     * Set in init before the request is built, so both network callbacks can read it.
     */
    lateinit var mListener: CihResponseListener

    /**
     * The byte-array overload is unused here and returns null; replies are handled by the String
     * overload.
     */
    override fun parseCihResponse(baData: ByteArray): String? {
        return null
    }

    /**
     * Returns the first XML-RPC parameter, or "" when there is none. Only a single-parameter reply
     * is also parsed as the JSON status list; when that fails, CIH_ERROR (or the reply itself when
     * it holds CIH_ERROR) is returned.
     */
    override fun parseCihResponse(strMessage: String): String {
        StratusApp.gLogger.putt("CihUploadPersistentDataRequest.parseCihResponse\n")
        StratusApp.gLogger.putt("XML response from CIH:\n%s\n", strMessage)
        val rpcParser = XMLRPCParser.parse(strMessage)
        val param_num = rpcParser.paramsNum
        if (param_num > 0) {
            for (i in 0 until param_num) {
                StratusApp.gLogger.putt("param%d: %s\n", i, rpcParser.getParamType(i))
            }
        }

        val response: String
        if (param_num > 0) {
            if (rpcParser.paramsNum == 1) {
                // The first parameter is cast to String, so a non-string value here throws
                // ClassCastException instead of JSONException.
                response = rpcParser.getParamValue(0) as String
                try {
                    parseJsonStatus(response)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // The check is case-sensitive, so the caller sees either the server's own
                    // error text or the bare CIH_ERROR marker.
                    return if (response.contains(CihTemplates.CIH_ERROR, false)) response else CihTemplates.CIH_ERROR
                }
            } else {
                // With several parameters only the first is returned, and the attendee status
                // store is left unchanged.
                response = rpcParser.getParamValue(0) as String
            }
        } else {
            response = ""
        }
        return response
    }

    /**
     * Each element needs "session_id" and "lastCheckin", because getString throws JSONException
     * when a key is missing. That aborts the loop, and records stored before it stay stored.
     * "lastCheckout" is optional and becomes null when absent.
     */
    private fun parseJsonStatus(json: String) {
        val obj = JSONArray(json)
        if (obj.length() > 0) {
            for (i in 0 until obj.length()) {
                val session_id = obj.getJSONObject(i).getString("session_id")
                val time_arrived = obj.getJSONObject(i).getString("lastCheckin")
                val time_checkout = if (obj.getJSONObject(i).has("lastCheckout"))
                    obj.getJSONObject(i).getString("lastCheckout")
                else
                    null

                // Only the presence of the check-in and check-out values is kept: present maps to
                // true, absent to null, and the timestamps themselves are discarded.
                if (session_id != null && (time_arrived != null || time_checkout != null)) {
                    // Example: [{"session_id":"7","lastCheckin":"x"}] with no record for the saved
                    // email and session 7 calls addAttendeeStatus("7", true, null); with an
                    // existing record it calls setAttendeeStatus instead.
                    val s = StratusApp.dataManager.foundRecordInAttendeeStatus(StratusApp.dataManager.savedEmail, session_id)
                    if (s != null) {
                        StratusApp.dataManager.setAttendeeStatus(session_id, if (time_arrived != null) true else null, if (time_checkout != null) true else null, StratusApp.dataManager.savedEmail)
                    } else {
                        StratusApp.dataManager.addAttendeeStatus(session_id, if (time_arrived != null) true else null, if (time_checkout != null) true else null)
                    }
                }
            }
        }
    }

    init {
        this.mListener = listener
        // The request body also takes the device ID from dataManager at construction time.
        val xmlString = getPersistentDataUploadRequest(orgID, email, badgeID)
        StratusApp.gLogger.putt("CihGetAttendeeStatusRequest %s\n\n\n\n", xmlString)
        mListener = listener

        this.request = CustomBodyStringRequest(Constants.CiH_XML_RPC, xmlString,
                Response.Listener { s ->
                    StratusApp.gLogger.putt("CihGetAttendeeStatusRequest Ok for email = \n%s\n", email)
                    val strMessage = this@CihGetAttendeeStatusRequest.parseCihResponse(s)
                    // Example: a reply that fails JSON parsing yields CIH_ERROR, so bResult is
                    // false; a reply with no parameters yields "", so bResult is true.
                    val bResult = !strMessage.contains(CihTemplates.CIH_ERROR, false)
                    mListener.onResponse(Constants.CIH_CMD_GET_ATTENDEE_STATUS, bResult, strMessage)
                }, Response.ErrorListener { error ->
                    StratusApp.gLogger.putt("CihGetAttendeeStatusRequest Error  for email = %s\n", email)
                    StratusApp.gLogger.putt("error from CIH:\n%s\n", getErrorMsg(error))
                    // Host-resolution failures get a fixed message in place of the raw exception
                    // text.
                    if (error.localizedMessage != null && error.localizedMessage!!.contains("Unable to resolve host", false)) {
                        mListener.onErrorResponse(Constants.CIH_CMD_GET_ATTENDEE_STATUS, "Can't get status. Internet problem")
                    } else {
                        // Falls back to the same fixed message when the error has no localized
                        // message.
                        mListener.onErrorResponse(Constants.CIH_CMD_GET_ATTENDEE_STATUS, error.localizedMessage ?: "Can't get status. Internet problem")
                    }
                })
    }

    companion object {
        /**
         * Parameter order is version "1.0", org ID, email, device ID, badge ID, and each value
         * after the version is Base64Coder-encoded.
         */
        fun getPersistentDataUploadRequest(orgID: String, email: String, badgeID: String): String {
            return ("<?xml version=\"1.0\"?>\n"
                    + "<methodCall>\n"
                    + "<methodName>cih.getAttendeeStatus</methodName>\n"
                    + "<params>\n"
                    + "<param><value><string>1.0</string></value></param>\n"
                    + "<param><value><string>" + Base64Coder.encodeString(orgID) + "</string></value></param>\n"
                    + "<param><value><string>" + Base64Coder.encodeString(email) + "</string></value></param>\n" // base64-encoded email
                    + "<param><value><string>" + Base64Coder.encodeString(StratusApp.dataManager.deviceID) + "</string></value></param>\n" // base64-encoded UniqueID
                    + "<param><value><string>" + Base64Coder.encodeString(badgeID) + "</string></value></param>\n"
                    + "</params>\n"
                    + "</methodCall>\n")
        }
    }
}
