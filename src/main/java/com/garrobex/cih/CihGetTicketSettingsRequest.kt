/*
 * Requests ticket settings (template version "1.0") over XML-RPC through Volley and reports
 * success or failure to a CihResponseListener under CIH_CMD_GET_TICKET_SETTINGS. parseCihResponse
 * extracts a status from the reply and, on OK, a JSON object that the inner ParseJSON flattens
 * into a name-to-string map. saveSettings then copies selected entries from that map into
 * SharedPreferences through one editor and a single commit. Because getParamValue dereferences the
 * parser with !!, saveSettings must only run after a reply whose status was OK.
 */
package com.garrobex.cih

import android.content.SharedPreferences
import android.util.JsonReader
import com.android.volley.Response
import com.android.volley.VolleyError
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import java.io.IOException
import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Date

class CihGetTicketSettingsRequest(strLogin: String, strPassword: String, listener: CihResponseListener) :
    CihBasicRequest() {
    private var m_parser: ParseJSON? = null

    init {
        val xml = CihTemplates.getSettingsRequest("1.0", strLogin, strPassword)
        m_Listener = listener
        // m_Listener is set first because both callbacks below dereference it when Volley delivers
        // the reply or error later.
        request = CustomBodyStringRequest(Constants.CiH_XML_RPC, xml,
            Response.Listener { response: String ->
                StratusApp.gLogger.putt("XML response from CIH:\n%s\n", response)
                val answer: String = parseCihResponse(response)
                var result = false
                // A case-insensitive comparison with CIH_OK decides the flag; the raw answer is
                // passed on either way, for example an empty string when the reply carried no
                // parameters.
                if (answer.equals(CihTemplates.CIH_OK, ignoreCase = true)) {
                    result = true
                }
                m_Listener!!.onResponse(Constants.CIH_CMD_GET_TICKET_SETTINGS, result, answer)
            }, Response.ErrorListener { error: VolleyError ->
                StratusApp.gLogger.putt("error from CIH: %s\n", getErrorMsg(error))
                m_Listener!!.onErrorResponse(
                    Constants.CIH_CMD_GET_TICKET_SETTINGS,
                    getErrorMsg(error)
                )
            })
    }

    override fun parseCihResponse(strMessage: String): String {
        var answer = ""
        StratusApp.gLogger.putt("CihGetTicketSettingsRequest.parseCihResponse\n")
        val parser = XMLRPCParser.parse(strMessage)
        val iParamsNum = parser.paramsNum
        if (iParamsNum > 0) {
            var i = 0
            while (true) {
                StratusApp.gLogger.putt("param%d: %s\n", i, parser.getParamType(i))
                i++
                if (i >= iParamsNum) break
            }
        }
        // With an array as the first parameter, element 0 holds the status and element 1 the JSON;
        // otherwise parameter 0 is the status and parameter 1 the JSON. The JSON is parsed only
        // when the status is OK.
        if (iParamsNum > 0) {
            val strType: String = parser.getParamType(0)!!
            if (strType.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val iSize: Int = parser.getParamArraySize(0)
                StratusApp.gLogger.putt("array size %d\n", iSize)
                answer = parser.getParamArrayValue(0, 0)!!
                if (answer.contentEquals("OK")) {
                    parseJSON(parser.getParamArrayValue(0, 1))
                }
            } else {
                answer = parser.getParamValue(0) as String
                if (answer.contentEquals(CihTemplates.CIH_OK)) {
                    val sJSON = parser.getParamValue(1) as String
                    parseJSON(sJSON)
                }
            }
        }
        return answer
    }

    /**
     * Byte payloads are not parsed; null is returned.
     */
    override fun parseCihResponse(baData: ByteArray): String? {
        StratusApp.gLogger.putt("CihGetSettingsRequest.parseCihResponse bytes\n")
        return null
    }

    override fun saveSettings(preferences: SharedPreferences?) {
        StratusApp.gLogger.putt("CihGetSettingsRequest.saveSettings\n")
        // With null preferences nothing is written at all. Each setting below is written only when
        // its key exists in the parsed map, so absent keys keep their stored values.
        if (preferences != null) {
            val editor: SharedPreferences.Editor = preferences.edit()
            var s: String? = getParamValue(Constants.CIH_PARAM_DB_AUTO_UPDATE)
            if (s != null) {
                // Only the exact text "1" gives true; "0", "true" or any other text gives false.
                editor.putBoolean(Constants.PREF_DB_AUTO_UPDATE, s.contentEquals("1"))
            }
            s = getParamValue(Constants.CIH_PARAM_ORGANIZATION_NAME)
            if (s != null) {
                editor.putString(Constants.PREF_ORGANIZATION_NAME, s)
            }
            s = getParamValue(Constants.CIH_PARAM_SERVER_TIME)
            if (s != null) {
                editor.putString(Constants.PREF_SERVER_TIME, s)
                // The device's local clock time at the moment of saving, formatted HH:mm:ss (for
                // example 09:59:50), is recorded only together with a received server time.
                val dateFormat = SimpleDateFormat("HH:mm:ss")
                val strDate: String = dateFormat.format(Date())
                editor.putString(Constants.PREF_DEVICE_TIME, strDate)
            }
            s = getParamValue(Constants.CIH_PARAM_DB_AUTO_UPDATE_TIME)
            if (s != null) {
                editor.putString(Constants.PREF_DB_AUTO_UPDATE_TIME, s)
            }
            s = getParamValue(Constants.CIH_PARAM_DB_AUTO_UPDATE_INTERVAL)
            if (s != null) {
                editor.putString(Constants.PREF_DB_AUTO_UPDATE_TIME_INTERVAL, s)
            }
            s = getParamValue(Constants.CIH_PARAM_EACH_UPLOAD_ONE_SESSION)
            if (s != null) {
                editor.putBoolean(Constants.PREF_EACH_UPLOAD_ONE_SESSION, s.contentEquals("1"))
            }
            s = getParamValue(Constants.CIH_PARAM_ONLY_UPLOAD_NEW_SCANS)
            if (s != null) {
                editor.putBoolean(Constants.PREF_ONLY_UPLOAD_NEW_SCANS, s.contentEquals("1"))
            }
            s = getParamValue(Constants.CIH_PARAM_SESSION_START_TIME)
            if (s != null) {
                editor.putString(Constants.PREF_TIME_WINDOW_CHECKIN_START_TIME, s)
            }
            s = getParamValue(Constants.CIH_PARAM_SESSION_END_TIME)
            if (s != null) {
                editor.putString(Constants.PREF_TIME_WINDOW_CHECKIN_END_TIME, s)
            }
            s = getParamValue(Constants.CIH_PARAM_CUSTOMER_PROFILE)
            if (s != null) {
                editor.putString(Constants.PREF_CUSTOMER_PROFILE, s)
            }
            s = getParamValue(Constants.CIH_PARAM_SDM_SETTINGS_PW_ENABLED)
            if (s != null) {
                editor.putString(Constants.PREF_SDM_PW_ENABLED, s)
            }
            s = getParamValue(Constants.CIH_PARAM_SDM_SETTINGS_PW_PRHASE)
            if (s != null) {
                editor.putString(Constants.PREF_SDM_PW_PHRASE, s)
            }
            // commit writes all staged changes synchronously in one batch; none of the puts above
            // take effect before this call.
            editor.commit()
        }
    }

    private inner class ParseJSON {
        private val m_map: HashMap<String, String> = HashMap()

        fun parse(sJSON: String?) {
            StratusApp.gLogger.putt("CihGetTicketSettingsRequest parse JSON: %s\n", sJSON)
            val stringReader = StringReader(sJSON!!)
            val reader = JsonReader(stringReader)
            try {
                reader.beginObject()
                while (reader.hasNext()) {
                    val name: String = reader.nextName()
                    var `val`: String? = null
                    try {
                        // Android's JsonReader also returns numbers as text, so only booleans,
                        // nulls, objects and arrays reach the catch.
                        `val` = reader.nextString()
                    } catch (ex: IllegalStateException) {
                        StratusApp.gLogger.putt("IllegalStateException:\n%s\n", ex.message)
                        // value is not a string; try reading it as a boolean
                        var b: Boolean? = null
                        try {
                            b = reader.nextBoolean()
                        } catch (ex2: IllegalStateException) {
                            // skipValue consumes the unreadable value (null, object or array) so
                            // the next nextName stays aligned; that key is then left out of the
                            // map.
                            reader.skipValue()
                        }
                        if (b != null) {
                            `val` = b.toString()
                        }
                    }
                    if (`val` != null) {
                        // A repeated name overwrites the earlier value, so the last occurrence
                        // wins.
                        m_map[name] = `val`
                    }
                }
                reader.endObject()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        fun getValueByName(strName: String): String? {
            return m_map[strName]
        }
    }

    fun getParamValue(strParam: String): String? {
        // Throws NullPointerException if no OK reply has been parsed yet, since only parseJSON
        // sets m_parser.
        return m_parser!!.getValueByName(strParam)
    }

    private fun parseJSON(sJSON: String?) {
        // Each parse starts a new map, dropping keys from any previous reply.
        m_parser = ParseJSON()
        m_parser!!.parse(sJSON)
    }
}
