package com.garrobex.stratuscheckin.main.data

import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.model.AttendeeStatus
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass

/**
 * Each table is built from two parallel arrays: a column's name and its SQL type share an index,
 * so both arrays must have the same length.
 */
class StratusDBHelper : DbHelper {

    companion object {

        private val EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID = "badge_id"
        private val EMPLOYEE_TIME_TRACK_COLUMN_NAME = "Name"
        private val EMPLOYEE_TIME_TRACK_COLUMN_EMAIL = "Email"

        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID = "class_id"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID = "badge_id"

        /**
         * Session IDs are stored in a column named Class_ID in the records, bulk-scan and
         * attendee-status tables.
         */
        private val RECORDS_COLUMN_SESSION_ID = "Class_ID"
        private val RECORDS_COLUMN_MESSAGE = "message"
        private val RECORDS_COLUMN_ORG_ID = "organization_id"
        private val RECORDS_COLUMN_UPLOADED = "Uploaded"

        private val COLUMN_CHECKIN = "checkin"
        private val COLUMN_CHECKOUT = "checkout"

        private val RECORDS_DB_PATH = ""
        private val BULK_SCANS_DB_PATH = ""
        private val THIS_DAY_UPLOAD_ATTENDEE_DB_PATH = ""
        private val ATTENDEE_STATUS_DB_PATH = ""

        private val EMPLOYEE_TIME_TRACK_TABLE_NAME = "employee_time_track"
        private val CLASS_TABLE_CLASS_ROSTER = "class_roster"
        private val RECORDS_TABLE_NAME = "main"
        private val OFFLINE_RECORDS_TABLE_NAME = "offline_records"
        private val THIS_DAY_ATTENDEE_TABLE = "ThisDayAttendee"
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID = "badge_id"
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP = "Timestamp"
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID = "EventId"
    }

    /**
     * These handles are opened on first use; each lookup reopens its handle if it is null or no
     * longer open.
     */
    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlRecordsDB: SQLiteHelper? = null
    private var m_sqlAttendeeStatus: SQLiteHelper? = null

    override fun createRecordsDB() {
        StratusApp.gLogger.putt("DB createRecordsDB\n")

        val columnName = arrayOf(
            "N",
            EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID,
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

        val columnTypes = arrayOf(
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
            "VARCHAR"
        )


        // An existing handle is reused through createDB rather than replaced.
        if (m_sqlRecordsDB == null) {
            m_sqlRecordsDB = SQLiteHelper(RECORDS_DB_PATH, truncate = true, generateTables = true)

        } else {
            m_sqlRecordsDB!!.createDB(RECORDS_DB_PATH)

        }

        //create offline records table
        m_sqlRecordsDB!!.deleteTable(OFFLINE_RECORDS_TABLE_NAME)
        m_sqlRecordsDB!!.createTable(OFFLINE_RECORDS_TABLE_NAME, columnName, columnTypes)
    }

    /**
     * Each call builds a new handle that this class does not keep, so the caller owns it.
     */
    fun createSqlBulkDB(): SQLiteHelper {
        StratusApp.gLogger.putt("DB createSqlBulkDB\n")

        val columnName =
            arrayOf(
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

        val columnTypes =
            arrayOf(
                "INTEGER PRIMARY KEY AUTOINCREMENT",
                "VARCHAR",
                "VARCHAR",
                "VARCHAR",
                "VARCHAR",
                "VARCHAR",
                "VARCHAR",
                "VARCHAR",
                "VARCHAR",
                "VARCHAR"
            )

        // The table is dropped and recreated, so any earlier bulk scans in it are discarded.
        val sqlDB = SQLiteHelper(BULK_SCANS_DB_PATH, truncate = true, generateTables = true)

        sqlDB.deleteTable(OFFLINE_RECORDS_TABLE_NAME)
        sqlDB.createTable(OFFLINE_RECORDS_TABLE_NAME, columnName, columnTypes)

        return sqlDB
    }

    override fun createAttendeeCheckinStatus(): SQLiteHelper {
        StratusApp.gLogger.putt("DB createAttendeeCheckinStatus\n")

        val columnName =
            arrayOf(
                "N",

                EMPLOYEE_TIME_TRACK_COLUMN_EMAIL,
                RECORDS_COLUMN_SESSION_ID,
                "Class_Name",
                COLUMN_CHECKIN,
                COLUMN_CHECKOUT,
            )

        val columnTypes =
            arrayOf(
                "INTEGER PRIMARY KEY AUTOINCREMENT",
                "VARCHAR",
                "VARCHAR",
                "VARCHAR",
                "VARCHAR",
                "VARCHAR",
            )


        // Replaces any earlier attendee-status handle, and the "main" table is recreated empty.
        m_sqlAttendeeStatus = SQLiteHelper(ATTENDEE_STATUS_DB_PATH, truncate = true, generateTables = true)

        m_sqlAttendeeStatus!!.deleteTable("main")
        m_sqlAttendeeStatus!!.createTable("main", columnName, columnTypes)

        return m_sqlAttendeeStatus as SQLiteHelper
    }

    fun createSqlThisDayAttendeeDB(): SQLiteHelper {
        StratusApp.gLogger.putt("DB createSqlThisDayAttendeeDB\n")

        //create this day attendee db
        val columnName = arrayOf(
            "N",
            THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID,
            THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP,
            THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID
        )

        val columnTypes = arrayOf(
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "VARCHAR",
            "VARCHAR",
            "VARCHAR"
        )

        // Not stored in a field; the returned handle is the only reference to this table.
        val sqlDB = SQLiteHelper(THIS_DAY_UPLOAD_ATTENDEE_DB_PATH, truncate = true, generateTables = true)

        sqlDB.deleteTable(THIS_DAY_ATTENDEE_TABLE)
        sqlDB.createTable(THIS_DAY_ATTENDEE_TABLE, columnName, columnTypes)

        return sqlDB
    }


    override fun foundAttendeeInEmployeeDB(strTagId: String): LinkedHashMap<String, String>? {
        StratusApp.gLogger.putt("foundAttendeeInEmployeeDB strTagId = %s\n", strTagId)


        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened) {
                openEmployeeDB()
            }

        } else {
            openEmployeeDB()
        }

        // Single quotes are doubled so the tag stays inside one SQL literal. LIKE still treats %
        // and _ in the tag as wildcards.
        val selection = "$EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID LIKE '${strTagId.replace("'", "''")}'"

        val cursor = m_sqlDB_Employee!!.selectCursor(
            EMPLOYEE_TIME_TRACK_TABLE_NAME,
            "*",
            selection,
            false
        )

        if (cursor != null){
            StratusApp.gLogger.putt("foundAttendeeInEmployeeDB ATTENDEE FOUND\n")

            cursor.moveToFirst()

            // Only the first row of the result is read.
            val columnCount = cursor.columnCount

            val mapRes = mutableMapOf<String, String>()

            // Starts at index 1, so column 0 never appears in the map.
            for (iC in 1 until columnCount) {
                val columnName = cursor.getColumnName(iC)
                var columnValue = cursor.getString(iC)
                // SQL NULL is stored as the text "NULL" so the map can hold non-null strings.
                if (columnValue == null) columnValue = "NULL"
                mapRes[columnName] = columnValue
            }
            cursor.close()

            // mutableMapOf returns a LinkedHashMap, so this cast succeeds and the keys keep the
            // table's column order.
            return mapRes as LinkedHashMap<String, String>

        } else {
            return null
        }
    }

    override fun setRecordUploaded(attendee: Attendee) {
        StratusApp.gLogger.putt("setRecordUploaded  %s\n", attendee)

        if (m_sqlRecordsDB != null) {
            if (!m_sqlRecordsDB!!.isOpened) {
                openRecordsDB()
            }

        } else {
            openRecordsDB()
        }

        // Marks the matching rows in the "main" table with Uploaded = "Yes". Email and timestamp
        // must both match.
        m_sqlRecordsDB!!.updateData(
            RECORDS_TABLE_NAME,
            RECORDS_COLUMN_UPLOADED,
            "Yes",
            "$EMPLOYEE_TIME_TRACK_COLUMN_EMAIL LIKE '${attendee.email?.replace("'", "''")}' AND Timestamp LIKE '${attendee.timeStamp?.replace("'", "''")}'"
        )
    }

    override fun setAttendeeStatus(
        sessionID: String?,
        isCheckin: Boolean?,
        isCheckout: Boolean?,
        email: String
    ) {
        StratusApp.gLogger.putt("setRecordUpsetAttendeeStatusloaded  %s, isCheckin %b, isCheclout %b\n", sessionID, isCheckin, isCheckout)

        if (m_sqlAttendeeStatus != null) {
            if (!m_sqlAttendeeStatus!!.isOpened) {
                openAttendeeStatusDB()
            }

        } else {
            openAttendeeStatusDB()
        }

        // Check-in takes priority: when isCheckin is non-null, isCheckout is ignored in the same
        // call. Pass null for isCheckin to update checkout.
        if (isCheckin != null) {
            m_sqlAttendeeStatus!!.updateData(
                "main",
                couloumn = COLUMN_CHECKIN,
                value = if (isCheckin) "1" else null,
                selection = "$EMPLOYEE_TIME_TRACK_COLUMN_EMAIL LIKE '${email.replace("'", "''")}' AND $RECORDS_COLUMN_SESSION_ID LIKE '${sessionID?.replace("'", "''")}'"
            )
        } else
            if (isCheckout != null) {
                m_sqlAttendeeStatus!!.updateData(
                    "main",
                    couloumn = COLUMN_CHECKOUT,
                    value = if (isCheckout) "1" else null,
                    selection = "$EMPLOYEE_TIME_TRACK_COLUMN_EMAIL LIKE '${email.replace("'", "''")}' AND $RECORDS_COLUMN_SESSION_ID LIKE '${sessionID?.replace("'", "''")}'"
                )
            }
    }

    override fun foundRecordInAttendeeStatus(email: String, sessionId: String?): AttendeeStatus? {
        StratusApp.gLogger.putt("foundRecordInAttendeeStatus  %s, %s\n", email, sessionId)

        if (m_sqlAttendeeStatus != null) {
            if (!m_sqlAttendeeStatus!!.isOpened) {
                openAttendeeStatusDB()
            }

        } else {
            openAttendeeStatusDB()
        }

        var attendeeStatus: AttendeeStatus? = null

        val queryStr =
            "$RECORDS_COLUMN_SESSION_ID LIKE '${sessionId?.replace("'", "''")}' AND $EMPLOYEE_TIME_TRACK_COLUMN_EMAIL LIKE '${email.replace("'", "''")}'"

        val cursor2 = m_sqlAttendeeStatus!!.selectCursor(
            "main",
            "*",
            queryStr,
            false
        )

        if (cursor2 != null){
            StratusApp.gLogger.putt("foundRecordInAttendeeStatus ATTENDEE FOUND\n")

            // When several rows match, only the first becomes the status. No match returns null.
            if (cursor2.moveToFirst()) {
                attendeeStatus = AttendeeStatus.createAttendeeStatus(cursor2)
            }
            cursor2.close()
        }

        return attendeeStatus
    }

    override fun foundBadgeIDEmployeeDBByName(name: String): String? {
        StratusApp.gLogger.putt("foundBadgeIDEmployeeDBByName  %s\n", name)

        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened) {
                openEmployeeDB()
            }

        } else {
            openEmployeeDB()
        }

        var bid: String? = null

        // Only badge_id is selected, so it is column 0 of the cursor.
        val cursor2 = m_sqlDB_Employee!!.selectCursor(
            EMPLOYEE_TIME_TRACK_TABLE_NAME,
            EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID,
            selection = "$EMPLOYEE_TIME_TRACK_COLUMN_NAME LIKE '${name.replace("'", "''")}'",
            false
        )

        if (cursor2 != null){
            StratusApp.gLogger.putt("foundBadgeIDEmployeeDBByName ATTENDEE FOUND\n")

            // When more than one employee matches the name, the first row's badge is returned; no
            // match returns null.
            if (cursor2.moveToFirst()) {
                bid = cursor2.getString(0)
            }
            cursor2.close()
        }

        return bid
    }

    /**
     * Union of three sources: sessions without a roster, sessions whose roster assigns this email,
     * and those that also allow walkups. The HashSet removes IDs that appear in more than one
     * list, and a null list adds nothing.
     */
    override fun getListOfAllowedSessionsIDs(email: String): Set<String> {

        val listClassID = HashSet<String>()

        //List of session_ids that not in Roster
        getListOFSessionThatNotInRoster()?.let { listOfIds ->
            if (listOfIds.isNotEmpty()){
                listClassID.addAll(listOfIds)
            }
        }

        //List of session_ids with Roster from assigner to email
        getListOFSessionWithAssignerRosterForEmail(email)?.let { listOfIds ->
            if (listOfIds.isNotEmpty()){
                listClassID.addAll(listOfIds)
            }
        }

        //List of session_ids with Roster from assigner to email with walkup permission
        getListOFSessionWithAssignerRosterForEmailWithWalkup(email)?.let { listOfIds ->
            if (listOfIds.isNotEmpty()){
                listClassID.addAll(listOfIds)
            }
        }

        return listClassID
    }

    private fun foundAttendeeInClassEmployeeDB(strTagId: String, attendeeClass: AttendeeClass): LinkedHashMap<String, String>? {
        StratusApp.gLogger.putt("DB foundAttendeeInClassEmployeeDB strTagId = %s\n", strTagId)

        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened) {
                openEmployeeDB()
            }

        } else {
            openEmployeeDB()
        }

        // Both the badge and the class ID must match a roster row, with quotes doubled as in the
        // other lookups.
        val queryStr =
            CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID + " LIKE '" + strTagId.replace("'", "''") + "' AND " + CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID + " LIKE '" + attendeeClass.classID?.replace("'", "''") + "'"

        val cursor = m_sqlDB_Employee!!.selectCursor(
            CLASS_TABLE_CLASS_ROSTER,
            selectStr = "*",
            selection = queryStr,
            isIs_DISTINCT = false
        )

        if (cursor != null){
            StratusApp.gLogger.putt("DB.foundAttendeeInClassEmployeeDB ATTENDEE FOUND\n")

            cursor.moveToFirst()

            val columnCount = cursor.columnCount

            val mapRes = mutableMapOf<String, String>()

            // As in foundAttendeeInEmployeeDB, column 0 is skipped and SQL NULL becomes the text
            // "NULL".
            for (iC in 1 until columnCount) {
                val columnName = cursor.getColumnName(iC)
                var columnValue = cursor.getString(iC)
                if (columnValue == null) columnValue = "NULL"
                mapRes[columnName] = columnValue
            }

            cursor.close()

            return mapRes as LinkedHashMap<String, String>

        } else {
            return null
        }
    }

}
