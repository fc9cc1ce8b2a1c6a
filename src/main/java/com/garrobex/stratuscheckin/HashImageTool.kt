/*
 * Stores files in nested folders under the app's external files folder, choosing the folder from
 * the MD5 of the file name. getOutputFolderForFile hashes the name, adds one folder level for each
 * of the first three hex characters, and creates that folder. isFilePresent and
 * getLastMidifiedDate add the name to that folder and check the file, so every lookup also creates
 * the folder.
 */
package com.garrobex.stratuscheckin

import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object HashImageTool {

    fun getOutputFolderForFile(strFile: String): String {
        val strMD5 = getMD5(strFile)

        val sdCardPath = StratusApp.context.getExternalFilesDir(null)
        var strHashedFolder = sdCardPath?.absolutePath + '/' + Constants.HASHED_MEDIA_PIC_TAKEN_NAME

        // Three levels come from the hash, for example a hash starting "A3F" gives ".../A/3/F/".
        strHashedFolder = strHashedFolder +
                getFullHashPath(strMD5, 3)

        createAppFolder(strHashedFolder)
        return strHashedFolder
    }

    private fun getMD5(input: String): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            md.update(input.toByteArray())

            val digest = md.digest()
            val hexString = StringBuffer()

            for (i in digest.indices) {
                // Masking with 0xFF keeps negative bytes from sign-extending, and %02X writes two
                // uppercase digits per byte, so 16 bytes give 32 characters.
                hexString.append(String.format("%02X", 0xFF and digest[i].toInt()))
            }
            return hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Builds "/" followed by one folder per leading character; a level of 0 or less gives just
     * "/". The name must have at least iLevel characters.
     */
    private fun getFullHashPath(strFilename: String, iLevel: Int): String {
        var strPath = "/"
        if (iLevel > 0) {
            for (iIndex in 0 until iLevel) {
                strPath = strPath + strFilename[iIndex] + "/"
            }
        }

        return strPath
    }

    fun createAppFolder(subdir: String) {
        val folder = File(subdir)
        if (!folder.exists()) {
            folder.mkdirs()
        }
    }

    fun isFilePresent(strFile: String): Boolean {
        // The folder path ends in "/", so joining gives ".../A/3/F/photo.jpg".
        val strOutputFile = getOutputFolderForFile(strFile) + strFile
        val file = File(strOutputFile)
        return file.exists()
    }

    fun getLastMidifiedDate(strFile: String): java.util.Date {
        val file = File(getOutputFolderForFile(strFile) + strFile)
        // File.lastModified returns 0 for a missing file, so the date is then the epoch.
        return java.util.Date(file.lastModified())
    }
}
