/*
 * Downloads one image over FTP from the host, port and path of a URI, logging in with the given
 * credentials and saving the file locally. The remote path is listed first, and only a name ending
 * in .jpg, .png, .JPG or .PNG is fetched. The local file name comes from FileManager's
 * last-segment helper, and the folder comes from HashImageTool. Exceptions are logged through
 * Timber and yield false, and true means retrieveFile reported success.
 */
package com.garrobex.stratuscheckin.data.datasource.photo

import com.garrobex.stratuscheckin.utils.FileManager
import com.garrobex.stratuscheckin.utils.HashImageTool
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.net.InetAddress
import java.net.URI
import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPFile
import org.apache.commons.net.ftp.FTPReply
import timber.log.Timber

/**
 * Connect timeout in milliseconds, as FTPClient's connectTimeout expects.
 */
private const val FTP_TIMEOUT = 5000
private const val FTP_PORT_DEFAULT = 21

class PhotoFtpRemoteDataSource(
    val fileManager: FileManager,
    val fileImageTool: HashImageTool,
) {

    suspend fun getImage(
        destinationPic: URI,
        login: String,
        pw: String
    ): Boolean {
        Timber.i("TimeTrackDownloadImageTask.downloadFTPServerImage")

        val strUrl: URI = destinationPic
        val strServer: String? = strUrl.host
        val intPort = if (strUrl.port == -1) {
            FTP_PORT_DEFAULT
        } else {
            strUrl.port
        }
        val strFile: String? = strUrl.path

        val ftpClient = FTPClient()
        try {
            // FTP Protocol
            val strCred: String? = strUrl.userInfo
            ftpClient.connectTimeout = FTP_TIMEOUT
            ftpClient.connect(InetAddress.getByName(strServer), intPort)
            // A non-positive greeting reply skips the whole download, so control falls past the
            // try block to the final return false.
            if (FTPReply.isPositiveCompletion(ftpClient.replyCode)) {
                // Passive mode makes the client open the data connection, which suits clients
                // behind NAT or firewalls.
                ftpClient.enterLocalPassiveMode()
                ftpClient.login(login, pw)
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE)

                // Listing a file path gives an entry for that file; only the first entry is
                // examined.
                val ff = ftpClient.listFiles(strFile)
                var file: FTPFile? = null
                if (ff != null && ff.isNotEmpty()) {
                    file = ff[0]
                }
                if (file != null) {
                    val fname = file.name
                    // The check is case-sensitive apart from these exact forms, so names such as
                    // .Jpg or .jpeg are rejected.
                    if (fname.endsWith(".jpg") || fname.endsWith(".png") || fname.endsWith(".JPG") || fname.endsWith(
                            ".PNG"
                        )
                    ) {
                        // The folder string is concatenated directly with the name, so it must
                        // already end with a path separator.
                        val strPureFile: String =
                            fileManager.getURLLastSegmentFile(strFile!!)
                        // False is the append flag, so an existing local file with the same name
                        // is truncated and overwritten.
                        val writeMode = false
                        val outputStream =
                            BufferedOutputStream(
                                FileOutputStream(
                                    fileImageTool.getOutputFolderForFile(strPureFile) + strPureFile,
                                    writeMode
                                )
                            )
                        // The stream is closed even if retrieveFile throws, and the retrieve
                        // result becomes the return value.
                        val success = try {
                            ftpClient.retrieveFile(strFile, outputStream)
                        } finally {
                            outputStream.close()
                        }
                        ftpClient.logout()
                        ftpClient.disconnect()
                        Timber.i(
                            "TimeTrackDownloadImageTask.downloadFTPServerImage success %s\n",
                            strFile
                        )
                        return success
                    } else {
                        Timber.i("The specified file/directory may not exist!")
                        return false
                    }
                } else {
                    Timber.i("The specified file/directory may not exist!")
                    return false
                }
            }
        } catch (ex: Exception) {
            // Host lookup errors, timeouts and I/O errors all end here and lead to the final
            // false.
            Timber.i("Download FTP photo Exception %s\n", ex.message)
        } finally {
            // This covers the early returns and exceptions that leave the connection open, and
            // disconnect errors are only logged.
            if (ftpClient.isConnected) {
                try {
                    ftpClient.disconnect()
                } catch (e: Exception) {
                    Timber.i("Disconnect FTP Exception %s\n", e.message)
                }
            }
        }
        return false
    }
}
