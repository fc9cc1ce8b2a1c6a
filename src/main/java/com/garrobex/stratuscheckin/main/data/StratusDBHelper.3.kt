package com.garrobex.stratuscheckin.main.data

import android.database.Cursor
import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp.Companion.gLogger
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.utils.FileManager.isFilePresent

class StratusDBHelper : DbHelper {

    private var m_sqlRecordsDB: SQLiteHelper? = null
    private var m_sqlAttendeeStatus: SQLiteHelper? = null
    private var m_sqlDB_Employee : SQLiteHelper? = null
    private var m_sqlDB_Sessions : SQLiteHelper? = null

    companion object
    {
        private var RECORDS_DB_PATH             : String = ""

        private var ATTENDEE_STATUS_DB_PATH     : String = ""

        private var RECORDS_TABLE_NAME                      : String = ""
        private var EMPLOYEE_TIME_TRACK_TABLE_NAME          : String = ""
        private var EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID     : String = ""
        private var EMPLOYEE_TIME_TRACK_COLUMN_NAME         : String = ""
        private var EMPLOYEE_TIME_TRACK_COLUMN_STATUS       : String = ""
        private var EMPLOYEE_TIME_TRACK_COLUMN_COMPANY      : String = ""
        private var EMPLOYEE_TIME_TRACK_COLUMN_EMAIL        : String = ""

        private var CLASS_TABLE_CLASSES                     : String = ""
        private var CLASS_COLUMN_CLASS_ID                   : String = ""
        private var CLASS_COLUMN_CLASS_NAME                 : String = ""
        private var CLASS_COLUMN_START_DATE_TIME            : String = ""
        private var CLASS_COLUMN_CLOSE_DATE_TIME            : String = ""
        private var CLASS_COLUMN_TIMEZONE                   : String = ""
        private var CLASS_COLUMN_REQUIRE_CHECK_OUT          : String = ""
        private var CLASS_COLUMN_WALKUP                     : String = ""
        private var CLASS_COLUMN_LATENESS                   : String = ""
        private var CLASS_COLUMN_TYPE                       : String = ""

        private var CLASS_TABLE_CLASS_ROSTER                : String = ""
        private var CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID            : String = ""
        private var CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY             : String = ""
        private var CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME                : String = ""
        private var CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID            : String = ""
        private var CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER     : String = ""
        private var CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT          : String = ""

        private var RECORDS_COLUMN_ORG_ID                   : String = ""
        private var RECORDS_COLUMN_UPLOADED                 : String = ""

        fun initDBSettings(fileSeparator : String)
        {
            // Paths and table and column names are only assigned here. Call this before any other
            // method of the class, because every query and header check reads these values.
            RECORDS_DB_PATH = STRATUS_INFO_FOLDER_PATH + fileSeparator + "records.db"
            ATTENDEE_STATUS_DB_PATH = STRATUS_INFO_FOLDER_PATH + fileSeparator + "attendanceStatuses.db"

            RECORDS_TABLE_NAME = "Records"
            EMPLOYEE_TIME_TRACK_TABLE_NAME = "Employee"
            EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID = "Badge"
            EMPLOYEE_TIME_TRACK_COLUMN_NAME = "Name"
            EMPLOYEE_TIME_TRACK_COLUMN_STATUS = "Status"
            EMPLOYEE_TIME_TRACK_COLUMN_COMPANY = "Company"
            EMPLOYEE_TIME_TRACK_COLUMN_EMAIL = "Email"

            CLASS_TABLE_CLASSES = "Classes"
            CLASS_COLUMN_CLASS_ID = "ClassID"
            CLASS_COLUMN_CLASS_NAME = "ClassName"
            CLASS_COLUMN_START_DATE_TIME = "StartDateTime"
            CLASS_COLUMN_CLOSE_DATE_TIME = "CloseDateTime"
            CLASS_COLUMN_TIMEZONE = "TimeZone"
            CLASS_COLUMN_REQUIRE_CHECK_OUT = "RequireCheckOut"
            CLASS_COLUMN_WALKUP = "Walkup"
            CLASS_COLUMN_LATENESS = "Lateness"
            CLASS_COLUMN_TYPE = "Type"

            CLASS_TABLE_CLASS_ROSTER = "Class_Rosters"
            // The roster columns reuse the Classes and Employee column names. Renaming ClassID,
            // Company, Name or Badge above therefore renames the matching roster column too.
            CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID = CLASS_COLUMN_CLASS_ID
            CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY = EMPLOYEE_TIME_TRACK_COLUMN_COMPANY
            CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME = EMPLOYEE_TIME_TRACK_COLUMN_NAME
            CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID = EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID
            // This column name contains a space. The header check compares plain strings so it
            // needs no quoting here, but raw SQL that names this column must quote it.
            CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER = "Employee number"
            CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT = "Department"

            RECORDS_COLUMN_ORG_ID = "ORGID"
            RECORDS_COLUMN_UPLOADED = "Uploaded"
        }
    }

    override fun isRecordsDBPresent(): Boolean {
        val isExists = isFilePresent(RECORDS_DB_PATH)
        gLogger.putt("DB isRecordsDBPresent %b\n", isExists)
        return isExists
    }

    override fun isAttendeeStatusDBPresent(): Boolean {
        val isExists = isFilePresent(ATTENDEE_STATUS_DB_PATH)
        gLogger.putt("DB isAttendeeStatusDBPresent %b\n", isExists)
        return isExists
    }

    override fun getAllActiveEmployee(): ArrayList<Employee>? {

        gLogger.putt("DB getAllActiveEmployee\n")
        val cur: Cursor?
        val where = EMPLOYEE_TIME_TRACK_COLUMN_STATUS + " LIKE 'Active'"
        var storageList: ArrayList<Employee>? = null

        // Reuses an open connection first and only opens the database when there is none. If
        // opening fails, the result is null.
        if (isEmployeeDBOpened())
            cur = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", where, true)
        else if (openEmployeeDB())
            cur = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", where, true)
        else
            cur = null

        // Returns null, not an empty list, both when the database cannot be opened and when no row
        // matches. Callers must handle null.
        if (cur != null && cur.count > 0) {
            storageList = ArrayList()
            while (cur.moveToNext()) {
                storageList.add(Employee.CREATOR.createEmployee(cur))
            }
        }
        return storageList
    }

    override fun getAllNotUploadedAttendees(): ArrayList<Attendee>? {

        gLogger.putt("DB getAllActiveEmployee\n")
        val cur: Cursor?
        val where = "'${RECORDS_COLUMN_UPLOADED}' NOT LIKE 'Yes'"
        var storageList: ArrayList<Attendee>? = null

        // A missing records.db file yields null without trying to open it.
        if (isRecordsDBPresent()) {
            if (isRecordsDBOpened())
                cur = m_sqlRecordsDB!!.selectCursor(RECORDS_TABLE_NAME, "*", where, true)
            else if (openRecordsDB())
                cur = m_sqlRecordsDB!!.selectCursor(RECORDS_TABLE_NAME, "*", where, true)
            else
                cur = null
        } else {
            cur = null
        }

        if (cur != null && cur.count > 0) {
            storageList = ArrayList()
            while (cur.moveToNext()) {
                storageList.add(Attendee.createEmployee(cur))
            }
        }
        return storageList
    }

    /**
     * Returns null when the employee database can be neither reused nor opened.
     */
    override fun getAllCompany(): Array<String>? {
        gLogger.putt("DB getAllCompany\n")
        if (isEmployeeDBOpened())
            return m_sqlDB_Employee!!.selectColumnUniqueValues(EMPLOYEE_TIME_TRACK_TABLE_NAME,
                EMPLOYEE_TIME_TRACK_COLUMN_COMPANY,
                null, true, EMPLOYEE_TIME_TRACK_COLUMN_COMPANY)
        else if (openEmployeeDB())
            return m_sqlDB_Employee!!.selectColumnUniqueValues(EMPLOYEE_TIME_TRACK_TABLE_NAME,
                EMPLOYEE_TIME_TRACK_COLUMN_COMPANY,
                null, true, EMPLOYEE_TIME_TRACK_COLUMN_COMPANY)
        else
            return null
    }

    /**
     * Gives false when the connection was never created, so callers can test it before using !!.
     */
    fun isRecordsDBOpened(): Boolean {
        return if (m_sqlRecordsDB != null)
            m_sqlRecordsDB!!.isOpened()
        else
            false
    }

    fun isAttendeeStatusDBOpened(): Boolean {
        return if (m_sqlAttendeeStatus != null)
            m_sqlAttendeeStatus!!.isOpened()
        else
            false
    }

    fun isEmployeeDBOpened(): Boolean {
        return if (m_sqlDB_Employee != null)
            m_sqlDB_Employee!!.isOpened()
        else
            false
    }

    fun isSessionsDBOpened(): Boolean {
        return if (m_sqlDB_Sessions != null)
            m_sqlDB_Sessions!!.isOpened()
        else
            false
    }

    /**
     * Only Badge, Name and Email are required. Status and Company are not checked here, even
     * though other queries read them.
     */
    override fun isEmployeeHeadersOk(): Boolean {
        var header: Array<String>?

        gLogger.putt("DB isEmployeeHeadersOk\n")
        // The return value is not used. The null check on m_sqlDB_Employee below decides whether
        // the header is read.
        openEmployeeDB()
        if (m_sqlDB_Employee != null) {
            header = m_sqlDB_Employee!!.getHeader(EMPLOYEE_TIME_TRACK_TABLE_NAME)
            if (header != null && header.isNotEmpty()) {
                if (header.contains(EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID) &&
                    header.contains(EMPLOYEE_TIME_TRACK_COLUMN_NAME) &&
                    header.contains(EMPLOYEE_TIME_TRACK_COLUMN_EMAIL)
                ) {
                    gLogger.putt("DB isEmployeeHeadersOk true\n")
                    return true
                }
                gLogger.putt("DB isEmployeeHeadersOk false\n")
            }
        }
        return false
    }

    override fun isRecordsDBHeadersOk(): Boolean {
        var header: Array<String>?

        gLogger.putt("DB isRecordsDBHeadersOk\n")
        openRecordsDB()
        if (m_sqlRecordsDB != null) {
            header = m_sqlRecordsDB!!.getHeader(RECORDS_TABLE_NAME)
            // Timestamp is checked as a literal because it has no configured name in
            // initDBSettings. All three columns must be present.
            return header != null && header.isNotEmpty() &&
                    header.contains(EMPLOYEE_TIME_TRACK_COLUMN_EMAIL) &&
                    header.contains("Timestamp") &&
                    header.contains(RECORDS_COLUMN_ORG_ID)

        } else
            return false

    }

    override fun isSessionsHeadersOk(): Boolean {
        var headerClasses: Array<String>?
        var headerClassRosters: Array<String>?

        gLogger.putt("DB isSessionsHeadersOk\n")
        openSessionsDB()
        if (m_sqlDB_Sessions != null) {
            headerClasses = m_sqlDB_Sessions!!.getHeader(CLASS_TABLE_CLASSES)
            headerClassRosters = m_sqlDB_Sessions!!.getHeader(CLASS_TABLE_CLASS_ROSTER)

            val isClassesOk = headerClasses != null && headerClasses.isNotEmpty() &&
                    headerClasses.contains(CLASS_COLUMN_CLASS_ID) &&
                    headerClasses.contains(CLASS_COLUMN_CLASS_NAME) &&
                    headerClasses.contains(CLASS_COLUMN_START_DATE_TIME) &&
                    headerClasses.contains(CLASS_COLUMN_CLOSE_DATE_TIME) &&
                    headerClasses.contains(CLASS_COLUMN_TIMEZONE) &&
                    headerClasses.contains(CLASS_COLUMN_REQUIRE_CHECK_OUT) &&
                    headerClasses.contains(CLASS_COLUMN_WALKUP) &&
                    headerClasses.contains(CLASS_COLUMN_LATENESS) &&
                    headerClasses.contains(CLASS_COLUMN_TYPE)

            val isRosterOk = headerClassRosters != null && headerClassRosters.isNotEmpty() &&
                    headerClassRosters.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID) &&
                    headerClassRosters.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID) &&
                    headerClassRosters.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT) &&
                    headerClassRosters.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY) &&
                    headerClassRosters.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER) &&
                    headerClassRosters.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME)

            // Both tables must pass. Both headers are fetched before either result is evaluated.
            return isClassesOk && isRosterOk

        } else
            return false

    }

    // ClassIDs from the Classes table that have no entry in the roster table
    fun getListOFSessionThatNotInRoster(): Array<String>? {
        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened())
                openSessionsDB()
        } else
            openSessionsDB()

        // Returns each ClassID in Classes that has no matching row in Class_Rosters. For example,
        // if Classes holds A, B and C and the roster only has rows for A, the result is B and C.
        // The !! assumes openSessionsDB leaves m_sqlDB_Sessions non-null.
        val nativeSQL = "SELECT $CLASS_COLUMN_CLASS_ID FROM $CLASS_TABLE_CLASSES WHERE NOT EXISTS (SELECT * FROM $CLASS_TABLE_CLASS_ROSTER WHERE $CLASS_TABLE_CLASSES.$CLASS_COLUMN_CLASS_ID = $CLASS_TABLE_CLASS_ROSTER.$CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID)"
        return m_sqlDB_Sessions!!.selectColumnUniqueValuesRaw(nativeSQL)

    }

    private fun getListOfSessionIDs(): Array<String>? {
        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened())
                openSessionsDB()
        } else
            openSessionsDB()

        // Lists the distinct ClassIDs that appear in the roster table.
        return m_sqlDB_Sessions!!.selectColumnUniqueValues(CLASS_TABLE_CLASS_ROSTER,
            CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID, null, false, null)

    }

    override fun getBadgeNameMap(): MutableMap<String, String>? {
        gLogger.putt("DB getBadgeNameMap\n")
        val badgeNameMap: MutableMap<String, String> = HashMap()
        var cur: Cursor?

        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened())
                openEmployeeDB()
        } else {
            openEmployeeDB()
        }

        // Checked again because opening may have failed, leaving the field null or closed.
        if (m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened()) {
            cur = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", null, false)
            if (cur != null) {
                gLogger.putt("DB getBadgeNameMap employee FOUND\n")
                while (cur.moveToNext()) {
                    val employeeName =
                        cur.getString(cur.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_NAME))
                    val badgeId =
                        cur.getString(cur.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID))
                    // When a badge appears on more than one row, the later row overwrites the
                    // earlier name. getColumnIndex relies on the Name and Badge columns existing,
                    // which isEmployeeHeadersOk checks.
                    badgeNameMap[badgeId] = employeeName
                }
                cur.close()
                // An empty table gives an empty map. Null is returned only when the database is
                // not open or no cursor comes back.
                return badgeNameMap
            }
        }

        return null
    }

    override fun getAttendeeClassesWithoutOpen(): Set<AttendeeClass> {
        var cur: Cursor?

        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened())
                openSessionsDB()
        } else {
            openSessionsDB()
        }

        val classSet = HashSet<AttendeeClass>()
        cur = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", null, false)
        if (cur != null) {
            gLogger.putt("DB.getAttendeeClassesWithoutOpen\n")
            while (cur.moveToNext()) {
                val attendeeClass = AttendeeClass.createAttendeeClassRecord(cur)
                // The !! assumes createAttendeeClassRecord returns a record for every row. Rows
                // that fail the start/end date check are dropped, not returned.
                if (AttendeeClass.isClassStartDateEndDataOk(attendeeClass!!)) {
                    classSet.add(attendeeClass)
                }

            }
            cur.close()
        }

        // Never null. The result is an empty set when there are no rows or no cursor.
        return classSet
    }
}
