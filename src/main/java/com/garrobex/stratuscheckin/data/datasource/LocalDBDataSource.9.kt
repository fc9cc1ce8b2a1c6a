package com.garrobex.stratuscheckin.data.datasource

import android.database.Cursor
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.utils.FileManager
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import javax.inject.Singleton
import timber.log.Timber

/**
 * Local SQLite access for the employee roster and the scan records, serving all six repository
 * interfaces from one instance.
 */
@Singleton
class LocalDBDataSource(
    private val fileManager: FileManager
) : EmployeeRepository,
    CustomPromptRepository,
    EventRepository,
    RecordRepository,
    GeofenceRepository,
    EquipmentRepository {

    companion object {
        //name of the tables to read in the app
        private const val CLASS_TABLE_CLASS_ROSTER = "class_event_roster"

        //classroster column names
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID = "Badge_ID"

        private const val OFFLINE_RECORDS_TABLE_NAME = "Scan_Records"
        private const val RECORDS_COLUMN_MESSAGE = "Message"
        private const val RECORDS_COLUMN_UPLOADED = "Uploaded"

        //upload data this day attendee table
        private const val THIS_DAY_ATTENDEE_TABLE = "UploadDataThisDayAttendee"
        private const val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID = "badge_id"
        private const val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP = "timestamp"
        private const val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID = "event_id"

    }

    /**
     * Both helpers stay null until first use; each lookup reopens its helper when it is null or
     * closed.
     */
    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlRecordsDB: SQLiteHelper? = null

    /**
     * (re)create the offline records table in the records DB
     */
    override suspend fun createRecordsDB(){
        Timber.i("DB createRecordsDB")

        // Column names pair by index with typesHeaderScans, so both arrays must keep the same
        // length and order (15 entries here).
        val headerScans = arrayOf(
            "N",
            "Badge_ID",
            EMPLOYEE_TIME_TRACK_COLUMN_EMAIL,
            "Timestamp",
            "Class_Name",
            RECORDS_COLUMN_ORG_ID,
            RECORDS_COLUMN_SESSION_ID,
            "Walkup",
            "Late",
            "Rejected",
            "custom_prompt_id",
            "custom_prompt_response",
            RECORDS_COLUMN_MESSAGE,
            RECORDS_COLUMN_UPLOADED,
            "location"
        )

        val typesHeaderScans = arrayOf(
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR")

        // The first call builds the helper; later calls reuse it and only recreate the file at the
        // same path.
        if(m_sqlRecordsDB == null) {
            m_sqlRecordsDB = SQLiteHelper( fileManager.getRecordDBPath(), true, true )
        } else {
            m_sqlRecordsDB?.createDB( fileManager.getRecordDBPath() )
        }

        // Dropping before creating means every call starts with an empty table, so all stored scan
        // records are lost.
        m_sqlRecordsDB!!.deleteTable(OFFLINE_RECORDS_TABLE_NAME)
        m_sqlRecordsDB!!.createTable(OFFLINE_RECORDS_TABLE_NAME ,headerScans, typesHeaderScans)
    }

    /**
     * create a DB to handle the columns that are sent to the server
     */
    suspend fun createSqlBulkDB():SQLiteHelper{
        Timber.i("DB createSqlBulkDB")

        // Pairs by index with typesHeaderScans (10 entries each).
        val headerScans = arrayOf(
            "N",
            "CardID",
            "late",
            "rejected",
            "walkup",
            "timestamp",
            "custom_prompt_id",
            "custom_prompt_response",
            "equipment_item_status",
            RECORDS_COLUMN_SESSION_ID
        )

        val typesHeaderScans = arrayOf(
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR")

        // A new helper is built on every call and not kept in a field, so only the caller holds
        // it.
        val m_sqlBulkData = SQLiteHelper( fileManager.getBulkScansDBPath(), true, true )
        // The table reuses the offline records name inside its own bulk file, and is always
        // returned empty.
        m_sqlBulkData.deleteTable(OFFLINE_RECORDS_TABLE_NAME)
        m_sqlBulkData.createTable(OFFLINE_RECORDS_TABLE_NAME ,headerScans, typesHeaderScans)

        return m_sqlBulkData
    }

    /**
     * create a DB to handle the columns that are sent to the server
     */
    suspend fun createSqlThisDayAttendeeDB():SQLiteHelper{
        Timber.i("DB createSqlThisDayAttendeeDB")

        val headerScans = arrayOf(
            "N",
            THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID,
            THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP,
            THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID
        )

        val typesHeaderScans = arrayOf(
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR")
        // As with the bulk DB, a fresh helper is returned with an emptied table and not kept here.
        val m_sqlThisDayData = SQLiteHelper( fileManager.getThisDayUploadAttendeeScansDBPath(), true, true )

        m_sqlThisDayData.deleteTable(THIS_DAY_ATTENDEE_TABLE)
        m_sqlThisDayData.createTable(THIS_DAY_ATTENDEE_TABLE ,headerScans, typesHeaderScans)

        return m_sqlThisDayData
    }

    override suspend fun foundAttendeeInEmployeeDB(strTagId: String): LinkedHashMap<String, String>? {
        Timber.i("foundAttendeeInEmployeeDB strTagId = %s\n", strTagId);
        var mapColumnValueMap: LinkedHashMap<String, String>? = null
        // Lookups use SQLite LIKE, which matches ASCII letters without regard to case.
        if (m_sqlDB_Employee == null || !m_sqlDB_Employee!!.isOpened) {
            openEmployeeDB()
        }

        val cursor = m_sqlDB_Employee!!.selectCursor(
            EMPLOYEE_TIME_TRACK_TABLE_NAME,
            "*",
            "Badge_ID LIKE '" + escapeSqlQuotes(strTagId) + "'",
            false
        )

        // If Employee Found
        if (cursor != null) {
            Timber.i("foundAttendeeInEmployeeDB ATTENDEE FOUND")
            cursor.moveToFirst()
            val columnCount = cursor.columnCount
            mapColumnValueMap = LinkedHashMap()

            // Skipping index 0 drops the ID column, so a table with only that column yields an
            // empty map.
            for (i in 1 until columnCount) {//Ignore Column 0 - which is ID column
                val columnName = cursor.getColumnName(i)
                val columnValue = cursor.getString(i)
                // SQL NULL is stored as the text "NULL", so callers never see a null value in the
                // map.
                mapColumnValueMap[columnName] = columnValue ?: "NULL"
            }

            cursor.close()

            // Only the first row is read, even when several rows match the badge.
            return mapColumnValueMap
        }

        return null
    }

    override suspend fun setRecordUploaded(attendee: Attendee) {
        Timber.i("setRecordUploaded  %s\n", attendee)
        if (m_sqlRecordsDB == null || !m_sqlRecordsDB!!.isOpened) {
            openRecordsDB()
        }

        // Every row matching both email and timestamp is marked "Yes", not just one.
        m_sqlRecordsDB!!.updateData(
            RECORDS_TABLE_NAME,
            RECORDS_COLUMN_UPLOADED,
            "Yes",
            EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " LIKE '" + escapeSqlQuotes(attendee.email) + "' AND Timestamp LIKE '" + escapeSqlQuotes(attendee.timeStamp) + "'"
        )
    }

    override suspend fun foundBadgeIDEmployeeDBByName(name: String): String? {
        Timber.i("foundBadgeIDEmployeeDBByName  %s\n", name)
        if (m_sqlDB_Employee == null || !m_sqlDB_Employee!!.isOpened) {
            openEmployeeDB()
        }

        var badgeID: String? = null
        val cursor: Cursor? = m_sqlDB_Employee!!.selectCursor(
            EMPLOYEE_TIME_TRACK_TABLE_NAME,
            "Badge_ID",
            EMPLOYEE_TIME_TRACK_COLUMN_NAME+ " LIKE '" + escapeSqlQuotes(name) + "'", 
            false
        )

        // If Employee Found
        if (cursor != null) {

            Timber.i("foundBadgeIDEmployeeDBByName ATTENDEE FOUND")

            // With no match, moveToFirst is false and the result stays null; with several, the
            // first row wins.
            if (cursor.moveToFirst()) {

                badgeID = cursor.getString(0)

            }

            cursor.close()
        }

        return badgeID
    }

    /**
     * Matches on badge and class together, so the same badge in another class is not found.
     */
    private suspend fun foundAttendeeInClassEmployeeDB(
        strTagId: String,
        attendeeEvent: AttendeeEvent
    ): LinkedHashMap<String, String>? {
        Timber.i("DB foundAttendeeInClassEmployeeDB strTagId = %s\n", strTagId);
        var mapColumnValueMap: LinkedHashMap<String, String>? = null
        if (m_sqlDB_Employee == null || !m_sqlDB_Employee!!.isOpened) {
            openEmployeeDB()
        }
        val cursor: Cursor? = m_sqlDB_Employee!!.selectCursor(
            CLASS_TABLE_CLASS_ROSTER,
            "*",
            CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID + " LIKE '" + escapeSqlQuotes(strTagId) + "' AND " + CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID + " LIKE '" + escapeSqlQuotes(attendeeEvent.classID) + "'", 
            false
        )

        // If Employee Found
        if (cursor != null) {
            Timber.i("DB.foundAttendeeInClassEmployeeDB ATTENDEE FOUND")
            cursor.moveToFirst()
            val columnCount = cursor.columnCount
            mapColumnValueMap = LinkedHashMap()

            // As above, column 0 (the ID) is left out and SQL NULL becomes "NULL".
            for (i in 1 until columnCount) {//Ignore Column 0 - which is ID column

                val columnName = cursor.getColumnName(i)
                val columnValue = cursor.getString(i)
                mapColumnValueMap[columnName] = columnValue ?: "NULL"
            }

            cursor.close()

            return mapColumnValueMap
        }

        return null
    }

    // doubles single quotes so a value can sit safely inside a quoted SQL literal
    private fun escapeSqlQuotes(value: Any?): String = value.toString().replace("'", "''")
}
