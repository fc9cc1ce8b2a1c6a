/*
 * Builds an upload request for a grid database file and turns the XML-RPC reply into a status
 * string. The base constructor runs first and calls this class's setHttpHeaders, which clears the
 * shared header store and puts content type, method, credentials, size, scanner, device and grid
 * flags. This class's init then adds the roster file name, the sequence number and the version.
 * parseCihResponse maps CIH_SUCCESS to CIH_OK, because the base listener compares against CIH_OK
 * to decide success.
 */
package com.garrobex.cih

import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp.Companion.gLogger
import com.garrobex.stratuscheckin.utils.Base64Coder

class CihUploadGridDBRequest(strLogin: String, strPassword: String, strFile: String, strRoster: String, listener: CihResponseListener,
                             protected var cihSequenceNumber: Int, version:String
) : CihUploadFileRequest(strLogin, strPassword, strFile, listener) {

    private var m_strRoster: String
    /**
     * Kept as a field so it can be set in init; it is sent as-is, unlike the Base64-encoded file
     * name.
     */
    private val version: String

    /**
     * Runs after the base constructor has already called setHttpHeaders, so these three headers
     * join the freshly cleared set instead of being wiped by it.
     */
    init {
        m_strRoster = ""
        this.version = version

        gLogger.putt("CihUploadGridDBRequest: %s\n", strFile)

        m_strRoster = strRoster
        CustomBodyMultipartRequest.putHttpHeader(
                Constants.CIH_ISL_FILENAME,
                Base64Coder.encodeString(m_strRoster)
        )
        // The sequence number is sent as plain decimal text without Base64, e.g. 12 becomes "12".
        CustomBodyMultipartRequest.putHttpHeader(
                Constants.CIH_ISL_SEQUENCE_NUMBER,
                cihSequenceNumber.toString()
        )

        CustomBodyMultipartRequest.putHttpHeader(
                Constants.CIH_ISL_VERSION,
                this.version
        )
    }

    /**
     * Unlike the database upload, this set starts with a content-type header and adds device and
     * grid headers; the grid row/column header is fixed at N.
     */
    override fun setHttpHeaders() {
        CustomBodyMultipartRequest.clearHeaders()
        CustomBodyMultipartRequest.putHttpHeader(
                Constants.CIH_CONTENT,
                Constants.CIH_CONTENT_TYPE
        )

        CustomBodyMultipartRequest.putHttpHeader(
                Constants.ISL_METHOD_NAME,
                Constants.CIH_METHOD_UPLOAD_GRID_DB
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
                Constants.CIH_ISL_SCANNER_SN,
                ""
        )
        CustomBodyMultipartRequest.putHttpHeader(
                Constants.CIH_ISL_DECICE_ID,
                Constants.DEVICE_ID
        )

        CustomBodyMultipartRequest.putHttpHeader(
                Constants.CIH_GRID_ROW_COLUMN_ID,
                "N"
        )
    }

    override fun parseCihResponse(strMessage: String): String {
        gLogger.putt("CihUploadGridDBRequest.parseCihResponse\n")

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
            // Array replies take the first parameter's element at index 1; CIH_SUCCESS becomes
            // CIH_OK so the base listener reports success, and anything else is returned as the
            // message.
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
