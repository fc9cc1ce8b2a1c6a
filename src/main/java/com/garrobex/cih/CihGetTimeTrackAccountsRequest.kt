/*
 * Builds a settings request (version "4.0") from the login and password, sends it as an XML-RPC
 * body, and reports the reply to the listener under the CIH_CMD_TIMETRACK_GET_ACCOUNTS command id.
 * On a reply, parseCihResponse pulls a status string and, only when that status is OK, a JSON
 * payload whose "Group members" array fills members. saveSettings then joins members with commas
 * and passes them to the time-track DataManager, so it has an effect only after a successful parse
 * has set members. Transport errors skip parsing and go straight to onErrorResponse with the same
 * command id.
 */
package com.garrobex.cih

import android.content.SharedPreferences
import android.util.JsonReader
import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.data.DataManager
import java.io.IOException
import java.io.StringReader

// requests Time Track settings and parses the group members list from JSON
class CihGetTimeTrackAccountsRequest(strLogin: String, strPassword: String, listener: CihResponseListener) : CihBasicRequest() {

    /**
     * Created anew by each parseJSON call and null until then, so getParamValue must only be
     * called after an OK reply has been parsed, or the !! throws.
     */
    private var m_parser: ParseJSON? = null
    /**
     * Stays null unless the JSON held a "Group members" key, in which case saveSettings does
     * nothing.
     */
    internal var members: MutableList<String>? = null

    init {
        val strRequest = CihTemplates.getSettingsRequest("4.0", strLogin, strPassword)
        m_Listener = listener
        request = CustomBodyStringRequest(
                Constants.CiH_XML_RPC,
                strRequest,
                Response.Listener { response ->
                    StratusApp.gLogger.putt("CihGetTimeTrackAccountsRequest XML response from CIH:\n%s\n", response)
                    val strCihResponse = parseCihResponse(response)
                    // The success flag compares the returned status with CIH_OK ignoring case, so
                    // "ok" and "OK" both count as success.
                    m_Listener!!.onResponse(Constants.CIH_CMD_TIMETRACK_GET_ACCOUNTS, strCihResponse.equals(CihTemplates.CIH_OK, ignoreCase = true), strCihResponse)
                },
                Response.ErrorListener { error ->
                    StratusApp.gLogger.putt("CihGetTimeTrackAccountsRequest error from CIH: %s\n", getErrorMsg(error))
                    m_Listener!!.onErrorResponse(Constants.CIH_CMD_TIMETRACK_GET_ACCOUNTS, getErrorMsg(error))
        })
    }

    override fun parseCihResponse(strMessage: String): String {
        StratusApp.gLogger.putt("CihGetTimeTrackAccountsRequest.parseCihResponse\n")
        StratusApp.gLogger.putt("CihGetTimeTrackAccountsRequest  %s\n", strMessage)

        val parser = XMLRPCParser.parse(strMessage)
        var strValue = ""

        // Only logs the type of every param, index 0 to nParams-1; for nParams 3 it logs 0, 1 and
        // 2 and changes no state.
        val nParams = parser.paramsNum
        if (nParams > 0) {
            var i = 0
            var j = i + 1
            StratusApp.gLogger.putt("CihGetTimeTrackAccountsRequest param%d: %s\n", i, parser.getParamType(i))
            if (j < nParams) {
                do {
                    i = j++
                    StratusApp.gLogger.putt("CihGetTimeTrackAccountsRequest param%d: %s\n", i, parser.getParamType(i))
                } while (j < nParams)
            }
        }

        if (nParams > 0) {
            // check if we have array
            var strType = parser.getParamType(0)!!
            // Array form: element 0 of param 0 is the status and element 1 the JSON payload,
            // parsed only when the status is exactly "OK" (contentEquals is case-sensitive).
            if ( strType.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val nSize = parser.getParamArraySize(0)
                StratusApp.gLogger.putt("array size %d\n", nSize)
                strValue = parser.getParamArrayValue(0, 0)!!
                if (strValue.contentEquals("OK")) {
                    parseJSON(parser.getParamArrayValue(0, 1))
                }
            }
            else { // value
                // Value form: the status is param 0 and the JSON is param 1; the casts throw
                // ClassCastException if either param isn't a String.
                strValue = parser.getParamValue(0) as String
                if (strValue.contentEquals(CihTemplates.CIH_OK)) {
                    parseJSON(parser.getParamValue(1) as String)
                }
            }
        }
        // Whatever status was found is returned; the listener decides success from it.
        return strValue
    }

    /**
     * Byte replies aren't parsed; null is returned.
     */
    override fun parseCihResponse(baData: ByteArray): String? {
        StratusApp.gLogger.putt("CihGetTimeTrackAccountsRequest.parseCihResponse bytes\n")
        return null
    }

    private fun parseJSON(strJson: String?) {
        m_parser = ParseJSON()
        m_parser!!.parse(strJson)
    }

    fun getParamValue(strParam: String): String? {
        return m_parser!!.getValueByName(strParam)
    }

    /**
     * Nothing is written to preferences; the list goes to the time-track DataManager instead.
     */
    override fun saveSettings(preferences: SharedPreferences?) {
        StratusApp.gLogger.putt("CihGetTimeTrackAccountsRequest.saveSettings\n")
        // save Accounts list comma separated
        if (members != null) {
            if (members!!.size > 0) {
                // Each item is followed by a comma, so ["a","b"] is stored as "a,b," with a
                // trailing comma.
                val sb = StringBuilder()
                for (item in members!!) {
                    sb.append(item)
                    sb.append(",")
                }
                val ManagerTT: DataManager = (StratusApp.context as StratusApp).timeTrackDataManager
                val strBuf: String = sb.toString()
                ManagerTT.setAccountList(strBuf)
            }
        }
    }

    // class to parse JSON
    private inner class ParseJSON {
        private val m_map: HashMap<String, String> = HashMap<String, String>()

        fun parse(strJson: String?) {
            StratusApp.gLogger.putt("CihGetTimeTrackAccountsRequest parse JSON: %s\n", strJson)

            // A null payload throws here, before the try block, so the exception reaches the
            // caller of parseCihResponse.
            val stringReader = StringReader(strJson!!)
            val jsonReader = JsonReader(stringReader)

            try {
                // Expects a top-level object; every key other than "Group members" has its whole
                // value skipped.
                jsonReader.beginObject() // Start processing the JSON object
                while (jsonReader.hasNext()) { // Loop through all keys
                    val strKey: String? = jsonReader.nextName()
                    when (strKey)
                    {
                        "Group members" -> {
                            // A fresh list for each occurrence of the key, so a repeated key keeps
                            // only the last array.
                            members = ArrayList<String>()
                            jsonReader.beginArray()
                            while (jsonReader.hasNext()) {
                                // JsonReader returns numbers as their text; any other element type
                                // throws IllegalStateException, caught below, leaving the list
                                // with the items read so far.
                                members!!.add(jsonReader.nextString())
                            }
                            jsonReader.endArray()
                        }
                        else -> jsonReader.skipValue()
                    }
                }
                jsonReader.endObject() // Stop processing the JSON object
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

        fun getValueByName(strName: String): String? {
            return m_map[strName]
        }
    }
}
