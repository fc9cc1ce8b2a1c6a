/*
 * Sends an XML-RPC verify-PIN request to CIH through Volley and reports the outcome to a
 * CihResponseListener. The constructor builds the request from CihTemplates and wires both Volley
 * callbacks. On a reply, parseCihResponse extracts the status and, when it signals OK, hands the
 * accompanying JSON text to the inner ParseJSON, whose flat name-to-value map callers then read
 * through getParamValue. Those values exist only after a reply has been parsed, so getParamValue
 * gives them only from or after the listener's onResponse.
 */
package com.garrobex.cih

import android.content.SharedPreferences
import android.util.JsonReader

import com.android.volley.VolleyError
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp

import java.io.IOException
import java.io.StringReader
import java.util.HashMap

// Verifies a PIN with CIH and keeps the JSON parameters returned with the result
class CihVerifyPin(orgID: String,
                               email: String,
                               pin: String,
                               deviceID: String,
                               listener: CihResponseListener) : CihBasicRequest(){

    /**
     * Reads one flat JSON object into a map of strings. Each value is tried first as a string,
     * which JsonReader also accepts for numbers, then as a boolean; anything else, such as null,
     * an array or a nested object, is skipped. For example {"a":"x","b":true,"c":5,"d":{}} yields
     * a=x, b=true, c=5 and no entry for d.
     */
    private inner class ParseJSON {
        private val m_map = HashMap<String, String>();

        fun parse(strJson: String?){
            StratusApp.gLogger.putt("CihVerifyPin parse JSON: %s\n", strJson)
            // strJson must be non-null; a null value throws before parsing starts.
            val reader = JsonReader(StringReader(strJson!!))
            try {
                reader.beginObject()
                while (reader.hasNext()) {
                    val strName : String = reader.nextName()
                    //parser JSON has to know the type of data,etherwise JSonReader
                    //IllegalStateException
                    var strValue : String? = null
                    try{
                        strValue = reader.nextString()
                    } catch(e: IllegalStateException){
                        StratusApp.gLogger.putt("CihVerifyPin IllegalStateException:\n%s\n",
                                                e.message)
                        var flag : Boolean? = null
                        try{
                            flag = reader.nextBoolean()
                        }catch(e: IllegalStateException) {
                            reader.skipValue()
                        }
                        if(flag != null){
                            strValue = flag.toString()
                        }
                    }
                     if(strValue != null) {
                         m_map[strName] = strValue
                     }
                }
                reader.endObject()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        fun getValueByName(strName: String): String?{
            return m_map[strName]
        }
    }

    /**
     * Null until a reply with an OK status has been parsed; each such reply replaces it with a
     * fresh parser, dropping earlier values.
     */
    private var m_parser: ParseJSON? = null

    init{
        //let Volley create XMLRPC based request and set the error listener
        var strXmlRpcRequest: String = CihTemplates.getVerifyPinRequest(orgID, email, pin, deviceID)
        m_Listener = listener
        request = CustomBodyStringRequest(Constants.CiH_XML_RPC,
                                           strXmlRpcRequest,
                                           { response ->
                                                StratusApp.gLogger.putt("CihVerifyPin XML response from CIH:\n%s\n", response)
                                                // The success flag is true only for a status equal
                                                // to CIH_SUCCESS, ignoring case, and a null status
                                                // compares false. The raw status is passed on as
                                                // well.
                                                var ncrStatusCode: String? = parseCihResponse(response)
                                                m_Listener!!.onResponse(Constants.CIH_CMD_VERIFY_PIN,
                                                                        ncrStatusCode.equals(CihTemplates.CIH_SUCCESS, true),
                                                                        ncrStatusCode)
                                           },
                                           { error ->
                                                StratusApp.gLogger.putt("CihVerifyPin error from CIH: %s\n", getErrorMsg(error))
                                                m_Listener!!.onErrorResponse(Constants.CIH_CMD_VERIFY_PIN, getErrorMsg(error))
                                        })

    }

    /**
     * Returns an empty string when there are no params. For an array reply the status is array
     * element 0 and the JSON is element 1, parsed only when the status is the literal "OK". For
     * scalar params the status is param 0 and the JSON is param 1, parsed only when the status
     * equals CIH_OK.
     */
    protected override fun parseCihResponse(strMessage: String): String?  {
        StratusApp.gLogger.putt("CihVerifyPin.parseCihResponse\n")
        var parser : XMLRPCParser = XMLRPCParser.parse(strMessage)
        var paramIdx: Int = 0
        var paramNum: Int = parser.paramsNum

        var strResult : String = ""
        if( paramNum >0 ) {
            StratusApp.gLogger.putt("param%d: %s\n", paramIdx, parser.getParamType(paramIdx))
        }
        // The pre-increment starts at index 1 because param 0 was logged above; with zero params
        // the first test is 1 < 0, so nothing runs.
        while( ++paramIdx < paramNum ){
            StratusApp.gLogger.putt("param%d: %s\n", paramIdx, parser.getParamType(paramIdx))
        }
        if(paramNum > 0) {
            var strType: String = parser.getParamType(0)!!
            if (strType.equals(XMLRPCParser.TAG_ARRAY, true)) {
                var arraySize: Int = parser.getParamArraySize(0)
                //pickup ncrStatusCode from array of results
                StratusApp.gLogger.putt("array size %d\n", arraySize)
                strResult = parser.getParamArrayValue(0, 0)!!
                if (strResult.contentEquals("OK")) {
                    parseJSON(parser.getParamArrayValue(0, 1))
                }
            } else {
                //pickup ncrStatusCode param from params of this result
                strResult = parser.getParamValue(0) as String
                if (strResult.contentEquals(CihTemplates.CIH_OK)) {
                    //parsed JSON values can be picked up later via getParamValue
                    parseJSON(parser.getParamValue(1) as String)
                }
            }
        }

        return strResult  //to return status code
    }

    /**
     * Byte replies are not parsed here; this always returns null.
     */
    protected override fun parseCihResponse(baData: ByteArray): String? {
        StratusApp.gLogger.putt("CihVerifyPin.parseCihResponse bytes\n")
        return null
    }

    private fun parseJSON(strJson: String?) {
        m_parser = ParseJSON()
        m_parser!!.parse(strJson)
    }

    fun getParamValue(strParam: String): String? {
        if(m_parser != null) {
            return m_parser!!.getValueByName(strParam)
        }
        return null
    }

    /**
     * Only logs; nothing from the reply is written to the preferences.
     */
    override fun saveSettings(preferences: SharedPreferences?) {
        StratusApp.gLogger.putt("CihVerifyPin.saveSettings\n")
    }

}
