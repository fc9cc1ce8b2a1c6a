/*
 * Posts a file-list request, built from the version, org ID, email and device ID, to the
 * CiH_XML_RPC endpoint and turns the reply into a status string. The init block sends successful
 * replies through parseCihResponse and failed ones straight to onErrorResponse. The listener's
 * success flag is true when the parsed result equals CIH_OK, ignoring case. Parsing first tries
 * the reply as a file list, which it stores in islFiles, and otherwise reads the first XML-RPC
 * parameter as a status.
 */
package com.garrobex.cih

import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp

class CihGetFilesListRequest(orgID: String, email: String, deviceID: String,
                             listener: CihResponseListener, version: String,)
: CihBasicRequest() {

    /**
     * Stays null until a reply is parsed. Each string parse then overwrites it, even with null or
     * an empty list when the reply is not a file list.
     */
    var islFiles: List<ISLFile>? = null
    internal set

    init {
        val strBody = CihTemplates.getFileListRequest(version, orgID, email, deviceID, 1)
        m_Listener = listener
        request = CustomBodyStringRequest(Constants.CiH_XML_RPC, strBody,
            Response.Listener<String> { strMessage ->
                val strResult = parseCihResponse(strMessage)
                m_Listener!!.onResponse(Constants.CIH_CMD_GET_FILES_LIST, strResult.equals(CihTemplates.CIH_OK, ignoreCase = true), strResult)
            },
            Response.ErrorListener { error ->
                StratusApp.gLogger.putt("error from CIH: %s\n", getErrorMsg(error))
                m_Listener!!.onErrorResponse(Constants.CIH_CMD_GET_FILES_LIST, getErrorMsg(error))
            })
    }

    override fun parseCihResponse(strMessage: String): String {
        StratusApp.gLogger.putt("CihGetFilesListRequest.parseCihResponse\n")
        StratusApp.gLogger.putt("XML response from CIH:\n%s\n", strMessage)
        val islList = XMLFileListParser().parse(StringBuffer(strMessage))
        islFiles = islList
        // Only a non-empty list counts as success. A null or empty list falls through, and the
        // reply is read as an XML-RPC status instead.
        if (islList != null) {
            if (islList.isNotEmpty())
                return CihTemplates.CIH_OK
        }

        val parser = XMLRPCParser.parse(strMessage)
        val nParamsNum = parser.paramsNum

        if (nParamsNum > 0) {
            for (i in 0 until nParamsNum) {
                StratusApp.gLogger.putt("param%d: %s\n", i, parser.getParamType(i))
            }
        }

        var strResult = ""
        // With no parameters the result stays empty, so the listener reports failure. An array
        // parameter yields its first element; otherwise the first parameter itself is the result.
        if (nParamsNum > 0) {
            val strParamType = parser.getParamType(0)
            if (strParamType!!.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val nArraySize = parser.getParamArraySize(0)
                StratusApp.gLogger.putt("array size %d\n", nArraySize)
                strResult = parser.getParamArrayValue(0, 0)!!
            } else {
                strResult = parser.getParamValue(0) as String
            }
        }
        return strResult
    }

    override fun parseCihResponse(baData: ByteArray): String? {
        return null
    }

}
