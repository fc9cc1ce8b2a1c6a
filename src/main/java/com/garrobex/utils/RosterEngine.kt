/*
 * Manages roster SQLite databases kept under the app's external files directory through one engine
 * obtained from getInstance. The engine opens a named database and reads column names from its
 * mapping table. isMappingCorrect must run before the mapping getters, because it is what fills
 * the shared Mapping object those getters read. The companion lists and deletes the .sql files
 * there, and compares a local file with the size, date and MD5 in an ISLFile to decide whether it
 * must be downloaded.
 */
package com.garrobex.utils

import com.garrobex.cih.ISLFile
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.utils.MD5
import java.io.File
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class RosterEngine {

    /**
     * Created on the first openRoster call and reused afterwards; getters that dereference it
     * throw if no roster was ever opened.
     */
    private var m_sqlRoster: SQLiteHelper? = null

    val rosterName: String?
        get() = m_sqlRoster?.name

    val isMappingCorrect: Boolean
        get() {
            // Returns false without touching Mapping, so any earlier values stay in place.
            if (!m_sqlRoster!!.isOpened || !m_sqlRoster!!.isTablePresent(Constants.DB_TABLE_MAPPING))
                return false

            Mapping.m_strColumnScan = getMappingColumn(Constants.MAP_SCAN)
            Mapping.m_strColumnCheckin = getMappingColumn(Constants.MAP_CHECK_IN)
            Mapping.m_strColumnImage = getMappingColumn(Constants.MAP_IMAGE)
            Mapping.m_strColumnName = getMappingColumn(Constants.MAP_NAME)

            // Only the scan and check-in columns are required; image and name may be null.
            return Mapping.m_strColumnScan != null && Mapping.m_strColumnCheckin != null
        }

    val mappingScan: String?
        get() = Mapping.m_strColumnScan

    val mappingCheckIn: String?
        get() = Mapping.m_strColumnCheckin

    val mappingImage: String?
        get() = Mapping.m_strColumnImage

    val mappingName: String?
        get() = Mapping.m_strColumnName

    val databaseHeader: Array<String>?
        get() = m_sqlRoster!!.getHeader(Constants.DB_TABLE_DATA)

    /**
     * The path is the external files directory, then ROSTER_NAME, then strName; the result tells
     * whether the database ended up open.
     */
    fun openRoster(strName: String): Boolean {

        StratusApp.gLogger.putt("openRoster: %s\n", strName)

        if (m_sqlRoster == null){
            m_sqlRoster = SQLiteHelper(StratusApp.context.getExternalFilesDir(null)?.absolutePath +
                    '/' +
                    Constants.ROSTER_NAME +
                    '/' +
                    strName, false, true)
        }
        else{
            // An existing helper is closed and reopened on the new path rather than replaced.
            closeRoster()
            m_sqlRoster!!.openDB(StratusApp.context.getExternalFilesDir(null)?.absolutePath +
                    '/' +
                    Constants.ROSTER_NAME +
                    '/' +
                    strName, true)
        }

        return m_sqlRoster!!.isOpened
    }

    fun closeRoster() {

        StratusApp.gLogger.putt("closeRoster\n")
        if (m_sqlRoster != null && m_sqlRoster!!.isOpened) {
            m_sqlRoster!!.closeDB()
        }
    }

    fun getMappingColumn(strMapKey: String): String? {

        StratusApp.gLogger.putt("getMappingColumn: %s\n", strMapKey)

        // Matches with LIKE, so % and _ in strMapKey act as wildcards.
        val arrData = m_sqlRoster!!.select(
                Constants.DB_TABLE_MAPPING,
                Constants.COLUMN_VALUE,
                Constants.COLUMN_KEY + " LIKE '" + strMapKey + "'",
                false
        )
        if (arrData != null && arrData.size > 0) {
            val arrFields:Array<String>
            arrFields = arrData[0] as Array<String>
            // Uses only the first field of the first row and removes every double quote, so a
            // stored "Badge" yields Badge.
            return arrFields[0].replace("\"", "")
        }
        return null
    }

    /**
     * A singleton object, so the mapping is shared by all engines and outlives closeRoster.
     */
    object Mapping {
        var m_strColumnImage: String? = null
        var m_strColumnName: String? = null
        var m_strColumnCheckin: String? = null
        var m_strColumnScan: String? = null
    }

    companion object {

        val LOCATION_COLUMN = "Location"

        internal var instance: RosterEngine? = null

        fun getInstance(): RosterEngine {
            if (instance == null)
                instance = RosterEngine()

            return instance!!
        }

        /**
         * Closes the open roster but keeps the instance, so a later openRoster reuses its helper.
         */
        fun releaseResources() {
            if (instance != null)
                with(instance!!) {
                    closeRoster()
                }
        }

        /**
         * Deletes each regular file ending in .sql in any letter case; a failed delete is only
         * logged and the loop continues. Nothing happens if the directory cannot be listed.
         */
        fun removeOldDatabases() {
            val listFiles = File(StratusApp.context.getExternalFilesDir(null)?.absolutePath +
                    '/' +
                    Constants.ROSTER_NAME).listFiles()
            if (listFiles != null) {
                for (file in listFiles) {
                    if (!file.isDirectory)
                        if (file.name.lowercase().endsWith(".sql"))
                            if (!file.delete())
                                StratusApp.gLogger.putt("Unable to delete file: %s\n", file.name)
                }
            }
        }

        /**
         * Uses the same .sql filter as removeOldDatabases and returns an empty list when the
         * directory cannot be listed.
         */
        val rostersList: List<File>
            get() {
                val files: MutableList<File> = ArrayList()
                val listFiles = File(StratusApp.context.getExternalFilesDir(null)?.absolutePath +
                        '/' +
                        Constants.ROSTER_NAME).listFiles()
                if (listFiles != null) {
                    for (file in listFiles) {
                        if (!file.isDirectory) {
                            if (file.name.lowercase().endsWith(".sql")) {
                                files.add(file)
                            }
                        }
                    }
                }
                return files
            }

        /**
         * Returns true when a download is needed: the file is missing, its length differs from
         * filesize, the server date is later than the local modification time, or the MD5 differs
         * ignoring case. Only an existing file of equal length, not older, with a matching MD5,
         * gives false.
         */
        fun isFileNew(islfile: ISLFile): Boolean {
            var state = false
            var file = File(StratusApp.context.getExternalFilesDir(null)?.absolutePath +
                    '/' +
                    Constants.ROSTER_NAME,
                    islfile.filename!!
            )

            val len = file.length()
            StratusApp.gLogger.putt("checkFile: %s\n", islfile.filename)
            StratusApp.gLogger.putt("length: %d\n", islfile.filesize)
            StratusApp.gLogger.putt("DB type: %d\n", islfile.changes)
            val str: String? = islfile.modificationDate
            StratusApp.gLogger.putt("modification date: %s\n", str)
            if (file.exists() && len == islfile.filesize) {

                val d = Date(file.lastModified())
                val s = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
                StratusApp.gLogger.putt("file date on mobile: %s\n", s.format(d))

                val strMD5 = MD5.calculateMD5(file)
                StratusApp.gLogger.putt("file MD5 on mobile: %s\n", strMD5)
                StratusApp.gLogger.putt("file MD5 on CIH: %s\n", islfile.MD5)

                // Timestamp.valueOf expects yyyy-mm-dd hh:mm:ss text and throws
                // IllegalArgumentException otherwise.
                if (Timestamp.valueOf(islfile.modificationDate).time > file.lastModified() ||
                        !strMD5!!.equals(islfile.MD5!!, ignoreCase = true))
                    StratusApp.gLogger.putt("file on ISL is newer, download it anyway\n")
                else
                    state = true
            } else {
                if (!file.exists()) {
                    StratusApp.gLogger.putt("file not found\n")
                    // The caller sees changes set to 0 on its ISLFile after return.
                    islfile.changes = 0
                    StratusApp.gLogger.putt("try to download full DB\n")
                } else if (len != islfile.filesize) {
                    StratusApp.gLogger.putt("file length is different\n")
                } else if (islfile.changes == 2) {
                    StratusApp.gLogger.putt("This is new DB on server and need to download it anyway\n")
                }
                StratusApp.gLogger.putt("length on FS: %d\n", len)
            }
            return !state
        }
    }

    private fun isUrlPresent(strImage: String): Boolean {
        return strImage.contains("/")
    }

    private fun getPureFilename(strImage: String): String {
        // Keeps the text after the last slash, e.g. a/b/c.jpg gives c.jpg; with no slash the index
        // is -1 and the whole string is returned.
        return strImage.substring(strImage.lastIndexOf('/') + 1)
    }

    /**
     * Compares ignoring case and returns the first matching index, or -1 when none matches.
     */
    private fun getColumnPos(strColumnName: String, headers: Array<String>): Int {
        for (nPos in headers.indices)
            if (headers[nPos].equals(strColumnName, ignoreCase = true))
                return nPos
        return -1
    }
}
