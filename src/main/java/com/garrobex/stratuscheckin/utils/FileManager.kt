/*
 * Builds the app's file paths under its app-specific external files directory and does the file
 * work around them: writing notes, deciding whether a server-listed file must be downloaded,
 * streaming a download to disk, hashing strings and deleting paths. The path properties are
 * recomputed on every read, so each one reflects getExternalFilesDir at that moment. isFileNew and
 * saveFile share the destination layout. saveFile creates its temporary file in the target's
 * parent, so that folder must already exist, for example through createDestination or
 * createAppFolder.
 */
package com.garrobex.stratuscheckin.utils

import android.content.Context
import com.garrobex.stratuscheckin.cih.ISLFile
import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ResponseBody
import timber.log.Timber

@Singleton
class FileManager @Inject constructor(
    @ApplicationContext val appContext: Context) {

        var baseUrl = "https://service.example"

    val logPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + File.separator + "StratusCheckinLog.txt"

    /**
     * Ends with a separator so callers append a bare file name; the database path properties at
     * the bottom resolve into this same roster folder.
     */
    val rosterDBPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + File.separator + "roster" + File.separator

    val appFolderDBPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + File.separator

    val logcatPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + File.separator + "Logcat.txt"

    val testLogcatPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + File.separator + "DebugTimber.txt"

    val locationLogPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + File.separator + "LocationTimber.txt"


    val geofenceLogPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + File.separator + "GeofenceTimber.txt"


    /**
     * Points at description.txt in the folder createNotesFile writes to, so it finds a note only
     * if createNotesFile was given that file name.
     */
    val notePath: String
        get() = (appContext.getExternalFilesDir(null)?.absolutePath + File.separator +
                "StratusCheckin" + File.separator + "Log_Notes" + File.separator
                 + "description.txt")


    /**
     * Creates StratusCheckin/Log_Notes with any missing parents, then writes sBody into sFileName,
     * replacing earlier content because FileWriter does not append; an IOException is only
     * printed.
     */
    fun createNotesFile(sFileName: String, sBody: String) {
        var noteFile: File
        try {
            val root = File(appContext.getExternalFilesDir(null)?.absolutePath +
                File.separator + "StratusCheckin", "Log_Notes")
            if (!root.exists()) {
                root.mkdirs()
            }
            noteFile = File(root, sFileName)

            FileWriter(noteFile).use { writer ->
                writer.append(sBody)
                writer.flush()
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /**
     * Only joins the pieces, creating and checking nothing: ("a.db", "roster") gives <files
     * dir>/roster/a.db.
     */
    fun getFilePath(fileName: String, destinationFolder: String) : String {
        return appContext.getExternalFilesDir(null)?.absolutePath + File.separator +
               destinationFolder + File.separator + fileName
    }

    /**
     * mkdirs also returns false when the folder already exists, so false alone does not mean it is
     * missing.
     */
    fun createDestination (destinationFolder: String) : Boolean {
        return File(appContext.getExternalFilesDir(null)?.absolutePath + File.separator +
                destinationFolder).mkdirs()
    }

    /**
     * Turns the first iLevel characters into nested one-character folders, e.g. ("3FA9…", 3) gives
     * "/3/F/A/" on Android; strFilename needs at least iLevel characters or indexing throws, and
     * iLevel 0 gives just the separator.
     */
    fun getFullHashPath(strFilename: String, iLevel: Int) : String {
        var strPath = File.separator
        for (i in 0 until iLevel) {
            strPath += strFilename[i]
            strPath += File.separator
        }

        return strPath
    }

    /**
     * Returns false only when the local copy exists, has exactly islFile.filesize bytes, is no
     * older than the server's modificationDate and its MD5 matches islFile.md5 ignoring case;
     * everything else returns true. Example: 2048 bytes on both sides, server date an hour before
     * the local lastModified, equal hashes gives false; the same file with the server date a
     * minute later gives true.
     */
    fun isFileNew(islFile: ISLFile, destinationFolder: String) : Boolean {
        val filePath = appContext.getExternalFilesDir(null)?.absolutePath + File.separator +
                destinationFolder
        val file = File(filePath, islFile.filename!!)
        // length is 0 for a missing file, so the exists check below is what rejects a server
        // filesize of 0.
        val fileLength = file.length()

        var bRes = false
        var bIsNew = false

        Timber.i("checkFile: %s\n", islFile.filename )
        Timber.i("length: %d\n", islFile.filesize )
        Timber.i("DB type: %d\n", islFile.changes )
        Timber.i("modification date: %s\n", islFile.modificationDate )

        if (file.exists() && (fileLength == islFile.filesize)) {
            bRes = true
        }


        if (bRes) {
            val fileMobileDate = Date(file.lastModified())
            val format = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
            Timber.i("file date on mobile: %s\n", format.format(fileMobileDate))

            val fileMD5 = MD5.calculateMD5(file)
            Timber.i("file MD5 on mobile: %s\n", fileMD5 )
            Timber.i("file MD5 on CIH: %s\n", islFile.md5 )

            // Timestamp.valueOf needs the yyyy-[m]m-[d]d hh:mm:ss[.f...] form, throws
            // IllegalArgumentException otherwise, and reads it in the device's time zone.
            val fileCIHDate = Timestamp.valueOf(islFile.modificationDate).getTime();
            // CIH file is not newer than the local one and MD5 matches: file already downloaded
            if (fileCIHDate <= file.lastModified() && fileMD5!!.equals(islFile.md5!!, ignoreCase = true)) {
                bIsNew = false
            } else {
                Timber.i("file on ISL is newer, download it anyway")
                bIsNew = true
            }
        } else {
            bIsNew = true;
            if (!file.exists()) {
                Timber.i("file not found" )
                // Side effect on the caller's object: a missing local file resets changes to 0.
                islFile.changes = 0
                Timber.i("try to download full DB" )
            } else if (fileLength != islFile.filesize) {
                Timber.i("file length is different" )
            } else if (islFile.changes == 2) {
                Timber.i("This is new DB on server and need to download it anyway" )
                Timber.i("length on FS: %d\n", fileLength )
            }

        }

        return bIsNew
    }


    fun isFilePresent(strFilename : String) : Boolean {
        val f = File(strFilename)
        return f.exists()
    }

    fun createAppFolder(subdir: String) {
        val subdirectory = File(subdir)

        if (!subdirectory.exists()) {
            subdirectory.mkdirs()
        }
    }

    /**
     * Returns the MD5 of the string's UTF-8 bytes as 32 uppercase hex digits, or an empty string
     * when MD5 is unavailable.
     */
    fun getMD5(s: String) : String {
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(s.toByteArray())
            var messageDigest = digest.digest()
           var hexString = StringBuffer()
            for (b in messageDigest) {
                // Masking with 0xFF prints each signed byte as unsigned, so byte -1 becomes "FF".
                hexString.append(String.format("%02X", 0xFF and b.toInt()))
            }

            return hexString.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * Returns what follows the last '/': "a/b/c.db" gives "c.db", a string with no slash comes
     * back whole since lastIndexOf gives -1, and a trailing slash gives "".
     */
    fun getURLLastSegmentFile(strURL: String) : String {
        val iLastPos = strURL.lastIndexOf('/')
        return strURL.substring(iLastPos + 1)
    }

    fun deleteFile(path: String) {
        val fdelete = File(path)

        Timber.i("Try to delete file: %s\n", path)

        if (fdelete.exists()) {
            // rm -r runs in its own process so folders go with their contents; waitFor blocks this
            // thread until rm exits.
            val runtime = Runtime.getRuntime()
            try {
                // path passed as a single argument so spaces cannot split it
                runtime.exec(arrayOf("rm", "-r", path)).waitFor()
                Timber.i("File deleted successful: %s\n", path)
            } catch (e: IOException) {
                Timber.i("Delete file error: %s\n", e.message.toString())
            }

        } else {
            Timber.i("File not exists: %s\n", path)
        }
    }


    /**
     * Returns the same path it was given; a null body, a stream error or a failed rename all end
     * in an Exception carrying the cause, after any partial file is deleted.
     */
    @Throws(Exception::class)
    fun saveFile(body: ResponseBody?, pathWhereYouWantToSaveFile: String): String {
        if (body == null) throw Exception("Unable to save file: empty body")

        var input: InputStream? = null
        // Written beside the target and renamed over it: a sync rewrites every database while the
        // screens read them, and a reader must never open a deleted or half-written file.
        val target = File(pathWhereYouWantToSaveFile)
        var part: File? = null
        try {
            Timber.tag("saveFile tread").e(Thread.currentThread().name)
            input = body.byteStream()
            // Keeping the part file in the target's folder keeps renameTo on one file system;
            // createTempFile needs a prefix of at least three characters, so a shorter target name
            // fails here and is reported by the catch.
            part = File.createTempFile(target.name, ".part", target.parentFile)
            FileOutputStream(part).use { output ->
                val buffer = ByteArray(1024 * 32) // or other buffer size
                var read: Int

                // Copies 32 KiB at a time until read returns -1; the use block closes the output
                // before the rename.
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }

                output.flush()
            }
            if (!part.renameTo(target)) throw Exception("rename to $pathWhereYouWantToSaveFile failed")
        } catch (e: java.lang.Exception) {
            part?.delete()
            Timber.tag("saveFile").e(e.toString())
            throw Exception("Unable to save file: " + e)
        } finally {
            input?.close()
        }

        return pathWhereYouWantToSaveFile
    }

    val equipmentStatusDBPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + File.separator + "roster" +
                File.separator + "EquipmentStatus.sql"

    val employeeDBPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + "/roster/" + LocalDBDataSource.EMPLOYEE_DB_TIME_TRACK_NAME

    val sessionDBPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + "/roster/" + LocalDBDataSource.SESSION_LIST_DB_NAME

    val recordDBPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + "/roster/" + LocalDBDataSource.RECORDS_DB_NAME


    val bulkScansDBPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + "/roster/" + LocalDBDataSource.BULK_SCANS_DB_NAME


    val zipScansDBPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + "/roster/" + LocalDBDataSource.ZIP_BULK_SCANS_DB_NAME


    val thisDayUploadAttendeeScansDBPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + "/roster/" + LocalDBDataSource.THIS_DAY_ATTENDEE_DB_NAME


    val zipThisDayUploadAttendeeScansDBPath: String
        get() = appContext.getExternalFilesDir(null)?.absolutePath + "/roster/" + LocalDBDataSource.ZIP_THIS_DAY_ATTENDEE_DB_NAME

}
