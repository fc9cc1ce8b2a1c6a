/*
 * Downloads an image through a blocking byte-array future and writes the bytes to a local file.
 * The constructor builds the request body from the org ID, email, device ID and file name. It
 * passes that body, with the caller's future, to CustomBodyByteArrayRequestFuture, so callers wait
 * on the future rather than on a listener. The file property and both parse overloads fill in the
 * CihGetFileRequest contract, and parsing is delegated to the parent. The companion functions need
 * no instance: getFile resolves a cache path through HashImageTool, and parseImageResponse saves
 * downloaded bytes there and returns a status string.
 */
package com.garrobex.cih

import android.util.Log
import com.android.volley.toolbox.RequestFuture
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.HashImageTool
import com.garrobex.stratuscheckin.StratusApp
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CihGetImageRequest(fileName: String, email: String, orgID: String, deviceID: String, furure: RequestFuture<ByteArray>)
    : CihGetFileRequest() {

    internal var m_filename: String = fileName

    init {
        val strBody = CihTemplates.getImageRequest(orgID, email, deviceID, m_filename)
        streamRequestFuture = CustomBodyByteArrayRequestFuture(
            Constants.CiH_XML_RPC, strBody, null,
            furure
        )
    }

    /**
     * Points into the MEDIA_PIC_NAME folder under the app's external files directory. This is a
     * different location from the path that the companion getFile returns.
     */
    override val file: File
        get() {
            val context = StratusApp.context
            val path = context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.MEDIA_PIC_NAME
            return File(path, m_filename)
        }

    override fun parseCihResponse(strMessage: String) = super.parseCihResponse(strMessage)

    override fun parseCihResponse(baData: ByteArray) = super.parseCihResponse(baData)

    companion object {

        // returns the cache file for the given file name
        // ========================================================================================
        fun getFile(fleName: String): File {
            // The name is appended with no separator added, so the folder string must already end
            // with one. For example, a folder "/cache/" and name "a.jpg" give "/cache/a.jpg".
            val strPath: String = HashImageTool.getOutputFolderForFile(fleName) +
                    fleName
            return File(strPath)

        }

        // writes the downloaded image bytes to the cache file
        // ========================================================================================
        fun parseImageResponse(fileName: String, baData: ByteArray): String {
            StratusApp.gLogger.putt("CihGetImageRequest.parseCihResponse\n")

            val mapResult = HashMap<String,String>()
            try {
                val fileImage = getFile(fileName)
                StratusApp.gLogger.putt("parseImageResponse downloading file: %s\n", fileImage.getName())
                val nImageLength: Long = baData.size.toLong()


                val inputStream = ByteArrayInputStream(baData)


                StratusApp.gLogger.putt("length: %d\n", nImageLength)
                val strImageName = fileImage.toString()
                mapResult["resume_path"] = strImageName;

                val outputStream = BufferedOutputStream(FileOutputStream(fileImage))
                // Copies in 1024-byte chunks until read returns -1, so a 2500-byte image is
                // written as 1024, 1024 and 452 bytes. The finally block closes the file even if a
                // write throws.
                try {
                val strImageBuf = ByteArray(1024)
                var nTotal: Long = 0
                var count: Int
                count = inputStream.read(strImageBuf)
                while (count != -1) {
                    nTotal += count.toLong()
                    outputStream.write(strImageBuf, 0, count)
                    count = inputStream.read(strImageBuf)
                }
                StratusApp.gLogger.putt("downloaded %d\n", nTotal)
                outputStream.flush()
                } finally {
                    outputStream.close()
                }
                inputStream.close()

            } catch (ex: IOException) {
                // Some error with the file download.
                ex.printStackTrace()
                // An I/O failure yields an empty string. Any other failure returns the raw bytes
                // decoded as UTF-8 text, and neither result equals CIH_OK.
                return ""
            } catch (ex: Exception) {
                StratusApp.gLogger.putt("Can't download file: %s\n", ex.toString())
                StratusApp.gLogger.putt("Stack trace:\r\n%s\n", Log.getStackTraceString(ex))
                return String(baData)
            }
            return CihTemplates.CIH_OK
        }    }
}
