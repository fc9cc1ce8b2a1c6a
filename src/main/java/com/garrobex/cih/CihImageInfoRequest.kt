/*
 * Builds an image-info request from org id, email, device id and file name, and sends it through a
 * RequestFuture so the caller waits on the future for the raw XML reply. The static
 * parseCihResponseString turns that XML into a name/value map: it finds a JSON payload containing
 * "md5", and parse flattens the object's string, number and boolean values into one map kept in
 * the companion object. Because that map is shared and cleared on every call, the returned
 * reference shows only the latest reply. The instance parseCihResponse only extracts the status
 * string.
 */
package com.garrobex.cih

import android.content.SharedPreferences
import android.util.JsonReader
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.RequestFuture
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import java.io.IOException
import java.io.StringReader

// requests image info from CIH; the response JSON is parsed into a name/value map
class CihImageInfoRequest(fileName: String,
                          email: String,
                          orgID: String,
                          deviceID: String,
                          future: RequestFuture<String>
) : CihBasicRequest() {

    init {
        val strRequest = CihTemplates.getImageInfoRequest(orgID, email, deviceID, fileName)
        // The reply goes to the supplied future rather than to a listener.
        requestFuture = CustomBodyStringRequestFuture(Constants.CiH_XML_RPC,
                strRequest,
                future)

        // 3 s timeout, 2 retries, backoff multiplier 1
        requestFuture!!.setRetryPolicy(DefaultRetryPolicy(3000, 2, 1F))
    }

    /**
     * Returns the status from array element 0 of param 0, or from param 0 itself when param 0
     * isn't an array.
     */
    override fun parseCihResponse(strMessage: String): String {
        StratusApp.gLogger.putt("CihImageInfoRequest.parseCihResponse\n")

        val parser = XMLRPCParser.parse(strMessage)
        var strValue = ""

        // Only logs each param's type; no state changes.
        val nParams = parser.paramsNum
        if (nParams > 0) {
            var i = 0
            var j = i + 1
            StratusApp.gLogger.putt("param%d: %s\n", i, parser.getParamType(i))
            if (j < nParams) {
                do {
                    i = j++
                    StratusApp.gLogger.putt("param%d: %s\n", i, parser.getParamType(i))
                } while (j < nParams)
            }
        }

        if (nParams > 0) {
            // check if we have array
            var strType: String = parser.getParamType(0)!!
            if ( strType.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val nSize = parser.getParamArraySize(0)
                StratusApp.gLogger.putt("array size %d\n", nSize)
                strValue = parser.getParamArrayValue(0, 0)!!
                if (strValue.contentEquals("OK")) {
                    parseJSON(parser.getParamArrayValue(0, 1))
                }
            }
            else { // value
                // Both casts throw ClassCastException if the param isn't a String.
                strValue = parser.getParamValue(0) as String
                if (strValue.contentEquals(CihTemplates.CIH_OK)) {
                    parseJSON(parser.getParamValue(1) as String)
                }
            }
        }
        return strValue
    }

    /**
     * Byte replies aren't parsed; null is returned.
     */
    override fun parseCihResponse(baData: ByteArray): String? {
        StratusApp.gLogger.putt("CihImageInfoRequest.parseCihResponse bytes\n")
        return null
    }

    override fun saveSettings(preferences: SharedPreferences?) {
        StratusApp.gLogger.putt("CihImageInfoRequest.saveSettings\n")
    }

    private fun parseJSON(strJson: String?) {
    }

    companion object {
        /**
         * One map shared by every caller; parseCihResponseString clears it before each reply
         * is parsed.
         */
        private val m_map: HashMap<String, String> = HashMap<String, String>()

        /**
         * Returns the shared map itself, so a caller that keeps it sees it emptied and refilled by
         * the next call and should copy it if needed.
         */
        fun parseCihResponseString(strMessage: String):  HashMap<String, String> {
            m_map.clear()
            StratusApp.gLogger.putt("CihImageInfoRequest.parseCihResponse\n")

            val parser = XMLRPCParser.parse(strMessage)

            val nParams = parser.paramsNum
            if (nParams > 0) {
                var i = 0
                var j = i + 1
                StratusApp.gLogger.putt("param%d: %s\n", i, parser.getParamType(i))
                if (j < nParams) {
                    do {
                        i = j++
                        StratusApp.gLogger.putt("param%d: %s\n", i, parser.getParamType(i))
                    } while (j < nParams)
                }
            }

            if (nParams > 0) {
                // check if we have array
                val strType: String = parser.getParamType(0)!!
                if ( strType.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                    // nSize > 1 keeps element 1 from being read when the array holds only the
                    // status.
                    val nSize = parser.getParamArraySize(0)
                    StratusApp.gLogger.putt("array size %d\n", nSize)
                    val strValue: String = parser.getParamArrayValue(0, 0)!!
                    // The payload (element 1) is parsed only when its text contains "md5";
                    // otherwise the cleared map is returned empty.
                    if (nSize > 1 && parser.getParamArrayValue(0, 1)?.contains("md5") == true) {
                        parse(parser.getParamArrayValue(0, 1))
                    }
                }
                else { // value
                    // In the value form the JSON is looked for in param 0 itself, with no status
                    // check.
                    if ((parser.getParamValue(0) as String).contains("md5")) {
                        parse(parser.getParamValue(0) as String)
                    }
                }
            }
            return m_map
        }


        /**
         * Adds to m_map without clearing it, so calling parse directly merges into whatever the
         * last reply left.
         */
        fun parse(strJson: String?) {
            StratusApp.gLogger.putt("CihImageInfoRequest parse JSON: %s\n", strJson)

            // A null string throws here, outside the try block.
            val stringReader = StringReader(strJson!!)
            val jsonReader = JsonReader(stringReader)
            try {
                jsonReader.beginObject() // Start processing the JSON object
                while (jsonReader.hasNext()) { // Loop through all keys
                    val strKey: String = jsonReader.nextName()
                    var strValue: String? = null
                    try {
                        // Strings and numbers come back as text; if that throws, a boolean is
                        // tried and stored as "true" or "false"; null, objects and arrays are
                        // skipped and their key left out. E.g. {"a":"x","n":12,"f":true,"z":null}
                        // gives a=x, n=12, f=true.
                        strValue = jsonReader.nextString()
                    } catch (e: IllegalStateException) {
                        StratusApp.gLogger.putt("CihImageInfoRequest IllegalStateException:\n%s\n", e.message)
                        var b: Boolean? = null
                        try {
                            b = jsonReader.nextBoolean()
                        } catch (e: IllegalStateException) {
                            jsonReader.skipValue()
                        }
                        if (b != null) {
                            strValue = b.toString()
                        }
                    }
                    if (strValue != null) {
                        m_map[strKey] = strValue
                    }
                }
                jsonReader.endObject() // Stop processing the JSON object
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /**
         * Reads the shared map, so the result reflects the most recent parse.
         */
        fun getValueByName(strName: String): String? {
            return m_map[strName]
        }
    }
}
