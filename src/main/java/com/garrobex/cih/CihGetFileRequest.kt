/*
 * Downloads a file as raw bytes through a CustomBodyByteArrayRequest and writes it into the roster
 * folder under the app's external files directory. The target name comes from the
 * Content-Disposition header, or from the ISL filename plus ".tmp" for a changes-database request.
 * The file getter rejects names that resolve outside the roster folder. After writing, mergeDB
 * merges a ".sql.tmp" changes file into the ISL database. The listener gets CIH_CMD_GET_FILE, with
 * success only when the result equals CIH_OK ignoring case.
 */
package com.garrobex.cih

import android.util.Log
import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.utils.FileManager
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.StringTokenizer

open class CihGetFileRequest : CihBasicRequest {

    /**
     * Stays FULL_DB unless the constructor sees CHANGES_DB, and mergeDB acts only in the
     * CHANGES_DB case.
     */
    internal var isl_changesDB = FULL_DB  // 0 - full DB, 1 - changes DB
    internal var isl_filename: String? = null
    /**
     * Non-null only for changes requests; when set, it replaces the header filename in the file
     * getter.
     */
    internal var strDBFilename: String? = null

    override fun parseCihResponse(baData: ByteArray): String? {
        StratusApp.gLogger.putt("CihGetFileRequest.parseCihResponse\n")
        val h = HashMap<String, String>()
        var response: String

        try {
            // Exceptions from the file getter, including its path check, are raised outside the
            // inner try. They land in the outer catch, which re-reads the body as XML-RPC.
            val fl = file
            StratusApp.gLogger.putt("downloading file: %s\n", fl.name)
            val nLength = baData.size.toLong()
            StratusApp.gLogger.putt("length: %d\n", nLength)

            var inputStream: InputStream?
            var outStream: OutputStream? = null

            var nWritten: Long = 0
            try {
                inputStream = ByteArrayInputStream(baData)

                h.put("resume_path", fl.toString())

                outStream = BufferedOutputStream(FileOutputStream(fl))

                // Copies in 1024-byte chunks. Example: a 2500-byte body is written as 1024, 1024
                // and 452 bytes, leaving nWritten at 2500.
                val nLocalMaxSize = 1024
                var nLocalWrote: Int
                val theBuffer = ByteArray(nLocalMaxSize)
                nLocalWrote = inputStream.read(theBuffer)

                while (nLocalWrote != -1) {
                    nWritten += nLocalWrote.toLong()
                    outStream.write(theBuffer, 0, nLocalWrote)

                    nLocalWrote = inputStream.read(theBuffer)
                }
                StratusApp.gLogger.putt("downloaded %d\n", nWritten)

                outStream.flush()
                outStream.close()
                inputStream.close()
                // Runs after the streams are closed, so the merge reads the fully written
                // temporary file.
                mergeDB()
                response = CihTemplates.CIH_OK
            } catch (e: IOException) {
                e.printStackTrace()
                // On an I/O failure the output stream is closed and "" is returned, which the
                // listener receives as a failure.
                try { outStream?.close() } catch (ignored: IOException) { }
                response = ""
                return response
            }

        } catch (e: Exception) {
            StratusApp.gLogger.putt("Can't download file: %s\n", e.toString())
            StratusApp.gLogger.putt("Stack trace:\r\n%s\n", Log.getStackTraceString(e))

            // the body may be an XML-RPC error response instead of file data
            response = parseCihResponse(String(baData)) ?:
                    "Can't download files from " + StratusApp.CIH_DOMAIN
        }

        return response
    }

    protected fun mergeDB() {
        if (isl_changesDB == CHANGES_DB) {
            // The name is the ISL filename plus ".tmp", so only ISL names ending in ".sql" are
            // merged. Example: "roster.sql" gives "roster.sql.tmp" and is merged; "roster.db"
            // gives "roster.db.tmp", which is left on disk.
            if (strDBFilename!!.lowercase().endsWith(".sql.tmp")) {

                // The first path is the existing ISL database and the second is the downloaded
                // changes file.
                if (FileManager.mergeChangesDatabases(StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.ROSTER_NAME + "/" + isl_filename,
                        StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.ROSTER_NAME + "/" + strDBFilename)) {
                    // The temporary file is deleted only when the merge reports success.
                    val del = File(StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.ROSTER_NAME, strDBFilename!!)
                    del.delete()
                }
            }
        }
    }

    /**
     * Returns the first parameter, or the first element when that parameter is an array, or ""
     * when the reply has no parameters.
     */
    override fun parseCihResponse(strMessage: String): String? {
        StratusApp.gLogger.putt("CihGetFileRequest.parseCihResponse\n")
        StratusApp.gLogger.putt("XML response from CIH:\n%s\n", strMessage)
        val rpcParser = XMLRPCParser.parse(strMessage)
        var response = ""
        val param_num = rpcParser.paramsNum
        if (param_num > 0) {
            for (i in 0 until param_num)
                StratusApp.gLogger.putt("param%d: %s\n", i, rpcParser.getParamType(i))
        }
        if (param_num > 0) {
            val params_type = rpcParser.getParamType(0)
            if (params_type!!.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val size = rpcParser.getParamArraySize(0)
                StratusApp.gLogger.putt("array size %d\n", size)
                response = rpcParser.getParamArrayValue(0, 0)!!
                response.contentEquals(CihTemplates.CIH_OK)
            } else {
                response = rpcParser.getParamValue(0) as String
                response.contentEquals(CihTemplates.CIH_OK)
            }

        }

        return response
    }

    /**
     * Leaves the request, the listener and the changes settings at their defaults.
     */
    constructor() {}

    /**
     * Full-database requests keep the default fields, so the file is named from the response
     * header.
     */
    constructor(email: String, orgID: String, deviceID: String, islFile: ISLFile, listener: CihResponseListener?) {
        if (islFile.changes == CHANGES_DB) {
            isl_changesDB = islFile.changes
            isl_filename = islFile.filename
            strDBFilename = isl_filename!! + ".tmp"
        }
        val strRequest = CihTemplates.getFileRequest(email, orgID, deviceID, islFile)

        m_Listener = listener
        this.streamRequest = CustomBodyByteArrayRequest(Constants.CiH_XML_RPC, strRequest,
                Response.Listener { data ->
                    val strMessage = this@CihGetFileRequest.parseCihResponse(data)
                    // Comparison ignores case, so any result other than CIH_OK, including "", is
                    // reported as a failure.
                    val bResult = strMessage.equals(CihTemplates.CIH_OK, ignoreCase = true)
                    m_Listener!!.onResponse(Constants.CIH_CMD_GET_FILE, bResult, strMessage)
                }, Response.ErrorListener { error ->
            StratusApp.gLogger.putt("error from CIH: %s\n", getErrorMsg(error))
            m_Listener!!.onErrorResponse(Constants.CIH_CMD_GET_FILE, getErrorMsg(error))
        }, null)
    }

    protected open val file: File
        get() {
            // Reads headers from the completed stream request, so this getter is valid only after
            // a response has arrived.
            val responseHeaders = streamRequest!!.responseHeaders!!
            val strCD = responseHeaders["Content-Disposition"].toString()
            // Splits on "=". Example: attachment; filename="roster.sql" gives a second token of
            // "roster.sql" in quotes, and the cleanup below turns it into roster.sql.
            val st = StringTokenizer(strCD, "=")

            var i = 0
            val arr = arrayOfNulls<String>(st.countTokens())
            while (st.hasMoreTokens()) {
                val `val` = st.nextToken()
                arr[i++] = `val`
            }

            val headerFilename = arr[1]
            val tmpFilename = strDBFilename ?: headerFilename

            // Colons become dots, and quotes and semicolons are removed before the name is used on
            // disk.
            val strFilenName = tmpFilename!!.replace(":", ".").replace("\"", "").replace(";", "")

            val rosterDir = File(StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.ROSTER_NAME)
            val target = File(rosterDir, strFilenName)
            // Comparing canonical paths rejects names such as "../x" that would resolve outside
            // the roster folder.
            if (!target.canonicalPath.startsWith(rosterDir.canonicalPath + File.separator)) {
                throw IOException("Invalid file name: $strFilenName")
            }
            return target
        }

    companion object {
        /**
         * Compared against ISLFile.changes to choose between a full download and a changes merge.
         */
        val FULL_DB = 0
        val CHANGES_DB = 1
    }
}
