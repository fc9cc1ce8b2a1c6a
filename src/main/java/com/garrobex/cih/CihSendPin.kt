/*
 * Sends an XML-RPC request that CihTemplates.getPinRequest builds from an organization ID and an
 * email, and reports the outcome to a CihResponseListener under CIH_CMD_GET_PIN. The Volley
 * success callback runs parseCihResponse, which reads the result from the first reply parameter
 * and, on OK, parses the JSON that follows into the map held by m_parser. Callers then read
 * individual values through getParamValue; until such a reply arrives, every lookup returns null.
 */
package com.garrobex.cih

import android.content.SharedPreferences
import android.util.JsonReader

import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp

import java.io.IOException
import java.io.StringReader

/**
 * orgID and email feed only the template; the listener is stored in the inherited m_Listener.
 */
class CihSendPin (
    orgID: String, // ID of the organization
    email: String, // email address of the employee
    listener: CihResponseListener // Response Listener
) : CihBasicRequest() {

    /**
     * Replaced by each successful parse; it stays null after replies whose result is not OK.
     */
    private var m_parser: ParseJSON? = null

    init {
        val strXML = CihTemplates.getPinRequest(orgID, email)
        m_Listener = listener
        request = CustomBodyStringRequest(
            Constants.CiH_XML_RPC, strXML,
            Response.Listener { response ->
                StratusApp.gLogger.putt("XML response from CIH:\n%s\n", response)
                // parseCihResponse runs inside the Volley callback, so a cast or null failure
                // during parsing is thrown from this callback before the listener is told
                // anything.
                val strQR = parseCihResponse(response)
                // Success means a case-insensitive match with CIH_SUCCESS; any other result,
                // including an empty one, still arrives here with a false flag.
                m_Listener!!.onResponse(
                    Constants.CIH_CMD_GET_PIN,
                    strQR.equals(CihTemplates.CIH_SUCCESS, ignoreCase = true), strQR
                )
            },
            Response.ErrorListener { error ->
                StratusApp.gLogger.putt("error from CIH: %s\n", getErrorMsg(error))
                // getErrorMsg is evaluated twice, once for the log and once for the listener, on
                // the same VolleyError.
                m_Listener!!.onErrorResponse(
                    Constants.CIH_CMD_GET_PIN,
                    getErrorMsg(error)
                )

            }
        )
    }

    /**
     * Decodes the reply in two layers: the XML-RPC envelope gives the result code, and a JSON
     * payload, read only on OK, gives the named values.
     */
    override fun parseCihResponse(strMessage: String): String {
        StratusApp.gLogger.putt("CihSendPin.parseCihResponse\n")
        var strCmdResult = ""
        val cmd = XMLRPCParser.parse(strMessage)   // parse the XML RPC command

        // print out sent parameters
        val numParams = cmd.paramsNum
        if (numParams > 0) {
            var i = 0
            do {
                // Diagnostic only; with numParams of 1 it logs param0 and exits on the first
                // check.
                StratusApp.gLogger.putt("param%d: %s\n", i, cmd.getParamType(i))
                if (i + 1 >= numParams) break
                i++
            } while (true)
        }
        // With zero parameters nothing is parsed and the empty initial result is returned.
        if (numParams > 0) {
            val type: String? = cmd.getParamType(0)

            // return value is an array?
            if (type!!.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val arraySize = cmd.getParamArraySize(0)
                StratusApp.gLogger.putt("array size %d\n", arraySize)
                // The array form compares against the literal "OK", while the plain form below
                // compares against CihTemplates.CIH_OK.
                strCmdResult = cmd.getParamArrayValue(0, 0)!!
                if (strCmdResult.contentEquals("OK")) {
                    parseJSON(cmd.getParamArrayValue(0, 1))
                }
            } else {    // return value is not an array,
                // A non-null String is required here; a null or a value of another type makes the
                // cast throw.
                strCmdResult = cmd.getParamValue(0) as String
                if (strCmdResult.contentEquals(CihTemplates.CIH_OK)) {
                    // On OK, a second parameter holding a String is required, or the cast throws.
                    val strJSON = cmd.getParamValue(1) as String
                    parseJSON(strJSON)
                }
            }
        }
        return strCmdResult
    }

    /**
     * Always returns null after logging, so byte replies carry no result.
     */
    override fun parseCihResponse(baData: ByteArray): String? {
        StratusApp.gLogger.putt("CihSendPin.parseCihResponse bytes\n")
        return null
    }

    private fun parseJSON(strJson: String?) {
        m_parser = ParseJSON()
        m_parser!!.parse(strJson)
    }

    /**
     * Returns value by param name from the Map of JSON data
     * @param strParam name of the parameter to retrieve the value
     * @return Value of the specified parameter
     */
    fun getParamValue(strParam: String): String? {
        // Null comes back both before any parse and for names missing from the last parsed JSON,
        // so the two cases look the same to the caller.
        return if (m_parser != null) m_parser!!.getValueByName(strParam) else null
    }

    /**
     * Class for parsing JSON data returned by CIH.
     */
    private inner class ParseJSON {
        /**
         * Keys are the JSON member names; values are strings, with booleans stored as "true" or
         * "false".
         */
        private val m_map = HashMap<String, String?>()

        fun parse(strJson: String?) {
            StratusApp.gLogger.putt("CihSendPin parse JSON: %s\n", strJson)
            // A null argument throws here, outside the try, and propagates out through
            // parseCihResponse.
            val reader = StringReader(strJson!!)
            val jr = JsonReader(reader)
            try {
                // The top level must be an object; if it is not, beginObject throws
                // IllegalStateException, which propagates to the caller.
                jr.beginObject()
                while (jr.hasNext()) {
                    val strName = jr.nextName()
                    var strVal: String? = null
                    try {
                        strVal = jr.nextString()
                    } catch (ise: IllegalStateException) {
                        StratusApp.gLogger.putt("CihSendPin IllegalStateException:\n%s\n", ise.message)
                        var b: Boolean? = null
                        try {
                            // Retried as a boolean only after nextString has refused the token.
                            b = jr.nextBoolean()
                        } catch (ex: IllegalStateException) {
                            // skipValue consumes the unreadable value so the loop can continue
                            // with the next name.
                            jr.skipValue()
                        }
                        if (b != null) {
                            strVal = b.toString()
                        }
                    }
                    if (strVal != null) {
                        m_map[strName] = strVal
                    }
                }
                jr.endObject()
            } catch (e: IOException) {
                // Parsing ends at the first malformed token; entries read before it are kept.
                e.printStackTrace()
            }
        }

        fun getValueByName(strName: String): String? {
            return m_map[strName]
        }
    }

    /**
     * Stores nothing; preferences is ignored.
     */
    override fun saveSettings(preferences: SharedPreferences?) {
        StratusApp.gLogger.putt("CihSendPin.saveSettings\n")
        return
    }
}
