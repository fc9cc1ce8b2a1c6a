/*
 * Sends a settings request (template version "3.1") over XML-RPC through Volley and reports the
 * outcome to a CihResponseListener under CIH_CMD_GET_SETTINGS_V3_1. When the reply arrives,
 * parseCihResponse reads a status from the first XML-RPC parameter. Only when that status is OK
 * does it hand the JSON text that comes with it to the inner ParseJSON, which flattens it into a
 * name-to-string map. saveSettings and getParamValue read that map afterwards, so they return or
 * store nothing until a reply with an OK status has been parsed.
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

class CihGetSettingsV3_1Request(email: String, orgID: String, listener: CihResponseListener) :
    CihBasicRequest() {
    private var m_parser: ParseJSON? = null

    init {
        val xml = CihTemplates.getSettingsRequest("3.1", email, orgID)
        m_Listener = listener
        // The listener is assigned before the request is built because both callbacks dereference
        // m_Listener with !! when Volley later delivers a reply or an error.
        request = CustomBodyStringRequest(Constants.CiH_XML_RPC, xml,
            Response.Listener { response: String ->
                StratusApp.gLogger.putt("XML response from CIH:\n%s\n", response)
                val answer: String = parseCihResponse(response)
                var result = false
                // Success is a case-insensitive match against CIH_OK; any other answer, including
                // the empty string returned when the reply has no parameters, yields false but is
                // still forwarded as the message.
                if (answer.equals(CihTemplates.CIH_OK, ignoreCase = true)) {
                    result = true
                }
                m_Listener!!.onResponse(Constants.CIH_CMD_GET_SETTINGS_V3_1, result, answer)
            }, Response.ErrorListener { error: VolleyError ->
                StratusApp.gLogger.putt("error from CIH: %s\n", getErrorMsg(error))
                m_Listener!!.onErrorResponse(
                    Constants.CIH_CMD_GET_SETTINGS_V3_1,
                    getErrorMsg(error)
                )
            })
    }

    /**
     * Two reply shapes are accepted: an array whose element 0 is the status and element 1 the
     * JSON, or separate parameters 0 (status) and 1 (JSON); the JSON is parsed only on OK, so a
     * failed reply leaves any earlier map in place.
     */
    override fun parseCihResponse(strMessage: String): String {
        var answer = ""
        StratusApp.gLogger.putt("CihGetSettingsRequest.parseCihResponse\n")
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
     * Byte payloads are not parsed; the caller always gets null.
     */
    override fun parseCihResponse(baData: ByteArray): String? {
        StratusApp.gLogger.putt("CihGetSettingsRequest.parseCihResponse bytes\n")
        return null
    }

    /**
     * The preferences argument is not used; the three time-track fields go to
     * StratusApp.dataManager, and each is saved only when its key was present in the parsed JSON.
     */
    override fun saveSettings(preferences: SharedPreferences?) {
        StratusApp.gLogger.putt("CihGetSettingsRequest.saveSettings\n")
        var s: String? = getParamValue(Constants.CIH_PARAM_TIME_TRACK_F1)
        if (s != null) {
            StratusApp.dataManager.saveS1(s)
        }
        s = getParamValue(Constants.CIH_PARAM_TIME_TRACK_F2)
        if (s != null) {
            StratusApp.dataManager.saveS2(s)
        }
        s = getParamValue(Constants.CIH_PARAM_TIME_TRACK_F3)
        if (s != null) {
            StratusApp.dataManager.saveS3(s)
        }
    }

    private inner class ParseJSON {
        private val m_map: HashMap<String, String> = HashMap()

        fun parse(sJSON: String?) {
            StratusApp.gLogger.putt("CihGetSettingsV3_1Request parse JSON: %s\n", sJSON)
            val stringReader = StringReader(sJSON!!)
            val reader = JsonReader(stringReader)
            try {
                reader.beginObject()
                while (reader.hasNext()) {
                    val name: String = reader.nextName()
                    var value: String? = null
                    try {
                        // Android's JsonReader also returns numbers as text here, so
                        // {"a":"x","c":5} yields "x" and "5"; booleans, nulls, objects and arrays
                        // throw IllegalStateException and fall to the fallbacks below.
                        value = reader.nextString()
                    } catch (ex: IllegalStateException) {
                        StratusApp.gLogger.putt("CihGetSettingsV3_1Request IllegalStateException:\n%s\n", ex.message)
                        // value is not a string; try reading it as a boolean
                        var b: Boolean? = null
                        try {
                            b = reader.nextBoolean()
                        } catch (ex2: IllegalStateException) {
                            // Nulls, objects and arrays end up here; skipValue consumes them so
                            // the loop stays aligned on the next name, and the key is left out of
                            // the map.
                            reader.skipValue()
                        }
                        if (b != null) {
                            value = b.toString()
                        }
                    }
                    if (value != null) {
                        m_map[name] = value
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
        var ret: String? = null
        if (m_parser != null) {
            ret = m_parser!!.getValueByName(strParam)
        }
        return ret
    }

    private fun parseJSON(sJSON: String?) {
        // A fresh ParseJSON replaces the previous one, so keys from an earlier reply never mix
        // with the current one.
        m_parser = ParseJSON()
        m_parser!!.parse(sJSON)
    }
}
