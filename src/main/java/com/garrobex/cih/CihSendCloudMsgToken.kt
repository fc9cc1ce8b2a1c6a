/*
 * Builds an XML-RPC request from an organization ID, an employee email, a device ID and a cloud
 * messaging token, then turns the server's reply into a result string for a CihResponseListener.
 * The constructor renders the XML through CihTemplates and attaches Volley success and error
 * callbacks. On success, parseCihResponse pulls out the result and, when it reports OK, hands the
 * accompanying JSON to the inner ParseJSON class. That map stays in m_parser, so getParamValue
 * returns data only after such a reply, and every new parse replaces it.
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
 * The four strings are used only to render the request template; none of them is kept as a field.
 */
class CihSendCloudMsgToken(
    orgID: String, // ID of the organization
    email: String, // email address of the employee
    deviceID: String, // device ID
    token: String, // cloud messaging token
    listener: CihResponseListener // Response Listener
) : CihBasicRequest() {

    /**
     * Null until a reply whose result is OK has been parsed; getParamValue reads through it and
     * returns null while it is unset.
     */
    private var m_parser: ParseJSON? = null

    init {
        val strXML =
            CihTemplates.getCloudMsgTokenRequest(orgID, email, deviceID, token)
        // Both callbacks dereference m_Listener with !!, so it must be assigned here, before any
        // reply can arrive.
        m_Listener = listener
        request = CustomBodyStringRequest(
            Constants.CiH_XML_RPC, strXML,
            Response.Listener { response ->
                StratusApp.gLogger.putt("XML response from CIH:\n%s\n", response)
                // The flag passed on is true only when the result equals CIH_SUCCESS, ignoring
                // case; the raw result string goes along as the third argument.
                val strQR = parseCihResponse(response)
                m_Listener!!.onResponse(
                    Constants.CIH_CMD_SEND_CLOUD_TOKEN,
                    strQR.equals(CihTemplates.CIH_SUCCESS, ignoreCase = true), strQR
                )
            },
            Response.ErrorListener { error ->
                StratusApp.gLogger.putt("error from CIH: %s\n", error.localizedMessage)
                // Failures pass the exception's localized message straight through, under the same
                // command constant that the success path uses.
                m_Listener!!.onErrorResponse(Constants.CIH_CMD_SEND_CLOUD_TOKEN, error.localizedMessage)

            }
        )
    }

    /**
     * Returns the first parameter's result text, or an empty string when the reply has no
     * parameters. For an array reply such as ["OK", "{...}"], element 0 becomes the result and
     * element 1 is parsed as JSON. For plain parameters, param 0 is the result and param 1 holds
     * the JSON.
     */
    override fun parseCihResponse(strMessage: String): String {
        StratusApp.gLogger.putt("CihSendPin.parseCihResponse\n")
        var strCmdResult = ""
        val cmd = XMLRPCParser.parse(strMessage)   // parse the XML RPC command

        // print out sent parameters
        val numParams = cmd.paramsNum
        if (numParams > 0) {
            var i = 0
            // Logs every parameter type: with three parameters it logs param0, param1 and param2,
            // then breaks once i + 1 reaches 3.
            do {
                StratusApp.gLogger.putt("param%d: %s\n", i, cmd.getParamType(i))
                if (i + 1 >= numParams) break
                i++
            } while (true)
        }
        if (numParams > 0) {
            val type: String? = cmd.getParamType(0)

            // return value is an array?
            if (type!!.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val arraySize = cmd.getParamArraySize(0)
                StratusApp.gLogger.putt("array size %d\n", arraySize)
                // A null element 0 throws NullPointerException; the JSON is parsed only when the
                // result is exactly "OK", with case counted.
                strCmdResult = cmd.getParamArrayValue(0, 0)!!
                if (strCmdResult.contentEquals("OK")) {
                    parseJSON(cmd.getParamArrayValue(0, 1))
                }
            } else {    // return value is not an array,
                // A non-String value throws ClassCastException at the cast, and a null value
                // throws NullPointerException at the !!.
                strCmdResult = (cmd.getParamValue(0) as String?)!!
                if (strCmdResult.contentEquals(CihTemplates.CIH_OK)) {
                    val strJSON = cmd.getParamValue(1) as String?
                    parseJSON(strJSON)
                }
            }
        }
        return strCmdResult
    }

    /**
     * Byte replies are not interpreted; this overload only logs and returns null.
     */
    override fun parseCihResponse(baData: ByteArray): String? {
        StratusApp.gLogger.putt("CihSendPin.parseCihResponse bytes\n")
        return null
    }

    /**
     * Each call creates a fresh parser, which discards the map from any earlier reply.
     */
    private fun parseJSON(strJson: String?) {
        m_parser = ParseJSON()
        m_parser!!.parse(strJson)
    }

    fun getParamValue(strParam: String): String? {
        return if (m_parser != null) m_parser!!.getValueByName(strParam) else null
    }

    private inner class ParseJSON {
        private val m_map = HashMap<String, String?>()

        /**
         * Reads one flat JSON object into the map. For {"a":"x","b":true,"c":3,"d":null} it stores
         * a="x", b="true" and c="3", and leaves d out.
         */
        fun parse(strJson: String?) {
            StratusApp.gLogger.putt("CihSendPin parse JSON: %s\n", strJson)
            val reader = StringReader(strJson!!)
            val jr = JsonReader(reader)
            try {
                jr.beginObject()
                while (jr.hasNext()) {
                    val strName = jr.nextName()
                    var strVal: String? = null
                    try {
                        // nextString also returns numbers in string form; booleans, nulls, objects
                        // and arrays throw IllegalStateException and fall to the handler below.
                        strVal = jr.nextString()
                    } catch (ise: IllegalStateException) {
                        StratusApp.gLogger.putt("CihSendPin IllegalStateException:\n%s\n", ise.message)
                        var b: Boolean? = null
                        try {
                            b = jr.nextBoolean()
                        } catch (ex: IllegalStateException) {
                            // Null, object and array values are consumed without an entry, so
                            // their names later read back as null.
                            jr.skipValue()
                        }
                        if (b != null) {
                            strVal = b.toString()
                        }
                    }
                    // A repeated name overwrites the value stored earlier.
                    if (strVal != null) {
                        m_map[strName] = strVal
                    }
                }
                jr.endObject()
            } catch (e: IOException) {
                // Malformed JSON stops parsing here, and any pairs read before the error remain in
                // the map.
                e.printStackTrace()
            }
        }

        fun getValueByName(strName: String): String? {
            return m_map[strName]
        }
    }

    /**
     * Nothing is written to preferences for this request; the call only logs.
     */
    override fun saveSettings(preferences: SharedPreferences?) {
        StratusApp.gLogger.putt("CihSendPin.saveSettings\n")
        return
    }

}
