/*
 * Fetches one image from an FTP URL with Apache Commons Net and stores it locally. The URL
 * supplies the host, port and remote path. The client connects with a five-second timeout, checks
 * the reply, switches to passive and binary mode and logs in with the stored credentials. It
 * retrieves the path only when its listed name ends in jpg or png, in lower or upper case. All
 * network work runs synchronously on the caller's thread. Every exit passes the finally block,
 * which disconnects a client that is still connected.
 */
package com.garrobex.stratuscheckin.data.photo.repository

import android.net.Uri

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.FtpCredentials
import com.garrobex.stratuscheckin.utils.FileManager
import com.garrobex.stratuscheckin.utils.HashImageTool

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.URISyntaxException

import javax.inject.Inject

import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply

import timber.log.Timber

class FTPImageReomoteDataSource @Inject constructor(
    val fileManager: FileManager,
    val fileImageTool: HashImageTool,
    val credentials: FtpCredentials
) {
    fun getImage(destinationPic: String): Resource<Boolean> {
        // Checked before parsing, so no connection is attempted without credentials.
        if (!credentials.isFtpCredentialsExist()) {
            return Resource.Error(Exception("FTP credentials not found download"))
        }
        Timber.i("TimeTrackDownloadImageTask.downloadFTPServerImage")

        val url: Uri
        try {
            url = Uri.parse(destinationPic)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            return Resource.Error(Exception(e.message ?: "Error FTP photo download"))
        }

        val host = url.host

        var port: Int = url.port
        if (port == -1)
            port = FTP.DEFAULT_PORT

        // remote file to get
        val fileToGet = url.path

        val userInfo = url.userInfo

        val ftpClient = FTPClient()
        try {
            ftpClient.setConnectTimeout(5000)

            ftpClient.connect(InetAddress.getByName(host), port)

            // Check rsp code
            val reply = ftpClient.replyCode

            // A connect reply outside the 2xx range ends here; the finally block still closes the
            // connection.
            if (!FTPReply.isPositiveCompletion(reply)) {
                return Resource.Error(Exception("FTP image download error"))
            } else {
                // Enter local Passive mode
                ftpClient.enterLocalPassiveMode()

                ftpClient.login(credentials.getFtP1(), credentials.getFtP3())

                ftpClient.setFileType(FTP.BINARY_FILE_TYPE)
                val ff = ftpClient.listFiles(fileToGet)
                // Only the first listed entry is checked; an empty or null listing is treated as a
                // missing file.
                val file = if (ff.isNullOrEmpty()) null else ff[0]
                // Each extension matches only in the exact spellings listed, so a.jpg and a.JPG
                // pass but a.Jpg or a.jpeg are rejected.
                if (file != null && (file.name.endsWith(".jpg") ||
                            file.name.endsWith(".png") ||
                            file.name.endsWith(".JPG") ||
                            file.name.endsWith(".PNG"))
                ) {
                    // The local name comes from the full URL string, while the remote read uses
                    // the parsed path.
                    val strPureFile: String = fileManager.getURLLastSegmentFile(destinationPic)

                    val localPath = fileImageTool.getOutputFolderForFile(strPureFile) + strPureFile
                    var outputStream: OutputStream? = null
                    var retrieved = false
                    // The stream is closed in finally, so the local file is released even when
                    // retrieveFile throws.
                    try {
                        // Get the FTP file and save it in local folder for temporary files
                        outputStream = BufferedOutputStream(
                            FileOutputStream(
                                localPath
                            )
                        )
                        retrieved = ftpClient.retrieveFile(fileToGet, outputStream)
                    } finally {
                        outputStream?.close()
                    }
                    if (!retrieved) {
                        // Removes the partly written file so that a failed transfer does not leave
                        // a partial image at localPath.
                        File(localPath).delete()
                        return Resource.Error(Exception("FTP image download error"))
                    }


                    // On success the session ends here, so the finally block finds the client
                    // already disconnected.
                    ftpClient.logout()
                    ftpClient.disconnect()
                    Timber.i(
                        "TimeTrackDownloadImageTask.downloadFTPServerImage success %s\n",
                        fileToGet
                    )
                    return Resource.Success(true)
                } else {
                    Timber.i("The specified file/directory may not exist!")

                    return Resource.Error(Exception("FTP image download error"))
                }
            }
        } catch (ex: Exception) {
            Timber.i("Download FTP photo Exception %s\n", ex.message)
            return Resource.Error(Exception(ex.message ?: "Error"))
        } finally {
            // Errors while disconnecting are only logged and do not replace the result already
            // returned.
            if (ftpClient.isConnected) {
                try {
                    ftpClient.disconnect()
                } catch (e: Exception) {
                    Timber.i("Download FTP photo disconnect Exception %s\n", e.message)
                }
            }
        }
    }
}
