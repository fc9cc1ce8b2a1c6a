/*
 * Builds an upload request for a roster database file and turns the server's XML-RPC reply into a
 * status string. The base constructor runs first and calls the overridden setHttpHeaders, which
 * clears the header store shared on CustomBodyMultipartRequest and puts the method, credential,
 * size and app-name headers. This class's init then adds the roster name, the version and, for
 * version 2.1, the database type. A parsed CIH_OK is what the base listener reports as success.
 */
package com.garrobex.cih

import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp.Companion.gLogger
import com.garrobex.stratuscheckin.utils.Base64Coder

class CihUploadDBRequest (strLogin: String, strPassword: String, strFile: String, strRoster: String, listener: CihResponseListener,
    protected var cihSequenceNumber: Int,
    version:String?
) : CihUploadFileRequest(strLogin, strPassword, strFile, listener) {

    private var m_strRoster: String = ""

    /**
     * Must run after the base constructor's setHttpHeaders, which clears the shared headers;
     * headers put before that call would be wiped.
     */
    init {
        gLogger.putt("CihUploadDBRequest: %s\n", strFile)

        m_strRoster = strRoster

        CustomBodyMultipartRequest.putHttpHeader(
                Constants.CIH_ISL_FILENAME,
                Base64Coder.encodeString(m_strRoster)
        )
        // A null version sends neither the version header nor the database-type header.
        if(version!=null) {
            CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_VERSION, version)
            if(version.equals("2.1", true)) {
                CustomBodyMultipartRequest.putHttpHeader(Constants.CIH_DB_TYPE,
                        Base64Coder.encodeString("custom"))
            }
        }

    }

    /**
     * Runs inside the base constructor, before this class's own fields are set, so it uses only
     * base fields; File.length() sends 0 for a missing file.
     */
    override fun setHttpHeaders() {
        CustomBodyMultipartRequest.clearHeaders()
        CustomBodyMultipartRequest.putHttpHeader(
                Constants.ISL_METHOD_NAME,
                Constants.CIH_METHOD_UPLOAD_SESSION
        )
        CustomBodyMultipartRequest.putHttpHeader(
                Constants.CIH_ISL_LOGIN,
                Base64Coder.encodeString(m_strLogin)
        )
        CustomBodyMultipartRequest.putHttpHeader(
                Constants.CIH_ISL_PASSWORD,
                Base64Coder.encodeString(m_strPassword)
        )
        CustomBodyMultipartRequest.putHttpHeader(
                Constants.CIH_ISL_FILESAIZE,
                m_File.length().toString()
        )

        CustomBodyMultipartRequest.putHttpHeader(
                Constants.CIH_ISL_APP_NAME,
                Base64Coder.encodeString(Constants.VER_INFO)
        )
    }

    override fun parseCihResponse(strMessage: String): String {
        gLogger.putt("CihUploadDBRequest.parseCihResponse\n")

        gLogger.putt("XML response from CIH:\n%s\n", strMessage)

        val xmlparser: XMLRPCParser = XMLRPCParser.parse(strMessage)

        var strResult: String = ""
        var paramType: String? = ""

        val cnt = xmlparser.paramsNum

        if (cnt > 0) {
            for (i in 0 until cnt) {
                gLogger.putt("param%d: %s\n", i, xmlparser.getParamType(i))
            }
        }

        if (cnt > 0) {
            paramType = xmlparser.getParamType(0)
            // Array replies read the first parameter's element at index 1, not index 0 as the base
            // class does; CIH_SUCCESS maps to CIH_OK and any other value is returned as the error
            // text.
            if (paramType!!.equals(XMLRPCParser.TAG_ARRAY, true)) {
                val arrSize = xmlparser.getParamArraySize(0)

                gLogger.putt("array size %d\n", arrSize)

                val id = xmlparser.getParamArrayValue(0, 1)

                gLogger.putt("param 1: %s\n", id)

                if (id!!.contentEquals(CihTemplates.CIH_SUCCESS)) {
                    strResult = CihTemplates.CIH_OK
                } else {
                    strResult = id
                }
            } else {
                // Scalar replies use the second parameter when there are two or more, otherwise
                // the first; a non-string value makes the cast throw.
                if (xmlparser.paramsNum > 1) {
                    strResult = xmlparser.getParamValue(1) as String
                } else {
                    strResult = xmlparser.getParamValue(0) as String
                }

                if (strResult.contentEquals(CihTemplates.CIH_SUCCESS)) {
                    strResult = CihTemplates.CIH_OK
                }
            }
        }

        return strResult

    }
}
