/*
 * Sends m_File to the CIH XML-RPC endpoint, named by the fixed ZIP_BULK_SCANS_DB_NAME, and saves
 * the byte response body as a file. The success callback runs parseCihResponse(ByteArray). That
 * method gets the target path from the response's Content-Disposition header through the file
 * getter, then writes the bytes there. When it cannot, it reads the body as XML-RPC text instead.
 * Every outcome reaches the bulk listener along with the command, session name, session ID and
 * request ID.
 */
package com.garrobex.cih

import android.util.Log

import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.StratusApp.Companion.gLogger
import com.garrobex.stratuscheckin.main.data.StratusDBHelper
import com.garrobex.stratuscheckin.utils.Base64Coder

import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.StringTokenizer

/**
 * The base class gets a null listener, so results reach only the bulk listener field.
 */
class CihTimeTrackUploadBulkScansDBRequest(strLogin: String, strPassword: String, strFile: String,
                                           internal var listener: CihBulkDataDataResponseListener,
                                           protected var requestID: String,
                                           sessionID: String,
                                           sessionName: String)
                                           : CihUploadFileRequest(strLogin, strPassword, strFile, null) {

    init {
        gLogger.putt("CihTimeTrackUploadBulkScansDBRequest: %s\n", strFile)
        CustomBodyByteArrayMultipartRequest.putHttpHeader(Constants.CIH_REQUEST_ID, requestID)
        multipartByteRequest = CustomBodyByteArrayMultipartRequest(
                Constants.CiH_XML_RPC,
                Response.Listener<ByteArray> { baData ->
                    val result = parseCihResponse(baData)
                    // Success means the parsed text equals CIH_OK, ignoring case. A written file
                    // therefore gives true, and the empty result left by an IOException gives
                    // false.
                    listener.onBulkDataResponse(Constants.CIH_CMD_UPLOAD_BULK_SCANS,
                            result!!.equals(CihTemplates.CIH_OK, true),
                            result,
                            sessionName,
                            sessionID,
                            requestID)
                },
                Response.ErrorListener { error ->

                    var errMsg: String = ""
                    // This check only chooses errMsg, which is logged. The listener below still
                    // gets the exception's own localized message whenever it has one, so errMsg
                    // reaches it only when that message is null.
                    if (error != null && error.localizedMessage != null) {
                        if (error.localizedMessage.contains("Unable to resolve host")) {
                            errMsg = "Internet problem"
                        } else
                            errMsg = if (error != null) CihBasicRequest.getErrorMsg(error) else "null"
                    } else
                        errMsg = if (error != null) CihBasicRequest.getErrorMsg(error) else "null"

                    gLogger.putt("error from CIH: %s\n", errMsg)
                    listener.onBulkErrorResponse(Constants.CIH_CMD_UPLOAD_BULK_SCANS, error?.localizedMessage ?: errMsg, sessionName, sessionID, requestID)
                },
                m_File
        )
    }

    internal var strDBFilename: String? = null

    protected val file : File
        get() {
            // Reads the response headers, so this works only after the server has answered. The !!
            // checks throw when the request or its headers are absent.
            val headers = multipartByteRequest!!.responseHeaders

            // the file name follows '=' in the Content-Disposition header
            val contentFilename = headers!!["Content-Disposition"]
            // Splitting on '=' and keeping the second token gives the name. For example,
            // attachment; filename="scans:db.zip"; becomes scans.db.zip after the replacements
            // below. With no '=', list[1] throws ArrayIndexOutOfBoundsException.
            var tokenizer = StringTokenizer(contentFilename.toString(), "=")
            var list = arrayOfNulls<String>(tokenizer.countTokens())
            var i = 0
            while (tokenizer.hasMoreTokens()) {
                list[i] = tokenizer.nextToken()
                i++
            }
            list[1] = list[1]!!.replace(":", ".")
            list[1] = list[1]!!.replace("\"", "")
            list[1] = list[1]!!.replace(";", "")

            val dir = File(StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.ROSTER_NAME)
            val file = File(dir, list[1])
            // Canonical paths resolve names such as ../x, so a file outside dir is rejected. The
            // IOException lands in the inner catch of parseCihResponse(ByteArray).
            if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                throw IOException("Invalid file name: " + list[1])
            }
            return file
        }

    /**
     * Login, password and file name are Base64-encoded. The size and the file type are sent as
     * plain text, whereas the offline DB request encodes the type.
     */
    override fun setHttpHeaders() {
        CustomBodyByteArrayMultipartRequest.clearHeaders()
        val file = m_File
        val fileSize = file.length()
        CustomBodyByteArrayMultipartRequest.putHttpHeader(Constants.CIH_METHOD_NAME, Constants.CIH_METHOD_UPLOAD_FILE)
        CustomBodyByteArrayMultipartRequest.putHttpHeader(Constants.CIH_LOGIN, Base64Coder.encodeString(m_strLogin))
        CustomBodyByteArrayMultipartRequest.putHttpHeader(Constants.CIH_PASSWORD, Base64Coder.encodeString(m_strPassword))
        CustomBodyByteArrayMultipartRequest.putHttpHeader(Constants.CIH_FILENAME, Base64Coder.encodeString(StratusDBHelper.ZIP_BULK_SCANS_DB_NAME))
        CustomBodyByteArrayMultipartRequest.putHttpHeader(Constants.CIH_FILESAIZE, fileSize.toString())
        CustomBodyByteArrayMultipartRequest.putHttpHeader(Constants.CIH_FILETYPE, "database")
    }

    override fun parseCihResponse(strMessage: String): String? {

        gLogger.putt("CihTimeTrackUploadBulkScansDBRequest.parseCihResponse\n")
        gLogger.putt("XML response from CIH:\n%s\n", strMessage)

        var xrParser = XMLRPCParser.parse(strMessage)
        val top = xrParser.paramsNum

        // show all parameters
        if( top > 0 )
        {
            for( i in 0 until top )
            {
                gLogger.putt("param%d: %s\n", i, xrParser.getParamType(i))
            }
        }
        var strResult: String? = ""
        if (top > 0) {
            // For an array the status is the element at index 1, so [code, CIH_SUCCESS] returns
            // CIH_OK. With no parameters at all, an empty string is returned.
            if (xrParser.getParamType(0)!!.equals(XMLRPCParser.TAG_ARRAY, true)) {
                val arrSize = xrParser.getParamArraySize(0)
                gLogger.putt("array size %d\n", arrSize)
                strResult = xrParser.getParamArrayValue(0, 1)
                gLogger.putt("param 1: %s\n", strResult)

                if (strResult!!.contentEquals(CihTemplates.CIH_SUCCESS)) {
                    strResult = CihTemplates.CIH_OK
                }
            }
            else {
                // Takes the second parameter when there are two or more, else the only one. The
                // cast throws if the value is not a String.
                if (xrParser.paramsNum > 1) {
                    strResult = xrParser.getParamValue(1) as String
                } else {
                    strResult = xrParser.getParamValue(0) as String
                }

                if (strResult.contentEquals(CihTemplates.CIH_SUCCESS)) {
                    strResult = CihTemplates.CIH_OK
                }
            }
        }
        return strResult
    }

    /**
     * The whole body is treated as file contents. Only a failure other than IOException, such as a
     * missing header, makes the body be reread as XML-RPC text.
     */
    override fun parseCihResponse(baData: ByteArray): String? {
        gLogger.putt("CihTimeTrackUploadBulkScansDBRequest.parseCihResponse b\n")

        val params = HashMap<String, String>()
        var strResult: String? = ""
        var offset: Int
        var writed: Long = 0
        var `is`: ByteArrayInputStream? = null

        try {
            // An IOException is only printed here, whether it comes from an unsafe name or a
            // failed write. strResult stays empty.
            try {
                val file = this.file
                gLogger.putt("downloading file: %s\n", file.name)

                val length: Long = baData.size.toLong()
                gLogger.putt("length: %d\n", length)
                `is` = ByteArrayInputStream(baData)
                // set download filename
                params["resume_path"] = file.toString()

                // Copies 1024 bytes at a time. A 2500-byte body is written as 1024, 1024 and 452
                // bytes, leaving writed at 2500.
                BufferedOutputStream(FileOutputStream(file)).use { os ->
                    // read file from stream and save into storage
                    val buffer = ByteArray(1024)
                    offset = `is`.read(buffer)
                    while (offset != -1) {
                        writed += offset.toLong()
                        os.write(buffer, 0, offset)
                        offset = `is`.read(buffer)
                    }

                    gLogger.putt("downloaded %d\n", writed)
                    os.flush()
                    os.close()
                }
                `is`.close()
                strResult = CihTemplates.CIH_OK
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            gLogger.putt("Can't download file: %s\n", e.toString())
            gLogger.putt("Stack trace:\r\n%s\n", Log.getStackTraceString(e))
            // Decodes with the platform default charset. The fallback text is used only if this
            // returns null.
            strResult = parseCihResponse(String(baData))
            if (strResult == null)
                strResult = "Can't download files from " + StratusApp.CIH_DOMAIN

        }

        return strResult
    }
}
