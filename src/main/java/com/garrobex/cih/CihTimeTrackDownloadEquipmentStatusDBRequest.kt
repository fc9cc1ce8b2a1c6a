/*
 * Downloads the equipment status database from CIH as a raw byte response and writes it to a file
 * under the app's external files folder. The constructor builds the RPC message and a byte-array
 * request, and its success listener hands the bytes to the ByteArray parseCihResponse. That method
 * names the file from the Content-Disposition response header via getFile, copies the bytes into
 * it, and returns CIH_OK. A failed write returns an error string, while any other exception makes
 * the bytes be read as an XML-RPC reply through the String overload, whose text the listener
 * receives.
 */
package com.garrobex.cih

import android.util.Log
import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.StringTokenizer

/**
 * for DOWNLOAD EQUIPMENT DB request. we receive 200 OK response from CIH, and saving into the File
 *
 */
class CihTimeTrackDownloadEquipmentStatusDBRequest (listener: CihGetEquipmentStatusDatabaseResponseListener, strLogin: String, strPassword: String, itemID: String) : CihBasicRequest() {
    internal var result = false

    init {
        StratusApp.gLogger.putt("CihTimeTrackDownloadEquipmentStatusDBRequest\n")
        val rpcMessage = CihTemplates.getFileTimeTrackEquipmentStatusDBRequest(strLogin, strPassword)

        // streamRequest lives in the base class; getFile later reads its responseHeaders, so the
        // request has to be stored here before any response is parsed.
        streamRequest = CustomBodyByteArrayRequest(
                Constants.CiH_XML_RPC,
                rpcMessage,
                Response.Listener<ByteArray> { response ->
                    val s = parseCihResponse(response!!)
                    // The success flag is a case-insensitive comparison of the parsed text with
                    // CIH_OK, so an error text arrives as false with that text as the message;
                    // itemID is passed back unchanged.
                    listener.onResponseStatusDB(
                            Constants.CIH_CMD_GET_EQUIPMENT_ITEM_DB,
                            s.equals(CihTemplates.CIH_OK, ignoreCase = true),
                            s,
                            itemID)
                } as Response.Listener<ByteArray>,
                Response.ErrorListener { e ->
                    var msg: String
                    // Host lookup failures get a fixed message; any other error uses getErrorMsg,
                    // or the literal "null" when no error object is given.
                    if (e != null && e.localizedMessage != null &&
                            e.localizedMessage.contains("Unable to resolve host")) {
                        msg = "Attendee not uploaded. Internet problem"
                        StratusApp.gLogger.putt("error from CIH: %s\n", msg)
                        listener.onErrorResponseStatusDB(
                                Constants.CIH_CMD_GET_EQUIPMENT_ITEM_DB,
                                msg)
                    } else {
                        msg = if (e != null) {
                            getErrorMsg(e)
                        } else {
                            "null"
                        }
                        StratusApp.gLogger.putt("error from CIH: %s\n", msg)
                        listener.onErrorResponseStatusDB(
                                Constants.CIH_CMD_GET_EQUIPMENT_ITEM_DB,
                                msg)
                    }
                } as Response.ErrorListener,
                null)
    }

    protected fun getFile() : File {
        // A null header map throws NullPointerException here, which is not an IOException, so the
        // caller falls back to parsing the bytes as XML-RPC.
        var headerObject = streamRequest!!.responseHeaders!!
        // A missing header becomes the text "null", which has no '=' and makes tA[1] throw an
        // index error, again taking the caller's fallback path.
        var contentDisposition = headerObject["Content-Disposition"].toString()
        // expected form: attachment; filename=<name>
        val st = StringTokenizer(contentDisposition, "=")
        val tA: Array<String?> = arrayOfNulls<String>(st.countTokens())
        var i = 0
        while (st.hasMoreTokens()) {
            tA[i] = st.nextToken()
            i++
        }
        var fn = tA[1]!!
        fn = fn.replace(":", ".")
        fn = fn.replace("\"", "")
        fn = fn.replace(";", "")
        // The folder is not created here; if it does not exist, opening the output stream throws
        // an IOException.
        val folder = File(StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' + Constants.ROSTER_NAME)
        val res = File(folder, fn)
        val folderPath = folder.canonicalPath + File.separator
        // A name such as ../x resolves outside the folder and is rejected with an IOException,
        // which the caller reports as a save failure.
        if (!res.canonicalPath.startsWith(folderPath)) {
            throw IOException("Invalid file name: $fn")
        }
        return res
    }


    /**
     * Returns an empty string when there are no params; otherwise the first param is taken, using
     * element 0 when it is an array and a String cast when it is not.
     */
    override protected fun parseCihResponse(strMessage: String): String? {
        var result = ""
        StratusApp.gLogger.putt("CihTimeTrackDownloadThisDayAttendeeDBRequest.parseCihResponse\n")
        StratusApp.gLogger.putt("XML response from CIH:\n%s\n", strMessage)
        val parser = XMLRPCParser.parse(strMessage)
        val parNum = parser.paramsNum
        var i = 0
        if (parNum > 0) {
            do {
                StratusApp.gLogger.putt("param%d: %s\n", i, parser.getParamType(i))
                i++
            } while (i < parNum)
        }
        if (parNum > 0) {
            val parType = parser.getParamType(0)!!
            if (parType.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val arraySize = parser.getParamArraySize(0)
                StratusApp.gLogger.putt("array size %d\n", arraySize)
                result = parser.getParamArrayValue(0, 0)!!
                result.contentEquals(CihTemplates.CIH_OK)
            } else {
                result = parser.getParamValue(0) as String
                result.contentEquals(CihTemplates.CIH_OK)
            }
        }
        return result
    }

    override protected fun parseCihResponse(baData: ByteArray): String? {
        var result: String? = ""
        StratusApp.gLogger.putt("CihTimeTrackDownloadThisDayAttendeeDBRequest.parseCihResponse\n")
        val mResponseProps = HashMap<String?, String?>()
        try {
            try {
                val file: File = getFile()
                StratusApp.gLogger.putt("downloading file: %s\n", file.getName())
                val length: Long = baData.size.toLong()
                StratusApp.gLogger.putt("length: %d\n", length)
                val byteStream = ByteArrayInputStream(baData)
                mResponseProps["resume_path"] = file.toString()
                // FileOutputStream truncates an existing file, so a repeated download replaces the
                // earlier copy.
                val outStream: OutputStream = BufferedOutputStream(FileOutputStream(file))
                try {
                    val buf = ByteArray(1024)
                    var len: Int
                    var total: Long = 0
                    // Copies in 1024-byte chunks, so total should match the logged length.
                    while ((byteStream.read(buf).also { len = it }) != -1) {
                        total += len.toLong()
                        outStream.write(buf, 0, len)
                    }
                    StratusApp.gLogger.putt("downloaded %d\n", total)
                    outStream.flush()
                } finally {
                    outStream.close()
                }
                byteStream.close()
                result = CihTemplates.CIH_OK
            } catch (e1: IOException) {
                e1.printStackTrace()
                StratusApp.gLogger.putt("Can't save file: %s\n", e1.toString())
                StratusApp.gLogger.putt("Stack trace:\r\n%s\n", Log.getStackTraceString(e1))
                result = "Can't save downloaded file: " + e1.toString()
            }
        } catch (e: Exception) {
            StratusApp.gLogger.putt("Can't download file: %s\n", e.toString())
            StratusApp.gLogger.putt("Stack trace:\r\n%s\n", Log.getStackTraceString(e))
            result = parseCihResponse(String(baData))
            if (result == null) {
                result = "Can't download files from " + StratusApp.CIH_DOMAIN
            }
        }
        return result
    }


}
