/*
 * Requests settings from the CiH_XML_RPC endpoint with a login and password, then keeps the
 * returned JSON as a flat name-to-value map. The init block sends the request with a retry policy
 * and routes replies to parseCihResponse. That method's status string, compared with CIH_OK
 * ignoring case, becomes the listener's success flag. When the status matches, the reply's second
 * value is parsed as JSON, and getParamValue reads from that map afterwards. getParamValue
 * therefore only returns values after a successful response, and saveSettings only logs.
 */
package com.garrobex.cih

import android.content.SharedPreferences
import android.util.JsonReader
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import java.io.IOException
import java.io.Reader
import java.io.StringReader
import java.util.HashMap

class CihGetSettingsRequest(strLogin: String, strPassword: String, listener: CihResponseListener)
    : CihBasicRequest() {

    private var m_parser: ParseJSON? = null

    init {
        val strBody = CihTemplates.getSettingsRequest("2.0", strLogin, strPassword)

        m_Listener = listener

        request = CustomBodyStringRequest(Constants.CiH_XML_RPC, strBody,
            Response.Listener<String> {  strMessage ->
                StratusApp.gLogger.putt("XML response from CIH:\n%s\n", strMessage)
                val strResult = parseCihResponse(strMessage)
                m_Listener!!.onResponse(Constants.CIH_CMD_GET_SETTINGS, strResult.equals(CihTemplates.CIH_OK, ignoreCase = true),strResult)
            },
            Response.ErrorListener { error ->
                // Error handling
                StratusApp.gLogger.putt("error from CIH: %s\n", getErrorMsg(error))
                m_Listener!!.onErrorResponse(Constants.CIH_CMD_GET_SETTINGS, getErrorMsg(error))
            })
        // Volley's policy here uses a 3000 ms first timeout and up to 2 retries. With multiplier
        // 1, each retry doubles the timeout, so the attempts wait 3000, 6000 and 12000 ms.
        request!!.setRetryPolicy(DefaultRetryPolicy(3000, 2, 1f))
    }

    override fun parseCihResponse(strMessage: String): String {
        StratusApp.gLogger.putt("CihGetSettingsRequest.parseCihResponse\n")
        val parser = XMLRPCParser.parse(strMessage)
        val nParamsNum = parser.paramsNum

        if (nParamsNum > 0) {
            for (i in 0 until nParamsNum) {
                StratusApp.gLogger.putt("param%d: %s\n", i, parser.getParamType(i))
            }
        }

        var strResult = ""
        if (nParamsNum > 0) {
            val strParamType = parser.getParamType(0)
            if (strParamType!!.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val nArraySize = parser.getParamArraySize(0)
                StratusApp.gLogger.putt("array size %d\n", nArraySize)
                strResult = parser.getParamArrayValue(0, 0)!!
                // The status and the JSON payload share one array, at index 0 and 1. Only an
                // exact, case-sensitive "OK" triggers parsing, even though the listener's flag
                // ignores case.
                if (strResult.contentEquals("OK"))
                    parseJSON(parser.getParamArrayValue(0, 1))
            } else {
                // Without an array, the status is the first parameter and the JSON is the second.
                // The JSON is parsed only when the status exactly equals CIH_OK.
                strResult = parser.getParamValue(0) as String
                if (strResult.contentEquals(CihTemplates.CIH_OK))
                    parseJSON(parser.getParamValue(1) as String)
            }
        }
        return strResult
    }

    override fun parseCihResponse(baData: ByteArray): String? {
        StratusApp.gLogger.putt("CihGetSettingsRequest.parseCihResponse bytes\n")
        return null
    }

    private fun parseJSON(strJson: String?) {
        // Each successful response replaces the whole map, so values from an earlier reply do not
        // survive.
        m_parser = ParseJSON()
        if (m_parser != null) {
            m_parser!!.parse(strJson)
        }
    }

    /**
     * Returns null before any successful parse, for a name the JSON lacked, and for a name whose
     * value was skipped.
     */
    fun getParamValue(strParam: String): String? {
        return if (m_parser != null) {
            m_parser!!.getValueByName(strParam)
        } else null
    }

    public override fun saveSettings(preferences: SharedPreferences?) {
        StratusApp.gLogger.putt("CihGetSettingsRequest.saveSettings\n")
    }

    private inner class ParseJSON {

        private val m_map: HashMap<String,String> = HashMap<String, String>()

        fun parse(strJson: String?) {
            StratusApp.gLogger.putt("CihGetSettingsRequest parse JSON: %s\n", strJson)
            val jsonStream: Reader = StringReader(strJson!!)
            val jsonReader = JsonReader(jsonStream)
            try {
                jsonReader.beginObject()
                // Strings and numbers are stored as text, and booleans as "true" or "false".
                // Nulls, arrays and nested objects are skipped, so {"a":5,"b":true,"c":[1]} stores
                // a="5" and b="true". A repeated name keeps its last value.
                while (jsonReader.hasNext()) {
                    val strName = jsonReader.nextName()
                    var strValue: String? = null
                    try {
                        strValue = jsonReader.nextString()
                    } catch (ex: IllegalStateException) {
                        StratusApp.gLogger.putt("CihGetSettingsRequest IllegalStateException:\n%s\n", ex.message)
                        var bValue: Boolean? = null
                        try {
                            bValue = jsonReader.nextBoolean()
                        } catch (exx: IllegalStateException) {
                            jsonReader.skipValue()
                        }
                        if (bValue != null) strValue = bValue.toString()
                    }
                    if (strValue != null) {
                        m_map[strName] = strValue
                    }

                }
                jsonReader.endObject()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        fun getValueByName(strName: String): String? {
            return m_map[strName]
        }
    }


}
