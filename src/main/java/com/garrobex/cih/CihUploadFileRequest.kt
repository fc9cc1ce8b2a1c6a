/*
 * Base for uploading one file to the CIH XML-RPC endpoint as a multipart request and reporting the
 * outcome to a CihResponseListener. The constructor stores the file and listener, then calls the
 * overridable setHttpHeaders so subclasses can fill the shared header store. It then builds the
 * Volley request: its success handler runs parseCihResponse and its error handler forwards
 * getErrorMsg. A parsed result equal to CIH_OK, ignoring case, is reported as success under
 * CIH_CMD_UPLOAD_FILE.
 */
package com.garrobex.cih

import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp.Companion.gLogger
import java.io.File

open class CihUploadFileRequest(
    protected var m_strLogin: String,
    protected var m_strPassword: String,
    strFile: String,
    listener: CihResponseListener?
) : CihBasicRequest() {

    protected var m_File: File

    init {
        gLogger.putt("CihUploadFileRequest\n")
        m_File = File(strFile)
        m_Listener = listener

        // This is a virtual call from the constructor, so a subclass override runs before that
        // subclass's own fields and init blocks and must not rely on them.
        setHttpHeaders()
        gLogger.putt("after setup headers\n")

        multipartRequest = CustomBodyMultipartRequest(
            Constants.CiH_XML_RPC,
            Response.Listener<String> { response ->
                val msg = parseCihResponse(response)
                val result: Boolean = msg.equals(
                    CihTemplates.CIH_OK,
                    ignoreCase = true
                )
                // The listener is dereferenced with !!, so a request built with a null listener
                // throws when the reply arrives.
                m_Listener!!.onResponse(Constants.CIH_CMD_UPLOAD_FILE, result, msg)
            },
            Response.ErrorListener { error ->
                gLogger.putt("error from CIH: %s\n", getErrorMsg(error))
                m_Listener!!.onErrorResponse(Constants.CIH_CMD_UPLOAD_FILE, getErrorMsg(error))
            },
            m_File
        )
    }

    // Subclasses put their request headers here; called from the constructor.
    protected open fun setHttpHeaders() {
    }

    /**
     * Byte replies yield null; the Volley handlers above pass only the string form.
     */
    override fun parseCihResponse(baData: ByteArray): String? {
        return null
    }

    override fun parseCihResponse(strMessage: String): String? {
        gLogger.putt("CihUploadFileRequest.parseCihResponse\n")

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
            // Array replies take the first parameter's element at index 0 as the status; any value
            // other than CIH_OK is returned as the error text.
            if (paramType!!.equals(XMLRPCParser.TAG_ARRAY, true)) {
                val arrSize = xmlparser.getParamArraySize(0)

                gLogger.putt("array size %d\n", arrSize)

                val id = xmlparser.getParamArrayValue(0, 0)
                if (id!!.contentEquals(CihTemplates.CIH_OK)) {
                    strResult = CihTemplates.CIH_OK
                } else {
                    strResult = id
                }
            } else {
                // Scalar replies use the value at index 1 when there are two or more parameters,
                // otherwise the value at index 0; a non-string value makes the cast throw.
                if (xmlparser.paramsNum > 1) {
                    strResult = xmlparser.getParamValue(1) as String
                } else {
                    strResult = xmlparser.getParamValue(0) as String
                }
                if (strResult.contentEquals(CihTemplates.CIH_OK)) {
                    strResult = CihTemplates.CIH_OK
                }
            }
        }

        return strResult
    }

}
