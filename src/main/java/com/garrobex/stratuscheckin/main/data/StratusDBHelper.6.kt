package com.garrobex.stratuscheckin.main.data

import android.content.ContentValues
import android.database.Cursor
import com.garrobex.stratuscheckin.Constants.ROSTER_NAME
import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.StratusApp.Companion.context
import com.garrobex.stratuscheckin.StratusApp.Companion.gLogger
import com.garrobex.stratuscheckin.main.model.BulkAttendeeRowResponse
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.utils.FileManager
import com.garrobex.utils.Zipper
import java.io.File

/**
 * Keeps one lazily created SQLiteHelper per database. The paths and names in the companion are
 * lateinit and throw UninitializedPropertyAccessException if read before they are assigned.
 */
class StratusDBHelper : DbHelper {
    private var m_sqlRecordsDB: SQLiteHelper? = null
    private var m_sqlAttendeeStatus: SQLiteHelper? = null
    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Sessions: SQLiteHelper? = null
    companion object {
        private lateinit var EMPLOYEE_DB_PATH: String
        private var columnMapping: Map<String, String>? = null
        private var columnVisibility: Map<String, Boolean>? = null
        private lateinit var SESSIONS_DB_PATH: String
        private lateinit var THIS_DAY_UPLOAD_ATTENDEE_DB_PATH: String
        private lateinit var ZIP_THIS_DAY_UPLOAD_ATTENDEE_DB_PATH: String
        private lateinit var RECORDS_DB_PATH: String
        private lateinit var BULK_SCANS_DB_PATH: String
        private lateinit var ZIP_SCANS_DB_PATH: String
        private lateinit var ATTENDEE_STATUS_DB_PATH: String
        private lateinit var RECORDS_TABLE_NAME: String
        private lateinit var EMPLOYEE_TIME_TRACK_COLUMN_EMAIL: String
        private lateinit var OFFLINE_RECORDS_TABLE_NAME: String
        private lateinit var RECORDS_COLUMN_SESSION_ID: String
        private lateinit var COLUMN_CHECKIN: String
        private lateinit var COLUMN_CHECKOUT: String
        private lateinit var CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN: String
        private lateinit var BULK_DB_RESPONSE_TABLE_NAME: String

    }

    /**
     * add the check-in / check-out status of a session for the saved email
     * @param sessionID
     */
    override fun addAttendeeStatus(sessionID: String, isCheckin: Boolean?, isCheckout: Boolean?) : Boolean {
        gLogger.putt("DB addAttendeeStatus attendee=%s , %b, %b,\n", sessionID, isCheckin, isCheckout)
        val values = ContentValues()
        values.put(EMPLOYEE_TIME_TRACK_COLUMN_EMAIL, StratusApp.dataManager.savedEmail)
        values.put(RECORDS_COLUMN_SESSION_ID, sessionID)
        if (isCheckin != null)
            // A false flag stores NULL in the column, not "0", and a null flag leaves the column
            // out of the row entirely.
            values.put(COLUMN_CHECKIN, if (isCheckin) "1" else null)
        if (isCheckout != null)
            values.put(COLUMN_CHECKOUT, if (isCheckout) "1" else null)
        if (isAttendeeStatusDBOpened) {
            // Rows go to the "main" table; false is returned when the database cannot be opened.
            return m_sqlAttendeeStatus!!.addRow("main", values)
        }
        else if (openAttendeeStatusDB())
            return m_sqlAttendeeStatus!!.addRow("main", values)
        return false

    }

    /**
     * Returns null for a null or empty list, otherwise the path of the zip.
     */
    override fun createTempBulkScansDBZipped(attendees: List<Attendee>?): String? {
        var zipFile:String? = null
        if (attendees != null && attendees.isNotEmpty()) {
            gLogger.putt("DB createTempBulkScansDBZipped attendees size=%s,\n", attendees.size)
            // Both the old database and the old zip are removed so the new zip holds only this
            // batch.
            if (FileManager.isFilePresent(BULK_SCANS_DB_PATH))
                FileManager.DeleteFile(BULK_SCANS_DB_PATH)
            if (FileManager.isFilePresent(ZIP_SCANS_DB_PATH))
                FileManager.DeleteFile(ZIP_SCANS_DB_PATH)
            try {
                // Waits 200 ms after the deletes before the database is recreated at the same
                // path; an interrupt is printed and the work goes on.
                Thread.sleep(200)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            val helper = createSqlBulkDB()
            helper.openDB(BULK_SCANS_DB_PATH, true)
            val values:Array<ContentValues?> = getContentValuesArrayFromAttendeeList(attendees)
            helper.insertBulkData(OFFLINE_RECORDS_TABLE_NAME, values)
            helper.closeDB()
            zipFile = addToZipBulkScans()
        }
        return zipFile
    }

    private fun addToZipBulkScans(): String {
        gLogger.putt("DB.addToZipBulkScans\n")
        val inFile = BULK_SCANS_DB_PATH
        val outFile = ZIP_SCANS_DB_PATH
        val fileList = ArrayList<String>()
        fileList.add(inFile)
        // The zip holds just the one database file.
        Zipper.addToZip(fileList.toTypedArray(), outFile)
        return  outFile
    }

    private fun addToZipAttendnceScans(): String {
        gLogger.putt("DB.addToZipAttendnceScans\n")
        val inFile = THIS_DAY_UPLOAD_ATTENDEE_DB_PATH
        val outFile = ZIP_THIS_DAY_UPLOAD_ATTENDEE_DB_PATH
        val fileList = ArrayList<String>()
        fileList.add(inFile)
        Zipper.addToZip(fileList.toTypedArray(), outFile)
        return outFile
    }

    private fun getContentValuesArrayFromAttendeeList(pAttendeeList: List<Attendee>): Array<ContentValues?> {
        val values = arrayOfNulls<ContentValues>(pAttendeeList.size)
        var i = 0
        val count = pAttendeeList.size - 1
        // Fills every index from 0 to size - 1, so no slot stays null unless getContentValues
        // returns one.
        while ( i <= count) {
            values[i] = Attendee.getContentValues(pAttendeeList.get(i++))
        }
        return values
    }

    /**
     * Keeps the order of the non-null entries; an all-null input gives an empty array.
     */
    fun removeNull(values: Array<ContentValues?>): Array<ContentValues> {
        val nonNullList: MutableList<ContentValues> = ArrayList()
        for (e in values) {
            if (e != null) nonNullList.add(e)
        }
        return nonNullList.toTypedArray()
    }
    
    override fun deleteRecordsDB() {
        gLogger.putt("DB deleteRecordsDB\n")
        val file = File(RECORDS_DB_PATH)
        if (file.exists()) {
            closeRecordsDB()
            // The helper is cleared so the next open builds a new one, or creates the database,
            // instead of reusing the deleted file.
            m_sqlRecordsDB = null
            file.delete()
        }
    }

    override fun deleteAttendeeStatusDB() {
        gLogger.putt("DB deleteAttendeeStatusDB\n")
        val file = File(ATTENDEE_STATUS_DB_PATH)
        if (file.exists()) {
            closeAttendeeStatusDB()
            m_sqlAttendeeStatus = null
            file.delete()
        }
    }

    override fun removeRecordFromRecordDB(attendee: Attendee) {
        gLogger.putt("DB removeRecordFromRecordDB attendee = %s\n", attendee)
        if (isRecordsDBPresent()) {
            //delete records from offline records db matching attendee
            val whereClause = EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " = '" + attendee.email.toString().replace("'", "''") + "' AND " + "Timestamp" + " = '" + attendee.timeStamp.toString().replace("'", "''") + "'"
            //delete the attendance record from offline dB
            if (m_sqlRecordsDB != null) {
                // An already open helper is used as is; otherwise openRecordsDB closes and reopens
                // or creates it first.
                if (m_sqlRecordsDB!!.isOpened) {
                    m_sqlRecordsDB!!.deleteRow(RECORDS_TABLE_NAME, whereClause)
                    return
                }
            }
            if (openRecordsDB()) {
                m_sqlRecordsDB!!.deleteRow(RECORDS_TABLE_NAME, whereClause)
            }
        }
    }

    private fun getListFromCursor(pCursor: Cursor): ArrayList<String> {
        val list = ArrayList<String>()
        try {
            // Reads only the first column. An exception ends the read and keeps the rows read so
            // far, and the cursor is always closed.
            while (pCursor.moveToNext()) {
                list.add(pCursor.getString(0))
            }
        } catch (e: Exception) {
        } finally {
            pCursor.close()
        }
        return list
    }

    override fun closeAllDBs() {
        closeEmployeeDB()
        closeSessionsDB()
        closeRecordsDB()
        closeAttendeeStatusDB()
    }

    override fun openEmployeeDB(): Boolean {
        gLogger.putt("DB openEmployeeDB\n")
        if (m_sqlDB_Employee == null) {
            // The first call builds the helper, and later calls close and reopen it, as with the
            // other databases.
            m_sqlDB_Employee = SQLiteHelper(EMPLOYEE_DB_PATH, false, true)
        } else {
            closeEmployeeDB()
            m_sqlDB_Employee!!.openDB(EMPLOYEE_DB_PATH, true)
        }
        if (m_sqlDB_Employee != null) {
            if (m_sqlDB_Employee!!.isOpened) {
                // The maps are refreshed only after a successful open; otherwise the previous maps
                // stay in place.
                getColumnMapping()
                getColumnVisibility()
            }
        }
        return m_sqlDB_Employee!!.isOpened
    }

    private fun getColumnMapping() {
        val pDb = m_sqlDB_Employee!!
        // With no columns_visibility table or a null cursor, columnMapping keeps its previous
        // value.
        if (pDb.isTablePresent("columns_visibility")) {
            //Key = header, Value = display Name
            val mappings: HashMap<String, String> = HashMap()
            val tableName: String = "columns_visibility"
            val cursor: Cursor? = pDb.selectCursor(tableName, "*", null, false)
            if (cursor != null) {
                gLogger.putt("getColumnMapping.have data" + "\n")
                val headerIndex = cursor.getColumnIndex("header")
                val displayNameIndex = cursor.getColumnIndex("display_name")
                // If either column is missing, the map is replaced by an empty one.
                if (headerIndex > -1 && displayNameIndex > -1) {
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(headerIndex)
                        val displayName = cursor.getString(displayNameIndex)
                        // Rows with a null header or display name are skipped, and a repeated
                        // header keeps its last row.
                        if (name != null && displayName != null)
                            mappings[name] = displayName
                    }
                }
                columnMapping = mappings
            }
        }
    }

    /**
     * Column Header = key
     * column display on check-in = Value
     */
    private fun getColumnVisibility() {
        val pDb = m_sqlDB_Employee!!
        if (pDb.isTablePresent("columns_visibility")) {
            //Key = header, Value = displayed on check-in
            val visibility: HashMap<String, Boolean> = HashMap()
            val tableName: String = "columns_visibility"
            val cursor: Cursor? = pDb.selectCursor(tableName, "*", null, false)
            if (cursor != null) {
                gLogger.putt("getColumnMapping.have data" + "\n")
                val headerIndex = cursor.getColumnIndex("header")
                val displayIndex = cursor.getColumnIndex(CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN)
                if (headerIndex > -1 && displayIndex > -1) {
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(headerIndex)
                        val displayState = cursor.getString(displayIndex)
                        if (name != null && displayState != null)
                            // Only the exact string "1" counts as visible; any other value, such
                            // as "0" or "true", is stored as false.
                            visibility.put(name, displayState == "1")
                    }
                }
                columnVisibility = visibility
            }
        }
    }

    override fun openRecordsDB() : Boolean {
        gLogger.putt("DB openRecordsDB\n")
        if (m_sqlRecordsDB == null) {
            if (isRecordsDBPresent())
                m_sqlRecordsDB = SQLiteHelper(RECORDS_DB_PATH, false, true)
            else
                createRecordsDB()
        }
        else {
            // Calling this on an open database closes it and reopens it on the same helper.
            closeRecordsDB()
            m_sqlRecordsDB!!.openDB(RECORDS_DB_PATH, true)
        }
        // The !! depends on createRecordsDB having assigned m_sqlRecordsDB when no file was
        // present.
        return m_sqlRecordsDB!!.isOpened
    }

    override fun openAttendeeStatusDB() : Boolean {
        gLogger.putt("DB openAttendeeStatusDB\n")
        if (m_sqlAttendeeStatus == null) {
            if (isAttendeeStatusDBPresent())
                m_sqlAttendeeStatus = SQLiteHelper(ATTENDEE_STATUS_DB_PATH, false, true)
            else
                createAttendeeCheckinStatus()
        }
        else {
            closeAttendeeStatusDB()
            m_sqlAttendeeStatus!!.openDB(ATTENDEE_STATUS_DB_PATH, true)
        }
        // The !! depends on createAttendeeCheckinStatus having assigned m_sqlAttendeeStatus when
        // no file was present.
        return m_sqlAttendeeStatus!!.isOpened
    }

    override fun openSessionsDB(): Boolean {
        gLogger.putt("DB openSessionsDB\n")
        if (m_sqlDB_Sessions == null) {
            m_sqlDB_Sessions = SQLiteHelper(SESSIONS_DB_PATH, false, true)
        } else {
            closeSessionsDB()
            m_sqlDB_Sessions!!.openDB(SESSIONS_DB_PATH, true)
        }
        return m_sqlDB_Sessions!!.isOpened
    }

    override fun closeEmployeeDB() {
        gLogger.putt("DB closeEmployeeDB\n")
        if (isEmployeeDBOpened)
            m_sqlDB_Employee!!.closeDB()
    }

    override fun closeRecordsDB() {
        gLogger.putt("DB closeRecordsDB\n")
        if (isRecordsDBOpened)
            m_sqlRecordsDB!!.closeDB()
    }

    override fun closeAttendeeStatusDB() {
        gLogger.putt("DB closeAttendeeStatusDB\n")
        if (isAttendeeStatusDBOpened)
            m_sqlAttendeeStatus!!.closeDB()
    }

    override fun closeSessionsDB() {
        gLogger.putt("DB closeSessionsDB\n")
        if (isSessionsDBOpened)
            m_sqlDB_Sessions!!.closeDB()
    }



    override fun getBulkResponse(requestID: String): List<BulkAttendeeRowResponse>? {
        //The request ID names the file where the downloaded response was saved
        val dbName = "BulkScans_" + requestID + ".sql"
        // If getExternalFilesDir returns null, StringBuilder appends the text "null", so the path
        // starts with "null/" and the file check fails.
        val filePath : String = StringBuilder().append(context.getExternalFilesDir(null)?.absolutePath).append('/').append(ROSTER_NAME).append('/').append(dbName).toString()
        //Check here if the File is present
        if (FileManager.isFilePresent(filePath)) {
            val bulkSQL = SQLiteHelper(filePath, false, true)
            bulkSQL.openDB(filePath, true)
            if (bulkSQL.isOpened) {
                val cursor: Cursor? = bulkSQL.selectCursor(BULK_DB_RESPONSE_TABLE_NAME, "*", null, false)
                if (cursor != null) {
                    gLogger.putt("getBulkResponse.have data" + "\n")
                    // An empty table yields an empty list, while a missing file, a failed open or
                    // a null cursor yields null.
                    val tobeReturned = ArrayList<BulkAttendeeRowResponse>()
                    while (cursor.moveToNext()) {
                        tobeReturned.add(BulkAttendeeRowResponse.createRecord(cursor))
                    }
                    bulkSQL.closeDB()
                    cursor.close()
                    // The response file is deleted on every path once found, so a given request ID
                    // can be read only once and a second call returns null.
                    FileManager.DeleteFile(filePath)
                    return tobeReturned
                } else {
                    bulkSQL.closeDB()
                    gLogger.putt("DB getBulkResponse no data !!!\n")
                    FileManager.DeleteFile(filePath)
                    return null
                }
            } else {
                bulkSQL.closeDB()
                gLogger.putt("DB getBulkResponse db not opened !!!\n")
                FileManager.DeleteFile(filePath)
                return null
            }
        } else gLogger.putt("DB getBulkResponse file not found!!!\n")
        return  null
    }
}
