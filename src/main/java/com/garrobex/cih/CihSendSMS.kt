/*
 * Sends an XML-RPC request that CihTemplates.getSendSmsRequest builds from an Attendee and a
 * device ID, and reports the reply to a CihResponseListener under CIH_CMD_SEND_SMS. The success
 * callback uses parseCihResponse to turn the XML reply into a result string, and the JSON payload
 * that comes with an OK result goes into a name-to-value map. getParamValue reads from that map
 * after the callback has run.
 */
package com.garrobex.cih

import android.content.SharedPreferences
import android.util.JsonReader

import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.timetrack.Attendee

import java.io.IOException
import java.io.StringReader

/**
 * The attendee is used only to build the request XML and is not kept, so neither callback passes
 * it back to the listener.
 */
class CihSendSMS(
    listener: CihResponseListener, attendee: Attendee,
    deviceID: String ) : CihBasicRequest() {

    /**
     * Set only by parseJSON; getParamValue returns null while it is unset.
     */
    private var m_parser: ParseJSON? = null

    init {
        val strXML = CihTemplates.getSendSmsRequest(attendee, deviceID)
        m_Listener = listener
        request = CustomBodyStringRequest(
            Constants.CiH_XML_RPC, strXML,
            Response.Listener { response ->
                StratusApp.gLogger.putt("XML response from CIH:\n%s\n", response)
                // The listener receives the result string unchanged, plus a flag that is true only
                // when it matches CIH_SUCCESS ignoring case.
                val strQR = parseCihResponse(response)
                m_Listener!!.onResponse(
                    Constants.CIH_CMD_SEND_SMS,
                    strQR.equals(CihTemplates.CIH_SUCCESS, ignoreCase = true), strQR
                )
            },
            Response.ErrorListener { error ->
                StratusApp.gLogger.putt("error from CIH: %s\n", getErrorMsg(error))
                // Network and server errors skip parsing entirely and report getErrorMsg(error)
                // instead.
                m_Listener!!.onErrorResponse(
                    Constants.CIH_CMD_SEND_SMS,
                    getErrorMsg(error)
                )

            }
        )
    }

    /**
     * Returns an empty string when the reply has no parameters. Otherwise it returns the first
     * parameter's text, or element 0 when that parameter is an array.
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
                StratusApp.gLogger.putt("param%d: %s\n", i, cmd.getParamType(i))
                if (i + 1 >= numParams) break
                i++
            } while (true)
        }
        // Parameter 0 decides the layout: an array packs result and JSON together, otherwise they
        // sit in parameters 0 and 1.
        if (numParams > 0) {
            val type: String? = cmd.getParamType(0)

            // return value is an array?
            if (type!!.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val arraySize = cmd.getParamArraySize(0)
                StratusApp.gLogger.putt("array size %d\n", arraySize)
                // For an array reply ["OK", json], the result becomes "OK" and element 1 is
                // parsed; for ["FAIL"], only the result is returned.
                strCmdResult = cmd.getParamArrayValue(0, 0)!!
                if (strCmdResult.contentEquals("OK")) {
                    parseJSON(cmd.getParamArrayValue(0, 1))
                }
            } else {    // return value is not an array,
                // Requires a String value; a null value or one of another type makes the cast
                // throw.
                strCmdResult = cmd.getParamValue(0) as String
                if (strCmdResult.contentEquals(CihTemplates.CIH_OK)) {
                    val strJSON = cmd.getParamValue(1) as String
                    parseJSON(strJSON)
                }
            }
        }
        // Empty string when the reply carries no parameters.
        return strCmdResult
    }

    override fun parseCihResponse(baData: ByteArray): String? {
        StratusApp.gLogger.putt("CihSendPin.parseCihResponse bytes\n")
        return null
    }

    /**
     * Called only from the OK branches, so a reply whose result is not OK leaves an earlier
     * parser, and its values, in place.
     */
    private fun parseJSON(strJson: String?) {
        m_parser = ParseJSON()
        m_parser!!.parse(strJson)
    }

    /**
     * Looks the name up in the map of the last parsed JSON, or returns null when nothing has been
     * parsed.
     */
    fun getParamValue(strParam: String): String? {
        return if (m_parser != null) m_parser!!.getValueByName(strParam) else null
    }

    /**
     * Holds the key-value pairs of one reply's JSON object; nested structures are not kept.
     */
    private inner class ParseJSON {
        private val m_map = HashMap<String, String?>()

        fun parse(strJson: String?) {
            StratusApp.gLogger.putt("CihSendSMS parse JSON: %s\n", strJson)
            // A null JSON string throws before the reader is created.
            val reader = StringReader(strJson!!)
            val jr = JsonReader(reader)
            try {
                jr.beginObject()
                while (jr.hasNext()) {
                    val strName = jr.nextName()
                    var strVal: String? = null
                    try {
                        // Numbers come back as their text, so {"n":5} stores n="5".
                        strVal = jr.nextString()
                    } catch (ise: IllegalStateException) {
                        StratusApp.gLogger.putt("CihSendSMS IllegalStateException:\n%s\n", ise.message)
                        var b: Boolean? = null
                        try {
                            // Boolean members end up as "true" or "false" in the map.
                            b = jr.nextBoolean()
                        } catch (ex: IllegalStateException) {
                            // Null, object and array values land here and are skipped without an
                            // entry.
                            jr.skipValue()
                        }
                        if (b != null) {
                            strVal = b.toString()
                        }
                    }
                    // Only names with a string, number or boolean value get an entry.
                    if (strVal != null) {
                        m_map[strName] = strVal
                    }
                }
                jr.endObject()
            } catch (e: IOException) {
                // On malformed input the map keeps whatever was read before the error.
                e.printStackTrace()
            }
        }

        fun getValueByName(strName: String): String? {
            return m_map[strName]
        }
    }

    /**
     * This request stores no settings; the method only logs.
     */
    override fun saveSettings(preferences: SharedPreferences?) {
        StratusApp.gLogger.putt("CihSendPin.saveSettings\n")
        return
    }
}
