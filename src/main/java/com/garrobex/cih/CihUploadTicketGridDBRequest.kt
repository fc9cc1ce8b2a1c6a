/*
 * Builds and parses a CIH upload of the ticket grid DB file, on top of CihUploadFileRequest, which
 * holds the login, password and file. The constructor writes the roster (Base64-encoded), the
 * sequence number and the version into the header map kept by CustomBodyMultipartRequest, a map
 * shared by all requests rather than held per instance. setHttpHeaders clears that map before
 * writing the method name, credentials, file size and device headers, so which headers remain
 * depends on which of the two ran last. parseCihResponse turns the XML-RPC reply into a status
 * string for the listener.
 */
package com.garrobex.cih

import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.utils.Base64Coder

// This request is sending the ticket grid DB file to CIH
class CihUploadTicketGridDBRequest(strLogin: String,
                                   strPassword: String,
                                   strFile: String,
                                   strRoster: String,
                                   listener: CihResponseListener,
                                   cihSequenceNumber: Int)
    :CihUploadFileRequest(strLogin, strPassword, strFile, listener) {

    private var m_strRoster: String = ""
    /**
     * Sent as a decimal string in the sequence number header.
     */
    protected var cihSequenceNumber: Int = cihSequenceNumber

    init{
        StratusApp.gLogger.putt("CihUploadGridDBRequest: %s\n", strFile)
        m_strRoster = strRoster
        // The roster travels in the filename header, Base64-encoded with the same coder as the
        // credentials.
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_ISL_FILENAME,
                                                 Base64Coder.encodeString(m_strRoster))
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_ISL_SEQUENCE_NUMBER, this.cihSequenceNumber.toString())
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_ISL_VERSION, "1.0")
    }

    override fun setHttpHeaders(){
        CustomBodyMultipartRequest.clearHeaders()
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_CONTENT, Constants.CIH_CONTENT_TYPE)
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_CONTENT, Constants.CIH_CONTENT_TYPE)
        CustomBodyMultipartRequest.putHttpHeader(Constants.ISL_METHOD_NAME, Constants.CIH_METHOD_UPLOAD_GRID_DB)
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_ISL_LOGIN, Base64Coder.encodeString(m_strLogin))
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_ISL_PASSWORD, Base64Coder.encodeString(m_strPassword))
        // The file size header is the byte length of m_File at the time the headers are set;
        // m_File must be non-null here or the !! throws.
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_ISL_FILESAIZE, m_File!!.length().toString())
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_ISL_SCANNER_SN,"")
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_ISL_DECICE_ID, Constants.DEVICE_ID)
        CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_GRID_ROW_COLUMN_ID, "N")
    }

    /**
     * Returns an empty string when the reply has no params. When param 0 is an array, the status
     * is element 1 of that array; otherwise it is param 1 if there are at least two params, else
     * param 0. For example, a reply with three scalar params yields param 1. A status equal to
     * CIH_SUCCESS is replaced by CIH_OK, and any other value is passed through unchanged.
     */
    override fun parseCihResponse(strMessage: String): String? {
        StratusApp.gLogger.putt("CihUploadGridDBRequest.parseCihResponse\n")
        StratusApp.gLogger.putt("XML response from CIH:\n%s\n", strMessage)
        var parser: XMLRPCParser = XMLRPCParser.parse(strMessage)
        var paramIdx: Int = 0
        var paramNum: Int = parser.paramsNum

        var strResult : String? = ""
        if (paramNum > 0) {
            StratusApp.gLogger.putt("param%d: %s\n", paramIdx, parser.getParamType(paramIdx))
            paramIdx++
            while (paramIdx < paramNum) {
                StratusApp.gLogger.putt("param%d: %s\n", paramIdx, parser.getParamType(paramIdx))
                paramIdx++
            }
            var strType: String = parser.getParamType(0)!!
            if (strType.equals(XMLRPCParser.TAG_ARRAY, true)) {
                var arraySize: Int = parser.getParamArraySize(0)
                //pickup ncrStatusCode from array of results
                StratusApp.gLogger.putt("array size %d\n", arraySize)
                strResult = parser.getParamArrayValue(0, 1)
                StratusApp.gLogger.putt("param 1: %s\n", strResult)
                if(strResult!!.contentEquals(CihTemplates.CIH_SUCCESS)){
                    strResult = CihTemplates.CIH_OK
                }
            } else {
                //pickup ncrStatusCode param from params of this result
                if(parser.paramsNum > 1){
                    // The cast assumes the param value is a String; any other type throws
                    // ClassCastException.
                    strResult = parser.getParamValue(1) as String
                } else {
                    strResult = parser.getParamValue(0) as String
                }
                if(strResult.contentEquals(CihTemplates.CIH_SUCCESS)){
                    strResult = CihTemplates.CIH_OK
                }
            }
        }
        return strResult  //to return status code
    }

}
