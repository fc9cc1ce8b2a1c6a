/*
 * Builds an ACK request from login, password and an ISLFile, sends it as an XML-RPC body, and
 * reports to the listener under the CIH_CMD_GET_FILE_ACK command id. A reply is reduced to a
 * status string by parseCihResponse, and success means that status equals CIH_OK ignoring case.
 * Transport errors go to onErrorResponse with the text from getErrorMsg. The XML-RPC reply carries
 * only a status here; no payload is read.
 */
package com.garrobex.cih

import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp

// format ACK request string and send results to listener
class CihSendAckRequest(strLogin: String, strPassword: String, islFile: ISLFile, listener: CihResponseListener) : CihBasicRequest() {
        init {
        val strRequest = CihTemplates.sendAckRequest(strLogin, strPassword, islFile)
        m_Listener = listener
        request = CustomBodyStringRequest(
            Constants.CiH_XML_RPC,
            strRequest,
            Response.Listener { response ->
                val strCihResponse = parseCihResponse(response)
                // "ok" and "OK" both count as success; any other status is passed on as a failure
                // with that text as the message.
                m_Listener!!.onResponse(Constants.CIH_CMD_GET_FILE_ACK, strCihResponse.equals(CihTemplates.CIH_OK, ignoreCase = true), strCihResponse)
            },
            Response.ErrorListener { error ->
                StratusApp.gLogger.putt("error from CIH: %s\n", getErrorMsg(error))
                m_Listener!!.onErrorResponse(Constants.CIH_CMD_GET_FILE_ACK, getErrorMsg(error))
            })
    }
    /**
     * The status comes from array element 0 of param 0 when param 0 is an array, otherwise from
     * param 0 itself.
     */
    override fun parseCihResponse(strMessage: String): String {
        StratusApp.gLogger.putt("CihSendAckRequest.parseCihResponse\n")
        StratusApp.gLogger.putt("XML response from CIH:\n%s\n", strMessage)

        val parser = XMLRPCParser.parse(strMessage)
        var strValue = ""
        var strType = ""

        // The first loop only logs each param's type, index 0 to nParams-1.
        var nParams = parser.paramsNum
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
            strType = parser.getParamType(0)!!
            if ( strType.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val nSize = parser.getParamArraySize(0)
                StratusApp.gLogger.putt("array size %d\n", nSize)
                strValue = parser.getParamArrayValue(0, 0)!!
                strValue.contentEquals(CihTemplates.CIH_OK)
            }
            else { // value
                // The cast throws ClassCastException if param 0 isn't a String.
                strValue = parser.getParamValue(0) as String
                strValue.contentEquals(CihTemplates.CIH_OK)
            }
        }
        return strValue
    }

    /**
     * Byte replies aren't parsed; null is returned.
     */
    override fun parseCihResponse(baData: ByteArray): String? {
        return null
    }

}
