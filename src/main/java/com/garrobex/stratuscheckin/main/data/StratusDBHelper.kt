/*
 * Reads and writes the app's local SQLite files. It reads an employee database and a sessions
 * database, and it creates and writes a records database and an attendee-status database;
 * short-lived bulk-scan and equipment files are opened per call. Each long-lived file has its own
 * nullable SQLiteHelper field, and almost every query first calls the matching open method when
 * that field is null or closed. Opening the employee database also reloads the shared
 * columnMapping and columnVisibility maps from its columns_visibility table. Table names, column
 * names and paths are companion-object vars that initDBSettings can swap for a second naming
 * scheme. Session time windows are found by parsing start and close strings with DATE_FORMAT in
 * each session's own time zone and comparing them with the current instant.
 */
package com.garrobex.stratuscheckin.main.data

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.SQLException
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.Constants.ROSTER_NAME
import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.StratusApp.Companion.context
import com.garrobex.stratuscheckin.StratusApp.Companion.gLogger
import com.garrobex.stratuscheckin.main.model.AttendeeStatus
import com.garrobex.stratuscheckin.main.model.BulkAttendeeRowResponse
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.timetrack.CustomPrompt
import com.garrobex.stratuscheckin.timetrack.createCustomPromptRecord
import com.garrobex.utils.DateUtils
import com.garrobex.utils.FileManager
import com.garrobex.utils.FileManager.isFilePresent
import com.garrobex.utils.Zipper
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.TimeZone

/**
 * Implements DbHelper by keeping one SQLiteHelper per long-lived database file; each stays null
 * until its open method first runs, so the accessors below test for null and isOpened before using
 * one.
 */
class StratusDBHelper(private val mContext: Context) : DbHelper {

    /**
     * Helper for the check-in and check-out status file at ATTENDEE_STATUS_DB_PATH;
     * openAttendeeStatusDB builds it through createAttendeeCheckinStatus when the file is absent,
     * and deleteAttendeeStatusDB sets it back to null.
     */
    private var m_sqlAttendeeStatus: SQLiteHelper? = null

    /**
     * Read-side employee database; every successful pass through openEmployeeDB also refreshes the
     * companion's columnMapping and columnVisibility from this file.
     */
    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Image: SQLiteHelper? = null
    /**
     * Sessions database holding the sessions table, the roster table and, when present,
     * Custom_Prompts; the helper never creates this file.
     */
    private var m_sqlDB_Sessions: SQLiteHelper? = null

    /**
     * Offline records database that scans are appended to and later marked as uploaded;
     * openRecordsDB creates the file and its table when absent.
     */
    private var m_sqlRecordsDB: SQLiteHelper? = null

    /**
     * True only when both read-side files exist; the records and status files are not required
     * here because their open methods create them on demand.
     */
    override fun isAllNeededDBsPresent(): Boolean {
        return isEmployeePresent() && isSessionDBPresent()
    }

    /**
     * The && evaluates left to right, so the sessions file is opened and checked only after the
     * employee headers pass, and each check opens its database as a side effect.
     */
    override fun isAllNeededDBHeadersOk(): Boolean {
        return isEmployeeHeadersOk() && isSessionsHeadersOk()
    }

    /**
     * Checks only that the file exists, not that it opens or holds the expected tables; the result
     * is logged before it is returned.
     */
    override fun isEmployeePresent(): Boolean {
        return FileManager.isFilePresent(EMPLOYEE_DB_PATH).also { isPresent ->
            StratusApp.gLogger.putt("DB isEmployeePresent %b\n", isPresent)
        }
    }

    override fun isSessionDBPresent(): Boolean {
        val present = FileManager.isFilePresent(SESSIONS_DB_PATH)
        StratusApp.gLogger.putt("DB isSessionDBPresent %b\n", present)
        return present
    }

    /**
     * openRecordsDB uses this to choose between opening the existing file and creating a new one,
     * and getAllNotUploadedAttendees and removeRecordFromRecordDB use it to avoid that creation.
     */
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

    /**
     * Returns employees whose Status is LIKE Active; SQLite LIKE without wildcards ignores ASCII
     * case, so active and ACTIVE match too. Each row becomes an Employee through
     * Employee.CREATOR.createEmployee.
     */
    override fun getAllActiveEmployee(): ArrayList<Employee>? {

        gLogger.putt("DB getAllActiveEmployee\n")
        val cur: Cursor?
        val where = EMPLOYEE_TIME_TRACK_COLUMN_STATUS + " LIKE 'Active'"
        var storageList: ArrayList<Employee>? = null

        // An already open helper is reused; otherwise openEmployeeDB is tried once, and if it
        // fails cur stays null and the method returns null.
        if (isEmployeeDBOpened())
            cur = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", where, true)
        else if (openEmployeeDB())
            cur = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", where, true)
        else
            cur = null

        // A cursor with zero rows is treated like a failed query, so the caller gets null, never
        // an empty list, in both cases.
        if (cur != null && cur.count > 0) {
            storageList = ArrayList()
            while (cur.moveToNext()) {
                storageList.add(Employee.CREATOR.createEmployee(cur))
            }
        }
        // Closed on every path, including the zero-row one, before the list is handed back.
        cur?.close()
        return storageList
    }

    /**
     * A row counts as pending when Uploaded is NULL or holds anything other than Yes, so rows
     * inserted without that column are included; setRecordUploaded is what moves a row out of this
     * set.
     */
    override fun getAllNotUploadedAttendees(): ArrayList<Attendee?>? {

        gLogger.putt("DB getAllActiveEmployee\n")
        val cur: Cursor?
        val where = "(${RECORDS_COLUMN_UPLOADED} IS NULL OR ${RECORDS_COLUMN_UPLOADED} NOT LIKE 'Yes')"
        var storageList: ArrayList<Attendee?>? = null

        // The presence check comes first because openRecordsDB would otherwise create an empty
        // records file just to query it; with no file the result is null.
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

        // As in getAllActiveEmployee, no rows and no database both give null, and each row is
        // turned into an Attendee by Attendee.createAttendeeFromCursor.
        if (cur != null && cur.count > 0) {
            storageList = ArrayList()
            while (cur.moveToNext()) {
                storageList.add(Attendee.createAttendeeFromCursor(cur))
            }
        }
        cur?.close()
        return storageList
    }

    /**
     * Distinct Company values across every employee row, active or not; returns null when the
     * employee database cannot be opened.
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
     * Null-safe open checks; the close methods call these so that closing a helper that was never
     * created does nothing.
     */
    fun isRecordsDBOpened(): Boolean {
        return if (m_sqlRecordsDB != null)
            m_sqlRecordsDB!!.isOpened
        else
            false
    }

    fun isAttendeeStatusDBOpened(): Boolean {
        return if (m_sqlAttendeeStatus != null)
            m_sqlAttendeeStatus!!.isOpened
        else
            false
    }

    fun isEmployeeDBOpened(): Boolean {
        return if (m_sqlDB_Employee != null)
            m_sqlDB_Employee!!.isOpened
        else
            false
    }

    fun isSessionsDBOpened(): Boolean {
        return if (m_sqlDB_Sessions != null)
            m_sqlDB_Sessions!!.isOpened
        else
            false
    }

    /**
     * Calls openEmployeeDB unconditionally, which closes and reopens an existing helper and so
     * also reloads the column maps. Passes only when the employee table has the badge, name and
     * email columns under the current names; column order and extra columns do not matter.
     */
    override fun isEmployeeHeadersOk(): Boolean {
        var header: Array<String>?

        gLogger.putt("DB isEmployeeHeadersOk\n")
        openEmployeeDB()
        if (m_sqlDB_Employee != null) {
            header = m_sqlDB_Employee!!.getHeader(EMPLOYEE_TIME_TRACK_TABLE_NAME)
            // A null or empty header, for example when the table is missing, falls through to
            // false without the false log line.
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

    /**
     * Same pattern for the records file, requiring email, Timestamp and the organization ID
     * column; because openRecordsDB creates a records file when none exists, calling this can
     * leave a new file on disk.
     */
    override fun isRecordsDBHeadersOk(): Boolean {
        var header: Array<String>?

        gLogger.putt("DB isRecordsDBHeadersOk\n")
        openRecordsDB()
        if (m_sqlRecordsDB != null) {
            header = m_sqlRecordsDB!!.getHeader(RECORDS_TABLE_NAME)
            return header != null && header.isNotEmpty() &&
                    header.contains(EMPLOYEE_TIME_TRACK_COLUMN_EMAIL) &&
                    header.contains("Timestamp") &&
                    header.contains(RECORDS_COLUMN_ORG_ID)

        } else
            return false

    }

    /**
     * Always reopens the sessions database and then requires every listed column in both the
     * sessions table and the roster table.
     */
    override fun isSessionsHeadersOk(): Boolean {
        var headerClasses: Array<String>?
        var headerClassRosters: Array<String>?

        gLogger.putt("DB isSessionsHeadersOk\n")
        openSessionsDB()
        if (m_sqlDB_Sessions != null) {
            headerClasses = m_sqlDB_Sessions!!.getHeader(CLASS_TABLE_CLASSES)
            headerClassRosters = m_sqlDB_Sessions!!.getHeader(CLASS_TABLE_CLASS_ROSTER)

            // Both headers are read and tested before the final &&, so a failure in the sessions
            // table does not skip reading the roster header.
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

            return isClassesOk && isRosterOk

        } else
            return false

    }

    // ClassIDs from the Classes table that have no entry in the roster table
    fun getListOFSessionThatNotInRoster(): Array<String>? {
        // Reopens only when the helper is missing or closed, unlike isSessionsHeadersOk, which
        // always forces a reopen.
        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened)
                openSessionsDB()
        } else
            openSessionsDB()

        // Correlated NOT EXISTS: for each session row the subquery looks for any roster row
        // carrying the same ID. For example, a session with zero roster rows is returned and a
        // session with one roster row is not; getListOfAllowedSessionsIDs adds these IDs for every
        // email.
        val nativeSQL = "SELECT $CLASS_COLUMN_CLASS_ID FROM $CLASS_TABLE_CLASSES WHERE NOT EXISTS (SELECT * FROM $CLASS_TABLE_CLASS_ROSTER WHERE $CLASS_TABLE_CLASSES.$CLASS_COLUMN_CLASS_ID = $CLASS_TABLE_CLASS_ROSTER.$CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID)"
        return m_sqlDB_Sessions!!.selectColumnUniqueValuesRaw(nativeSQL)

    }

    /**
     * Distinct session IDs that appear in the roster table, meaning sessions with at least one
     * roster entry.
     */
    private fun getListOfSessionIDs(): Array<String>? {
        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened)
                openSessionsDB()
        } else
            openSessionsDB()

        return m_sqlDB_Sessions!!.selectColumnUniqueValues(CLASS_TABLE_CLASS_ROSTER,
            CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID, null, false, null)

    }

    /**
     * Builds a badge to name map over every employee row, whatever its status; if a badge appears
     * twice, the name from the row read later wins. Returns null when the database stays closed or
     * the select gives no cursor, but an empty map for an empty table.
     */
    override fun getBadgeNameMap(): MutableMap<String, String>? {
        gLogger.putt("DB getBadgeNameMap\n")
        val badgeNameMap: MutableMap<String, String> = HashMap()
        var cur: Cursor?

        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened)
                openEmployeeDB()
        } else {
            openEmployeeDB()
        }

        // Tested again after opening because openEmployeeDB can leave the helper closed, in which
        // case the method returns null.
        if (m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened) {
            cur = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", null, false)
            if (cur != null) {
                gLogger.putt("DB getBadgeNameMap employee FOUND\n")
                while (cur.moveToNext()) {
                    val employeeName =
                        cur.getString(cur.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_NAME))
                    val badgeId =
                        cur.getString(cur.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID))
                    // Keys come straight from the badge column, so two badges that differ only in
                    // case are kept as separate entries.
                    badgeNameMap[badgeId] = employeeName
                }
                cur.close()
                return badgeNameMap
            }
        }

        return null
    }

    /**
     * Loads every session row, hidden or not, and keeps those that
     * AttendeeClass.isClassStartDateEndDataOk accepts; as a HashSet, equal AttendeeClass objects
     * collapse into one entry.
     */
    override fun getAttendeeClassesWithoutOpen(): Set<AttendeeClass> {
        var cur: Cursor?

        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened)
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
                // The !! means createAttendeeClassRecord is expected to return an object for every
                // row; rows with unusable dates are then filtered out by the check.
                if (AttendeeClass.isClassStartDateEndDataOk(attendeeClass!!)) {
                    classSet.add(attendeeClass)
                }

            }
            cur.close()
        }

        return classSet
    }

    /**
     * Like getAttendeeClassesWithoutOpen but drops rows whose Hidden column matches '1'.
     */
    override fun getAttendeeClasses(): Set<AttendeeClass> {
        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened)
                openSessionsDB()
        } else  openSessionsDB()

        val classesSet = HashSet<AttendeeClass>()
    @SuppressLint("Recycle")
    val classesCursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,"*", "$CLASS_COLUMN_HIDDEN NOT LIKE '1'", false)
    // NULL NOT LIKE '1' evaluates to NULL in SQL, so rows whose Hidden column is NULL are left out
    // along with the hidden ones.
    classesCursor?.apply {
       StratusApp.gLogger.putt("DB.getAttendeeClasses\n")
        while (classesCursor.moveToNext()) {
            val attendeeClass=  AttendeeClass.createAttendeeClassRecord(classesCursor)
            if (AttendeeClass.isClassStartDateEndDataOk(attendeeClass!!))
                classesSet.add(attendeeClass)
        }// end while there is items in Class table
            close()
        }
          return classesSet
    }

    /**
     * Filters on the Roster_Member_App column instead of Hidden, dropping rows whose value matches
     * 'Hide in App'.
     */
    override fun getAllAttendeeEventsNotHiddenAndAssignedAndOrWalkup(): Set<AttendeeClass> {
        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened)
                openSessionsDB()
        } else  openSessionsDB()

        val classesSet = HashSet<AttendeeClass>()
        @SuppressLint("Recycle")
        val classesCursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", "$CLASS_COLUMN_SESSION_IS_HIDDEN NOT LIKE 'Hide in App'", false)
            // As with every NOT LIKE test, a NULL value in that column also removes the row, so
            // only rows with some other non-null value remain.
            classesCursor?.apply {
                StratusApp.gLogger.putt("DB.getAllAttendeeEventsNotHiddenAndAssignedAndOrWalkup\n")
                while (classesCursor.moveToNext()) {
                    val attendeeClass=  AttendeeClass.createAttendeeClassRecord(classesCursor)
                    if (AttendeeClass.isClassStartDateEndDataOk(attendeeClass!!))
                        classesSet.add(attendeeClass)
                }// end while there is items in Class table
                close()
            }
        return classesSet
    }

    /**
     * Every session row with no visibility filter, still passed through isClassStartDateEndDataOk.
     */
    override fun getAllAttendeeEvents() : Set<AttendeeClass> {
        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened)
                openSessionsDB()
        } else  openSessionsDB()

        val classesSet = HashSet<AttendeeClass>()
        @SuppressLint("Recycle")
        val classesCursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,"*", null, false)
            classesCursor?.apply {
                StratusApp.gLogger.putt("DB.getAllAttendeeEvents\n")
                while (classesCursor.moveToNext()) {
                    val attendeeClass =  AttendeeClass.createAttendeeClassRecord(classesCursor)
                    if (AttendeeClass.isClassStartDateEndDataOk(attendeeClass!!))
                        classesSet.add(attendeeClass)
                }// end while there is items in Class table
                close()
            }
        return classesSet
    }
     /**
      * A looser check than isEmployeeHeadersOk: only the badge and name columns are required, so
      * an employee file without an Email column still passes for kiosk and open mode. It reopens
      * only when the helper is missing or closed.
      */
     override fun isEmployeeHeadersOKForKioskAndOpenMode(): Boolean {
        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened)
                openEmployeeDB()
        } else  openEmployeeDB()

        val headers = m_sqlDB_Employee!!.getHeader(EMPLOYEE_TIME_TRACK_TABLE_NAME)
        if (headers.isNullOrEmpty() || !headers.contains(EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID) || !headers.contains(EMPLOYEE_TIME_TRACK_COLUMN_NAME)) {
            return false
        }
        return true
    }

    /**
     * Applies the same column lists as isSessionsHeadersOk but opens the sessions database only
     * when needed instead of forcing a reopen.
     */
    override fun isClassHeadersOK(): Boolean {
        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened)
                openSessionsDB()
        } else  openSessionsDB()
        val dbClassesHeaders = m_sqlDB_Sessions!!.getHeader(CLASS_TABLE_CLASSES)
        val dbClassRosterHeaders = m_sqlDB_Sessions!!.getHeader(CLASS_TABLE_CLASS_ROSTER)
        // A missing table gives a null or empty header, which fails the check at once through
        // isNullOrEmpty.
        val calssesTableOK = !dbClassesHeaders.isNullOrEmpty() && (dbClassesHeaders.contains(
            CLASS_COLUMN_CLASS_ID)) && (dbClassesHeaders.contains(CLASS_COLUMN_CLASS_NAME)) &&
                (dbClassesHeaders.contains(CLASS_COLUMN_START_DATE_TIME)) && (dbClassesHeaders.contains(
            CLASS_COLUMN_CLOSE_DATE_TIME)) && (dbClassesHeaders.contains(CLASS_COLUMN_TIMEZONE)) &&
                (dbClassesHeaders.contains(CLASS_COLUMN_REQUIRE_CHECK_OUT)) && (dbClassesHeaders.contains(
            CLASS_COLUMN_WALKUP)) && (dbClassesHeaders.contains(CLASS_COLUMN_LATENESS)) && (dbClassesHeaders.contains(
            CLASS_COLUMN_TYPE))
        val classRosterTableOK = !dbClassRosterHeaders.isNullOrEmpty() && (dbClassRosterHeaders.contains(
            CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID)) &&
                (dbClassRosterHeaders.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID)) && (dbClassRosterHeaders.contains(
            CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT)) && (dbClassRosterHeaders.contains(
            CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY)) && (dbClassRosterHeaders.contains(
            CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER)) &&
                (dbClassRosterHeaders.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME))

        return calssesTableOK && classRosterTableOK
    }

    /**
     * Only a file-existence test; the equipment status file is opened per lookup by
     * getStatusFromEquipmentStatusDB.
     */
    override fun isEqipmentStatusDBExist(): Boolean {
       return FileManager.isFilePresent(EQUIPMENT_STATUS_DB_PATH)
  }

    /**
     * Returns null when the sessions file is absent or has no Custom_Prompts table; otherwise it
     * returns a list, possibly empty, of the rows createCustomPromptRecord turns into prompts, and
     * rows it maps to null are skipped.
     */
    override fun getCustomPromptList() : List<CustomPrompt> ?{
        var resultCustomPromptList : List<CustomPrompt>? = null
        if (isSessionDBPresent()) {
            if (m_sqlDB_Sessions != null) {
                if (!m_sqlDB_Sessions!!.isOpened)
                    openSessionsDB()
            } else openSessionsDB()
                @Suppress("Recycle")
                val customPromptCursor: Cursor? = if (m_sqlDB_Sessions!!.isTablePresent("Custom_Prompts"))
                    m_sqlDB_Sessions!!.selectCursor("Custom_Prompts", "*", null, false)
                else null
            // The table test above means a sessions file without Custom_Prompts never runs a
            // select against it; the cursor is simply null.
            customPromptCursor?.apply {
                StratusApp.gLogger.putt("DB getCustomPrompt \n")
                val customPromptArrayList = ArrayList<CustomPrompt>()
                while (customPromptCursor.moveToNext()) {
                    val customPrompt = createCustomPromptRecord(customPromptCursor)
                    if (customPrompt != null)
                        customPromptArrayList.add(customPrompt)
                }
                close()
                resultCustomPromptList = customPromptArrayList
            }
        }
        return resultCustomPromptList
    }

    /**
     * Scans the header of the table named main for Picture_URL and returns true from inside the
     * loop on the first match; a closed helper or a null header gives false.
     */
    override fun isEmployeeDBHasPicColumn() : Boolean {
          if (m_sqlDB_Employee != null) {
              if (!m_sqlDB_Employee!!.isOpened)
                  openEmployeeDB()
          } else  openEmployeeDB()
        val picColumnsExist = if (m_sqlDB_Employee!!.isOpened) {
            for (item in m_sqlDB_Employee!!.getHeader("main")?: emptyArray()) {
                if(item == EMPLOYEE_TIME_TRACK_COLUMN_PIC) {
                   StratusApp.gLogger.putt("DB isEmployeeDBHasPicColumn has pic items to download\n")
                    return true
                }
            }
            false
        } else false

        return picColumnsExist
    }

    /**
     * Column existence is checked first so the select never names a missing column; the where
     * clause drops NULL and empty first names, so true means at least one employee has a non-empty
     * First_Name.
     */
    override fun isEmployeeDBHasFirstNameData(): Boolean {
        StratusApp.gLogger.putt("DB isEmployeeDBHasFirstNameData\n")
        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened)
                openEmployeeDB()
        } else  openEmployeeDB()
        if (m_sqlDB_Employee!!.isOpened) {
            if (m_sqlDB_Employee!!.isColumnExist("main", EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME)) {
                // Only the row count is used; the cursor is closed on both the true and the false
                // path.
                val firstNameCursor = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME, "$EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME IS NOT NULL AND $EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME != \"\"", false)
                firstNameCursor?.apply {
                    if (firstNameCursor.count > 0) {
                        StratusApp.gLogger.putt("DB isEmployeeDBHasFirstNameData has data\n")
                        firstNameCursor.close()
                        return true
                    }
                }
                firstNameCursor?.close()
            }
        }
        return false
    }

    /**
     * Null when no column cursor can be produced; otherwise the distinct non-null Picture_URL
     * values, or an empty set when no employee has one.
     */
    override fun getEmployeeDBHasPicSet() : Set<String> ?{
        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened)
                openEmployeeDB()
        } else  openEmployeeDB()
        val pictureCursor = m_sqlDB_Employee!!.selectColumnCursor("main", EMPLOYEE_TIME_TRACK_COLUMN_PIC, null)
        val picSet = HashSet<String>()

        if (pictureCursor == null) {
            StratusApp.gLogger.putt ("DB getEmployeeDBHasPicSet no pic items \n")
            return null
        } else {
            if (pictureCursor.count > 0) {
                StratusApp.gLogger.putt("DB getEmployeeDBHasPicSet has pic items to download\n")
                while (pictureCursor.moveToNext()) {
                    // Column 0 is the only column because selectColumnCursor was asked for the
                    // picture column alone; the HashSet drops repeated URLs.
                    val pictureItem = pictureCursor.getString(0)
                    if (pictureItem != null)
                        picSet.add(pictureItem)
                }// end while there is pictures in employee DB
            }
            pictureCursor.close()
        }
       return picSet
    }

    /**
     * Matches any session name containing Emergency or emergency as a case-sensitive substring, so
     * Fire Emergency Drill qualifies while EMERGENCY does not. Hidden rows count too, and the
     * result is false when the sessions file is absent or fails isClassHeadersOK.
     */
    override fun isEmergencyEventExist(): Boolean {
        if (isSessionDBPresent()) {
            if (isClassHeadersOK()) {
                if (m_sqlDB_Sessions != null) {
                    if (!m_sqlDB_Sessions!!.isOpened)
                        openSessionsDB()
                } else openSessionsDB()
                val eventNames =
                    m_sqlDB_Sessions!!.selectColumn(CLASS_TABLE_CLASSES, CLASS_COLUMN_CLASS_NAME, null)
                if (eventNames != null) {
                    StratusApp.gLogger.putt("DB isEmergencyEventExist\n")
                    for (itemEventName in eventNames)
                        if (itemEventName?.contains("Emergency") == true || itemEventName?.contains("emergency") == true)
                            return true
                }
            }
        }
        return false
    }

   /**
    * Reads the header column of the columns_visibility rows in the employee database whose display
    * value is LIKE 1, keeping cursor order; null when the select gives no cursor.
    */
   override fun getEmployeeFieldsToShow(): Array<String> ?{
       StratusApp.gLogger.putt("DB getEmployeeFieldsToShow \n")
       if (m_sqlDB_Employee != null) {
           if (!m_sqlDB_Employee!!.isOpened)
               openEmployeeDB()
       } else  openEmployeeDB()
      val settingsColumns = m_sqlDB_Employee!!.selectCursor(CLASS_TABLE_VISIBILITY, CLASS_TABLE_VISIBILITY_COLUMNS_HEADER, "$CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY LIKE 1", false)
       if (settingsColumns != null) {
           val employeeDBSettingsArrayList = ArrayList<String>()
          StratusApp.gLogger.putt("DB getEmployeeFieldsToShow FOUND\n")
           while (settingsColumns.moveToNext()) {
               // Column 0 is the header name, the only selected column; null entries are skipped
               // rather than added.
               val settingsColumnName = settingsColumns.getString(0)
              if (settingsColumnName != null)
                   employeeDBSettingsArrayList.add(settingsColumnName)
           }
           settingsColumns.close()
          return employeeDBSettingsArrayList.toTypedArray()
       }
       return null
   }

    // Of the sessions running now, the one with the earliest start time is returned
    override fun getCurrentAttendeeClass(): AttendeeClass? {
        // Returns null when no assigned session is running, including when the sessions table has
        // no Assigned column, since getAttendeeClasses(true) then returns an empty set.
        gLogger.putt("DB getCurrentAttendeeClass\n")
        var rv: AttendeeClass? = null
        val attendeeClassesSet = getAttendeeClasses(true)
        if (attendeeClassesSet != null && attendeeClassesSet.size > 0) {

            val attendeeClasses: List<AttendeeClass> = ArrayList<AttendeeClass>(attendeeClassesSet)
            for (ac in attendeeClasses) {

                // Fresh formatters are built per session because each session may carry its own
                // time zone.
                val c = Calendar.getInstance()
                val date: Date = Date() //today's date
                c.time = date //assign your date to calendar

                // SimpleDateFormat is lenient by default, so an out-of-range field such as minute
                // 75 rolls into the next hour instead of failing to parse.
                val formatter = SimpleDateFormat(DATE_FORMAT)

                var curDate: Date? = null
                // Zone precedence: a named zone in timeZoneName first, then a numeric offset in
                // timeZone prefixed with GMT, for example +02:00 becoming GMT+02:00, otherwise the
                // device default; the literal text NULL counts as missing.
                var curTimeStamp = ""
                // NOTE: We use timeZoneName for calculation
                if (ac.timeZoneName != null && ac.timeZoneName != "NULL" && ac.timeZoneName != "") {

                    val timeZone = TimeZone.getTimeZone(ac.timeZoneName)
                    if (timeZone != null) {
                        formatter.timeZone = timeZone
                    }
                    // Formatting now in the session's zone and then parsing it back with the same
                    // formatter yields the current instant truncated to whole seconds, so the
                    // comparisons below work on absolute instants.
                    curTimeStamp = formatter.format(c.time)
                    gLogger.putt("DB curDateStrZ %s \n", curTimeStamp)
                } else if (ac.timeZone != null && ac.timeZone != "NULL" && ac.timeZone != "") {

                    // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an
                    // offset it cannot read makes the comparison run in UTC.
                    val zoneStr = ac.timeZone
                    val formatted = "GMT$zoneStr"
                    formatter.timeZone = TimeZone.getTimeZone(formatted)
                    curTimeStamp = formatter.format(c.time)
                    gLogger.putt("DB curDateStrz %s \n", curTimeStamp)
                } else {
                    curTimeStamp = formatter.format(c.time)
                    gLogger.putt("DB curDateStr %s \n", curTimeStamp)
                }

                try {
                    curDate = formatter.parse(curTimeStamp)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                val startTimeStr = ac.startTime
                val endTimeStr = ac.endTime

                // A second formatter with the same zone choice parses the session's start and
                // close strings, so both become instants in that session's zone.
                val formatterDate = SimpleDateFormat(DATE_FORMAT)
                if (ac.timeZoneName != null && ac.timeZoneName != "NULL" && ac.timeZoneName != "") {

                    val timeZone = TimeZone.getTimeZone(ac.timeZoneName)
                    if (timeZone != null) {
                        formatterDate.timeZone = timeZone
                    }
                } else if (ac.timeZone != null && ac.timeZone != "NULL" && ac.timeZone != "") {
                    val zoneStr = ac.timeZone
                    val formatted = "GMT$zoneStr"
                    formatterDate.timeZone = TimeZone.getTimeZone(formatted)
                }

                var startTime: Date? = null
                var endTime: Date? = null

                try {
                    startTime = formatterDate.parse(startTimeStr)
                    endTime = formatterDate.parse(endTimeStr)

                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                // A session is current when start <= now < end; with start 09:00 and end 10:00,
                // 09:00:00 is current and 10:00:00 is not.
                if (startTime != null && endTime != null) {
                    if ((startTime.compareTo(curDate) <= 0 && endTime.compareTo(curDate) > 0)) {
                        if (rv != null) {
                            // When several sessions are running,
                            // AttendeeClass.getEarlyStartTimeSession decides between the best so
                            // far and this one.
                            rv = AttendeeClass.getEarlyStartTimeSession(rv, ac)
                            if (rv != null) {
                                gLogger.putt("DB getCurrentAttendeeClass1 %s\n", rv.toString())
                            }
                        } else {
                            gLogger.putt("DB getCurrentAttendeeClass2 %s\n", ac.toString())
                            rv = ac
                        }
                    }
                }

            }
        }

        return rv
    }

    /**
     * Uses the same zone handling as getCurrentAttendeeClass but keeps only assigned sessions that
     * start strictly after now; the end test only matters for rows whose end comes before their
     * start.
     */
    override fun getNextAvailableSession(): AttendeeClass? {
        gLogger.putt("DB getNextAvailableSession\n")
        var rv: AttendeeClass? = null
        val attendeeClassesSet = getAttendeeClasses(true)
        if (attendeeClassesSet != null && !attendeeClassesSet.isEmpty()) {
            val attendeeClasses: List<AttendeeClass> = ArrayList<AttendeeClass>(attendeeClassesSet)

            for (ac in attendeeClasses) {
                val c = Calendar.getInstance()
                val date: Date = Date() //today's date
                c.time = date //assign your date to calendar

                val formatter = SimpleDateFormat(DATE_FORMAT)

                var curDate: Date? = null
                var curTimeStamp = ""
                // NOTE: We use timeZoneName for calculation
                if (ac.timeZoneName != null && ac.timeZoneName != "NULL" && ac.timeZoneName != "") {

                    val timeZone = TimeZone.getTimeZone(ac.timeZoneName)
                    if (timeZone != null) {
                        formatter.timeZone = timeZone
                    }
                    curTimeStamp = formatter.format(c.time)
                    gLogger.putt("DB curDateStrZ %s \n", curTimeStamp)
                } else if (ac.timeZone != null && ac.timeZone != "NULL" && ac.timeZone != "") {
                    val zoneStr = ac.timeZone
                    val formatted = "GMT$zoneStr"
                    formatter.timeZone = TimeZone.getTimeZone(formatted)
                    curTimeStamp = formatter.format(c.time)
                    gLogger.putt("DB curDateStrz %s \n", curTimeStamp)
                } else {
                    curTimeStamp = formatter.format(c.time)
                    gLogger.putt("DB curDateStr %s \n", curTimeStamp)
                }

                try {
                    curDate = formatter.parse(curTimeStamp)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                val startTimeStr = ac.startTime
                val endTimeStr = ac.endTime

                val formatterDate = SimpleDateFormat(DATE_FORMAT)

                if (ac.timeZoneName != null && ac.timeZoneName != "NULL" && ac.timeZoneName != "") {
                    val timeZone = TimeZone.getTimeZone(ac.timeZoneName)
                    if (timeZone != null) {
                        formatterDate.timeZone = timeZone
                    }
                } else if (ac.timeZone != null && ac.timeZone != "NULL" && ac.timeZone != "") {
                    val zoneStr = ac.timeZone
                    val formatted = "GMT$zoneStr"
                    formatterDate.timeZone = TimeZone.getTimeZone(formatted)
                }

                var startTime: Date? = null
                var endTime: Date? = null

                try {
                    startTime = formatterDate.parse(startTimeStr)
                    endTime = formatterDate.parse(endTimeStr)

                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                if (startTime != null && endTime != null) {
                    // At 08:30 a 09:00 to 10:00 session qualifies; at 09:00:00 it no longer does,
                    // because from that second getCurrentAttendeeClass reports it.
                    if ((startTime.compareTo(curDate) > 0) && endTime.compareTo(curDate) > 0) {
                        if (rv != null) {
                            rv = AttendeeClass.getEarlyStartTimeSession(rv, ac)
                            if (rv != null) {
                                gLogger.putt("DB getNextAvailableSession1 %s \n", rv.toString())
                            }
                        } else {
                            gLogger.putt("DB getNextAvailableSession2 %s \n", ac.toString())
                            rv = ac
                        }
                    }
                }

            }
        }

        return rv
    }

    /**
     * Returns the first employee whose badge matches exactly, or null. The = comparison uses
     * SQLite's default binary collation, so case matters, and Status is ignored, unlike
     * getEmployeeByEmail.
     */
    override fun isEmployeeExist(badgeID: String): Employee? {
        gLogger.putt("DB isEmployeeExist badgeID =%s\n", badgeID)
        var rv: Employee? = null
        var cursor: Cursor? = null

        if (m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened) {
            // DatabaseUtils.sqlEscapeString wraps the badge in single quotes and doubles any inner
            // quote, so an ID such as O'Brien stays one literal.
            cursor = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*",
                    EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID + " = " + DatabaseUtils.sqlEscapeString(badgeID), false)
            if (cursor != null && cursor!!.count > 0) {
                if (cursor!!.moveToFirst()) {
                    gLogger.putt("DB isEmployeeExist found \n")
                    rv = Employee.CREATOR.createEmployee(cursor!!)
                }
            }
        } else if (openEmployeeDB()) {
            cursor = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*",
                    EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID + " = " + DatabaseUtils.sqlEscapeString(badgeID), false)
            if (cursor != null && cursor!!.count > 0) {
                if (cursor!!.moveToFirst()) {
                    gLogger.putt("DB isEmployeeExist found 2\n")
                    rv = Employee.CREATOR.createEmployee(cursor!!)
                }
            }
        }

        if (cursor != null) {
            cursor!!.close()
        }

        return rv
    }

    /**
     * Email must match exactly after escaping, and Status must be LIKE Active; an inactive
     * employee with this email gives null.
     */
    override fun getEmployeeByEmail(email: String): Employee? {
        gLogger.putt("DB getEmployeeByEmail email =%s\n", email)
        var rv: Employee? = null
        var cursor: Cursor? = null

        if (m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened) {
            cursor = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*",
                    EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " = " + DatabaseUtils.sqlEscapeString(email) + " AND " +
                            EMPLOYEE_TIME_TRACK_COLUMN_STATUS + " LIKE 'Active'", false)
            if (cursor != null && cursor!!.count > 0) {
                if (cursor!!.moveToFirst()) {
                    gLogger.putt("DB getEmployeeByEmail found \n")
                    rv = Employee.CREATOR.createEmployee(cursor!!)
                }
            }
        } else if (openEmployeeDB()) {
            cursor = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*",
                    EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " = " + DatabaseUtils.sqlEscapeString(email) + " AND " +
                            EMPLOYEE_TIME_TRACK_COLUMN_STATUS + " LIKE 'Active'", false)
            if (cursor != null && cursor!!.count > 0) {
                if (cursor!!.moveToFirst()) {
                    gLogger.putt("DB getEmployeeByEmail found 2\n")
                    rv = Employee.CREATOR.createEmployee(cursor!!)
                }
            }
        }

        if (cursor != null) {
            cursor!!.close()
        }

        return rv
    }

    /**
     * Email is compared with LIKE, so ASCII case is ignored and any % or _ in the address acts as
     * a wildcard. The map holds column to value for the first row in column order; null values are
     * skipped rather than stored.
     */
    override fun foundEmployeeInEmployeeDBByEmail(email: String): LinkedHashMap<String, String>? {

        gLogger.putt("foundEmployeeInEmployeeDBByEmail strTagId = %s\n", email)

        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened) {
                openEmployeeDB()
            }
        } else {
            openEmployeeDB()
        }

        var cursor: Cursor? = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME,
                "*",
                EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " LIKE " + DatabaseUtils.sqlEscapeString(email) + " AND " +
                        EMPLOYEE_TIME_TRACK_COLUMN_STATUS + " LIKE 'Active'",
                false);

        if (cursor != null) {
            gLogger.putt("foundEmployeeInEmployeeDBByEmail ATTENDEE FOUND\n")
            cursor.moveToFirst();

            val numCol = cursor.columnCount;
            val foundSet = LinkedHashMap<String, String>();
            // Column 0 is skipped
            for (j in 1 until numCol) {
                val colName = cursor.getColumnName(j);
                val value = cursor.getString(j);
                if (value != null) {
                    foundSet[colName] = value
                }
            }
            cursor.close()
            return foundSet
        }

        return null
    }

    /**
     * Searches the roster table of the sessions database by exact email and maps the first
     * matching row through Employee.CREATOR.createEmployee.
     */
    override fun foundEmployeeInClassDB(attendeeClass: AttendeeClass, email: String): Employee? {

        gLogger.putt("DB.foundAttendeeInClassDB email = %s\n", email);
        var rv: Employee? = null
        var cursor: Cursor? = null

        if ((m_sqlDB_Sessions != null) && m_sqlDB_Sessions!!.isOpened) {
            cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASS_ROSTER,
                    "*",
                    CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL + " = " + DatabaseUtils.sqlEscapeString(email), false);
            if (cursor != null && cursor!!.count > 0) {
                if (cursor!!.moveToFirst()) {
                    gLogger.putt("DB foundAttendeeInClassDB found \n")
                    rv = Employee.CREATOR.createEmployee(cursor!!)
                }
            }
        } else if (openSessionsDB()) {
            cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASS_ROSTER,
                    "*",
                    CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL + " = " + DatabaseUtils.sqlEscapeString(email), false);
            if (cursor != null && cursor!!.count > 0) {
                if (cursor!!.moveToFirst()) {
                    gLogger.putt("DB foundAttendeeInClassDB found \n")
                    rv = Employee.CREATOR.createEmployee(cursor!!)
                }
            }
        }

        if (cursor != null) {
            cursor!!.close()
        }

        return rv
    }

    /**
     * Appends one row built by Attendee.getContentValues; because openRecordsDB creates the file
     * and table when absent, the first scan on a device without a records file is still stored.
     * Returns addRow's result, or false when nothing could be opened.
     */
    override fun addRecordToRecordDB(attendee: Attendee): Boolean {
        gLogger.putt("DB addRecordToRecordDB attendee=%s,\n", attendee.toString())
        val values = Attendee.getContentValues(attendee)

        if (isRecordsDBOpened()) {
            return m_sqlRecordsDB!!.addRow(RECORDS_TABLE_NAME, values)
        } else if (openRecordsDB()) {
            return m_sqlRecordsDB!!.addRow(RECORDS_TABLE_NAME, values)
        }

        return false
    }

    /**
     * add the check-in / check-out status of a session for the saved email
     * @param sessionID
     */
    override fun addAttendeeStatus(sessionID: String?, isCheckin: Boolean?, isCheckout: Boolean?) : Boolean {
        // The email comes from StratusApp.dataManager.savedEmail. A null flag leaves that column
        // out of the row; true stores '1' and false stores SQL NULL, so only '1' ever marks a
        // check-in or check-out. Every call inserts a new row, and updating existing rows is left
        // to setAttendeeStatus.
        gLogger.putt("DB addAttendeeStatus attendee=%s , %b, %b,\n", sessionID, isCheckin, isCheckout)
        val values = ContentValues()
        values.put(EMPLOYEE_TIME_TRACK_COLUMN_EMAIL, StratusApp.dataManager.savedEmail)
        values.put(RECORDS_COLUMN_SESSION_ID, sessionID)
        if (isCheckin != null)
            values.put(COLUMN_CHECKIN, if (isCheckin) "1" else null)
        if (isCheckout != null)
            values.put(COLUMN_CHECKOUT, if (isCheckout) "1" else null)
        if (isAttendeeStatusDBOpened()) {
            return m_sqlAttendeeStatus!!.addRow("main", values)
        }
        else if (openAttendeeStatusDB())
            return m_sqlAttendeeStatus!!.addRow("main", values)
        return false

    }

    /**
     * Rebuilds BulkScans.sql from scratch and zips it, returning the zip path, or null for a null
     * or empty list.
     */
    override fun createTempBulkScansDBZipped(attendees: List<Attendee>?): String? {
        var zipFile:String? = null
        if (attendees != null && attendees.isNotEmpty()) {
            gLogger.putt("DB createTempBulkScansDBZipped attendees size=%s,\n", attendees.size)
            // The old sql and zip files are deleted first so the new archive holds only this
            // batch.
            if (FileManager.isFilePresent(BULK_SCANS_DB_PATH))
                FileManager.DeleteFile(BULK_SCANS_DB_PATH)
            if (FileManager.isFilePresent(ZIP_SCANS_DB_PATH))
                FileManager.DeleteFile(ZIP_SCANS_DB_PATH)
            try {
                Thread.sleep(200)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // createSqlBulkDB drops and recreates the Scans table, then all rows go in through one
            // insertBulkData call, and the helper is closed before the file is zipped.
            val helper = createSqlBulkDB()
            helper.openDB(BULK_SCANS_DB_PATH, true)
            val values:Array<ContentValues?> = getContentValuesArrayFromAttendeeList(attendees)
            helper.insertBulkData(OFFLINE_RECORDS_TABLE_NAME, values)
            helper.closeDB()
            zipFile = addToZipBulkScans()
        }
        return zipFile
    }

    /**
     * Zips exactly one file, BULK_SCANS_DB_PATH, into ZIP_SCANS_DB_PATH and returns the output
     * path without checking the result of Zipper.addToZip.
     */
    private fun addToZipBulkScans(): String {
        gLogger.putt("DB.addToZipBulkScans\n")
        val inFile = BULK_SCANS_DB_PATH
        val outFile = ZIP_SCANS_DB_PATH
        val fileList = ArrayList<String>()
        fileList.add(inFile)
        Zipper.addToZip(fileList.toTypedArray(), outFile)
        return  outFile
    }

    /**
     * Same one-file zip for the daily attendance upload file made by createSqlThisDayAttendeeDB.
     */
    private fun addToZipAttendnceScans(): String {
        gLogger.putt("DB.addToZipAttendnceScans\n")
        val inFile = THIS_DAY_UPLOAD_ATTENDEE_DB_PATH
        val outFile = ZIP_THIS_DAY_UPLOAD_ATTENDEE_DB_PATH
        val fileList = ArrayList<String>()
        fileList.add(inFile)
        Zipper.addToZip(fileList.toTypedArray(), outFile)
        return outFile
    }

    /**
     * Maps each attendee to its ContentValues in list order; the array is sized to the list, so
     * with three attendees count is 2 and indexes 0 to 2 are filled, leaving no null slots.
     */
    private fun getContentValuesArrayFromAttendeeList(pAttendeeList: List<Attendee>): Array<ContentValues?> {
        val values = arrayOfNulls<ContentValues>(pAttendeeList.size)
        var i = 0
        val count = pAttendeeList.size - 1
        while ( i <= count) {
            values[i] = Attendee.getContentValues(pAttendeeList.get(i++))
        }
        return values
    }

    /**
     * Drops null slots while keeping order, so [a, null, b] becomes [a, b].
     */
    fun removeNull(values: Array<ContentValues?>): Array<ContentValues> {
        val nonNullList: MutableList<ContentValues> = ArrayList()
        for (e in values) {
            if (e != null) nonNullList.add(e)
        }
        return nonNullList.toTypedArray()
    }
    
    /**
     * Closes and forgets the helper before deleting the file, so the next openRecordsDB builds a
     * new helper and, finding no file, creates an empty records database. Nothing happens when the
     * file is already gone, and any helper is then left as it was.
     */
    override fun deleteRecordsDB() {
        gLogger.putt("DB deleteRecordsDB\n")
        val file = File(RECORDS_DB_PATH)
        if (file.exists()) {
            closeRecordsDB()
            m_sqlRecordsDB = null
            file.delete()
        }
    }

    /**
     * Same close, forget and delete sequence for the attendee status file; the next
     * openAttendeeStatusDB recreates it through createAttendeeCheckinStatus.
     */
    override fun deleteAttendeeStatusDB() {
        gLogger.putt("DB deleteAttendeeStatusDB\n")
        val file = File(ATTENDEE_STATUS_DB_PATH)
        if (file.exists()) {
            closeAttendeeStatusDB()
            m_sqlAttendeeStatus = null
            file.delete()
        }
    }

    /**
     * Deletes every row whose email and Timestamp both match exactly, with single quotes doubled
     * so an address like O'Neil stays inside the literal. A null email or timestamp becomes the
     * text null through toString. Nothing happens when the records file is absent, which also
     * keeps openRecordsDB from creating an empty one.
     */
    override fun removeRecordFromRecordDB(attendee: Attendee) {
        gLogger.putt("DB removeRecordFromRecordDB attendee = %s\n", attendee)
        if (isRecordsDBPresent()) {
            //delete records from offline records db matching attendee
            val whereClause = EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " = '" + attendee.email.toString().replace("'", "''") + "' AND " + "Timestamp" + " = '" + attendee.timeStamp.toString().replace("'", "''") + "'"
            //delete the attendance record from offline dB
            if (m_sqlRecordsDB != null) {
                // An open helper is used directly and the method returns; otherwise one open
                // attempt is made and the delete is skipped when it fails.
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

    /**
     * Collects column 0 of every row; any exception stops collection and returns the values
     * gathered so far, and the finally block closes the cursor on every path.
     */
    private fun getListFromCursor(pCursor: Cursor): ArrayList<String> {
        val list = ArrayList<String>()
        try {
            while (pCursor.moveToNext()) {
                list.add(pCursor.getString(0))
            }
        } catch (e: Exception) {
        } finally {
            pCursor.close()
        }
        return list
    }

    /**
     * Closes all four long-lived helpers but keeps the objects, so the next open call reopens the
     * same helper instead of building a new one.
     */
    override fun closeAllDBs() {
        closeEmployeeDB()
        closeSessionsDB()
        closeRecordsDB()
        closeAttendeeStatusDB()
    }

    /**
     * The first call only constructs the helper on EMPLOYEE_DB_PATH; later calls close and reopen
     * it, so calling this on an already open database still costs a reopen and a reload of the
     * column maps.
     */
    override fun openEmployeeDB(): Boolean {
        gLogger.putt("DB openEmployeeDB\n")
        if (m_sqlDB_Employee == null) {
            m_sqlDB_Employee = SQLiteHelper(EMPLOYEE_DB_PATH, false, true)
        } else {
            closeEmployeeDB()
            m_sqlDB_Employee!!.openDB(EMPLOYEE_DB_PATH, true)
        }
        if (m_sqlDB_Employee != null) {
            if (m_sqlDB_Employee!!.isOpened) {
                // The maps are reloaded only when the open succeeds, so a failed open leaves the
                // previous columnMapping and columnVisibility in place.
                getColumnMapping()
                getColumnVisibility()
            }
        }
        return m_sqlDB_Employee!!.isOpened
    }

    /**
     * Reads columns_visibility rows into header to display_name. Rows with either value null are
     * skipped, and when either column is missing the map is replaced by an empty one; when the
     * table itself is absent the previous columnMapping is kept.
     */
    private fun getColumnMapping() {
        val pDb = m_sqlDB_Employee!!
        if (pDb.isTablePresent("columns_visibility")) {
            //Key = header, Value = display Name
            val mappings: HashMap<String, String> = HashMap()
            val tableName: String = "columns_visibility"
            val cursor: Cursor? = pDb.selectCursor(tableName, "*", null, false)
            if (cursor != null) {
                gLogger.putt("getColumnMapping.have data" + "\n")
                val headerIndex = cursor.getColumnIndex("header")
                val displayNameIndex = cursor.getColumnIndex("display_name")
                if (headerIndex > -1 && displayNameIndex > -1) {
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(headerIndex)
                        val displayName = cursor.getString(displayNameIndex)
                        if (name != null && displayName != null)
                            mappings[name] = displayName
                    }
                }
                // Assigned to the companion field, so every StratusDBHelper instance and every
                // reader of columnMapping sees the new map.
                columnMapping = mappings
                cursor.close()
            }
        }
    }

    /**
     * Column Header = key
     * column display on check-in = Value
     */
    private fun getColumnVisibility() {
        // Walks the same table but records header to true only when display_in_checkin is exactly
        // '1'; values such as 0, true or blank all become false.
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
                            visibility.put(name, displayState == "1")
                    }
                }
                columnVisibility = visibility
                cursor.close()
            }
        }
    }

    /**
     * Three cases: no helper and the file present constructs a helper on the file; no helper and
     * no file calls createRecordsDB to build the file and its table; an existing helper is closed
     * and reopened. The !! on return holds because every branch leaves m_sqlRecordsDB set.
     */
    override fun openRecordsDB() : Boolean {
        gLogger.putt("DB openRecordsDB\n")
        if (m_sqlRecordsDB == null) {
            if (isRecordsDBPresent())
                m_sqlRecordsDB = SQLiteHelper(RECORDS_DB_PATH, false, true)
            else
                createRecordsDB()
        }
        else {
            closeRecordsDB()
            m_sqlRecordsDB!!.openDB(RECORDS_DB_PATH, true)
        }
        return m_sqlRecordsDB!!.isOpened
    }

    /**
     * Same three-way logic as openRecordsDB, using createAttendeeCheckinStatus to build the status
     * file and its main table when absent.
     */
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
        return m_sqlAttendeeStatus!!.isOpened
    }

    /**
     * Never creates the sessions file; when it is missing, the method simply returns whatever the
     * helper reports for isOpened.
     */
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

    /**
     * Closes only a helper that reports open and keeps the object, so a later open reuses it.
     */
    override fun closeEmployeeDB() {
        gLogger.putt("DB closeEmployeeDB\n")
        if (isEmployeeDBOpened())
            m_sqlDB_Employee!!.closeDB()
    }

    override fun closeRecordsDB() {
        gLogger.putt("DB closeRecordsDB\n")
        if (isRecordsDBOpened())
            m_sqlRecordsDB!!.closeDB()
    }

    override fun closeAttendeeStatusDB() {
        gLogger.putt("DB closeAttendeeStatusDB\n")
        if (isAttendeeStatusDBOpened())
            m_sqlAttendeeStatus!!.closeDB()
    }

    override fun closeSessionsDB() {
        gLogger.putt("DB closeSessionsDB\n")
        if (isSessionsDBOpened())
            m_sqlDB_Sessions!!.closeDB()
    }



    /**
     * Reads BulkScans_<requestID>.sql from the roster folder, so request abc reads
     * BulkScans_abc.sql, and converts each Scans row through BulkAttendeeRowResponse.createRecord.
     * Whenever the file exists it is deleted before returning, whether rows were read, no cursor
     * came back or the open failed, so each response file is read at most once.
     */
    override fun getBulkResponse(requestID: String): List<BulkAttendeeRowResponse>? {
        //The request ID names the file where the downloaded response was saved
        val dbName = "BulkScans_" + requestID + ".sql"
        // The path is built from getExternalFilesDir; when that returns null the text null takes
        // the directory's place and the file is simply not found.
        val filePath : String = StringBuilder().append(context.getExternalFilesDir(null)?.absolutePath).append('/').append(ROSTER_NAME).append('/').append(dbName).toString()
        //Check here if the File is present
        if (FileManager.isFilePresent(filePath)) {
            val bulkSQL = SQLiteHelper(filePath, false, true)
            bulkSQL.openDB(filePath, true)
            if (bulkSQL.isOpened) {
                val cursor: Cursor? = bulkSQL.selectCursor(BULK_DB_RESPONSE_TABLE_NAME, "*", null, false)
                if (cursor != null) {
                    gLogger.putt("getBulkResponse.have data" + "\n")
                    val tobeReturned = ArrayList<BulkAttendeeRowResponse>()
                    while (cursor.moveToNext()) {
                        tobeReturned.add(BulkAttendeeRowResponse.createRecord(cursor))
                    }
                    bulkSQL.closeDB()
                    cursor.close()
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

    /**
     * Creates the table named by OFFLINE_RECORDS_TABLE_NAME, which equals RECORDS_TABLE_NAME under
     * the default names. Dropping the table first means calling this on a populated file discards
     * every stored record.
     */
    override fun createRecordsDB() {
        StratusApp.gLogger.putt("DB createRecordsDB\n")

        // The name and type arrays are parallel, so the i-th name gets the i-th type; adding a
        // column means adding to both arrays at the same index.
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

        // N is the autoincrement key, and every other field, including flags such as Walkup and
        // Late, is stored as VARCHAR text.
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


        // With no helper one is built in create mode; an existing helper is pointed at
        // RECORDS_DB_PATH through createDB instead.
        if (m_sqlRecordsDB == null) {
            m_sqlRecordsDB = SQLiteHelper(RECORDS_DB_PATH, bCreate = true, bUsePragma = true)

        } else {
            m_sqlRecordsDB!!.createDB(RECORDS_DB_PATH)

        }

        //create offline records table
        m_sqlRecordsDB!!.deleteTable(OFFLINE_RECORDS_TABLE_NAME)
        m_sqlRecordsDB!!.createTable(OFFLINE_RECORDS_TABLE_NAME, columnName, columnTypes)
    }

    /**
     * Builds a fresh BulkScans.sql whose Scans table has ten parallel name and type entries, N
     * plus nine VARCHAR fields. The caller owns the returned helper and must close it, as
     * createTempBulkScansDBZipped does.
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

        val sqlDB = SQLiteHelper(BULK_SCANS_DB_PATH, bCreate = true, bUsePragma = true)

        // Dropping before creating means a leftover table from an earlier batch never survives
        // into the new file.
        sqlDB.deleteTable(OFFLINE_RECORDS_TABLE_NAME)
        sqlDB.createTable(OFFLINE_RECORDS_TABLE_NAME, columnName, columnTypes)

        return sqlDB
    }

    /**
     * Assigns a new create-mode helper to m_sqlAttendeeStatus and rebuilds its main table with six
     * columns; Checkin and Checkout hold '1' or NULL as written by addAttendeeStatus and
     * setAttendeeStatus.
     */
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


        m_sqlAttendeeStatus = SQLiteHelper(ATTENDEE_STATUS_DB_PATH, bCreate = true, bUsePragma = true)

        m_sqlAttendeeStatus!!.deleteTable("main")
        m_sqlAttendeeStatus!!.createTable("main", columnName, columnTypes)

        return m_sqlAttendeeStatus as SQLiteHelper
    }

    /**
     * Creates Attendance.sql at THIS_DAY_UPLOAD_ATTENDEE_DB_PATH with an Attendees table of
     * badge_id, timestamp and event_id after N; addToZipAttendnceScans zips that same path.
     */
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

        val sqlDB = SQLiteHelper(THIS_DAY_UPLOAD_ATTENDEE_DB_PATH, bCreate = true, bUsePragma = true)

        sqlDB.deleteTable(THIS_DAY_ATTENDEE_TABLE)
        sqlDB.createTable(THIS_DAY_ATTENDEE_TABLE, columnName, columnTypes)

        return sqlDB
    }


    /**
     * Matches the badge with LIKE, so ASCII case is ignored and % or _ act as wildcards, and
     * Status is not checked. Unlike foundEmployeeInEmployeeDBByEmail, null values are kept as the
     * string NULL instead of being skipped.
     */
    override fun foundAttendeeInEmployeeDB(strTagId: String): LinkedHashMap<String, String>? {
        StratusApp.gLogger.putt("foundAttendeeInEmployeeDB strTagId = %s\n", strTagId)


        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened) {
                openEmployeeDB()
            }

        } else {
            openEmployeeDB()
        }

        // Single quotes in the tag are doubled before being placed inside the quoted literal.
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

            val columnCount = cursor.columnCount

            val mapRes = mutableMapOf<String, String>()

            // Starts at index 1, so the first column, the N key in tables built here, is left out
            // of the map.
            for (iC in 1 until columnCount) {
                val columnName = cursor.getColumnName(iC)
                var columnValue = cursor.getString(iC)
                if (columnValue == null) columnValue = "NULL"
                mapRes[columnName] = columnValue
            }
            cursor.close()

            // Kotlin's mutableMapOf returns a LinkedHashMap, which is why this cast holds and the
            // map keeps column order.
            return mapRes as LinkedHashMap<String, String>

        } else {
            return null
        }
    }

    /**
     * Sets Uploaded to Yes on rows matching the attendee's email and Timestamp, which removes them
     * from getAllNotUploadedAttendees.
     */
    override fun setRecordUploaded(attendee: Attendee) {
        StratusApp.gLogger.putt("setRecordUploaded  %s\n", attendee)

        if (m_sqlRecordsDB != null) {
            if (!m_sqlRecordsDB!!.isOpened) {
                openRecordsDB()
            }

        } else {
            openRecordsDB()
        }

        // Both values go into LIKE patterns, so email case is ignored; a null email or timestamp
        // is interpolated as the text null.
        m_sqlRecordsDB!!.updateData(
            RECORDS_TABLE_NAME,
            RECORDS_COLUMN_UPLOADED,
            "Yes",
            "$EMPLOYEE_TIME_TRACK_COLUMN_EMAIL LIKE '${attendee.email?.replace("'", "''")}' AND Timestamp LIKE '${attendee.timeStamp?.replace("'", "''")}'"
        )
    }

    /**
     * Updates existing rows for this email and session. Check-in takes priority: when both flags
     * are non-null only Checkin changes, and when both are null nothing is written. true writes
     * '1' and false writes NULL.
     */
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

        if (isCheckin != null) {
            m_sqlAttendeeStatus!!.updateData(
                "main",
                strField = COLUMN_CHECKIN,
                strValue0 = if (isCheckin) "1" else null,
                condition = "$EMPLOYEE_TIME_TRACK_COLUMN_EMAIL LIKE '${email.replace("'", "''")}' AND $RECORDS_COLUMN_SESSION_ID LIKE '${sessionID?.replace("'", "''")}'"
            )
        } else
            if (isCheckout != null) {
                m_sqlAttendeeStatus!!.updateData(
                    "main",
                    strField = COLUMN_CHECKOUT,
                    strValue0 = if (isCheckout) "1" else null,
                    condition = "$EMPLOYEE_TIME_TRACK_COLUMN_EMAIL LIKE '${email.replace("'", "''")}' AND $RECORDS_COLUMN_SESSION_ID LIKE '${sessionID?.replace("'", "''")}'"
                )
            }
    }

    /**
     * Returns the first status row for the session and email pair, built by
     * AttendeeStatus.createAttendeeStatus, or null; a null sessionId becomes the pattern null.
     */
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

            // An empty cursor leaves attendeeStatus null, so no match and no table both read as
            // not found.
            if (cursor2.moveToFirst()) {
                attendeeStatus = AttendeeStatus.createAttendeeStatus(cursor2)
            }
            cursor2.close()
        }

        return attendeeStatus
    }

    /**
     * Returns the badge of the first employee whose name is LIKE the given one; if several share a
     * name, whichever row the cursor returns first wins, and null means no match.
     */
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

        val cursor2 = m_sqlDB_Employee!!.selectCursor(
            EMPLOYEE_TIME_TRACK_TABLE_NAME,
            EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID,
            strWhere = "$EMPLOYEE_TIME_TRACK_COLUMN_NAME LIKE '${name.replace("'", "''")}'",
            false
        )

        if (cursor2 != null){
            StratusApp.gLogger.putt("foundBadgeIDEmployeeDBByName ATTENDEE FOUND\n")

            if (cursor2.moveToFirst()) {
                bid = cursor2.getString(0)
            }
            cursor2.close()
        }

        return bid
    }

    /**
     * Unions three lists into a HashSet, so an ID returned by more than one query appears once;
     * null or empty lists contribute nothing.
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

    /**
     * Returns the first roster row for this badge and session as column to value, skipping column
     * 0 and writing NULL for null values; the query runs on m_sqlDB_Employee, and a null classID
     * becomes the pattern null.
     */
    private fun foundAttendeeInClassEmployeeDB(strTagId: String, attendeeClass: AttendeeClass): LinkedHashMap<String, String>? {
        StratusApp.gLogger.putt("DB foundAttendeeInClassEmployeeDB strTagId = %s\n", strTagId)

        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened) {
                openEmployeeDB()
            }

        } else {
            openEmployeeDB()
        }

        // Both the badge and the session ID are compared with LIKE after doubling single quotes.
        val queryStr =
            CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID + " LIKE '" + strTagId.replace("'", "''") + "' AND " + CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID + " LIKE '" + attendeeClass.classID?.replace("'", "''") + "'"

        val cursor = m_sqlDB_Employee!!.selectCursor(
            CLASS_TABLE_CLASS_ROSTER,
            strWhat = "*",
            strWhere = queryStr,
            bSortDesc = false
        )

        if (cursor != null){
            StratusApp.gLogger.putt("DB.foundAttendeeInClassEmployeeDB ATTENDEE FOUND\n")

            cursor.moveToFirst()

            val columnCount = cursor.columnCount

            val mapRes = mutableMapOf<String, String>()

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

    /**
     * The ?.apply block reopens an existing helper only when closed, and because apply returns its
     * non-null receiver the elvis branch runs only when the helper is null.
     */
    private fun getListOFSessionWithAssignerRosterForEmail(email:String): Array<String>{
        m_sqlDB_Sessions?.apply {
                if(!isOpened) openSessionsDB()
            }?: openSessionsDB()
        // Distinct session IDs from roster rows whose email is LIKE the given one, so ASCII case
        // in the address is ignored.
        val conditions = "$CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL LIKE '${email.replace("'", "''")}'"
        return m_sqlDB_Sessions!!.selectColumnUniqueValues(
            CLASS_TABLE_CLASS_ROSTER, CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID,
            conditions, false, null
        )
    }
    fun getListOFSessionWithAssignerRosterForEmailWithWalkup(email:String):
            Array<String>? {
        m_sqlDB_Sessions?.apply {
            if(!isOpened) openSessionsDB()
        }?: openSessionsDB()
        // Selects the roster's session-ID column name from the sessions table; that name equals
        // CLASS_COLUMN_CLASS_ID under both the default names and those set by initDBSettings.
        val conditions = "SELECT $CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID FROM $CLASS_TABLE_CLASSES WHERE $CLASS_COLUMN_WALKUP LIKE '1'"
        return m_sqlDB_Sessions!!.selectColumnUniqueValuesRaw(conditions)
    }

    fun getListOFSessionWithTypeSession(): Array<String>? {
        m_sqlDB_Sessions?.apply {
            if(!isOpened) openSessionsDB()
        }?: openSessionsDB()
        // Raw query for sessions whose Type is LIKE Session, so session and SESSION match too.
        var conditions = "SELECT $CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID FROM $CLASS_TABLE_CLASSES WHERE $CLASS_COLUMN_TYPE LIKE 'Session'"
        return m_sqlDB_Sessions!!.selectColumnUniqueValuesRaw(conditions)
    }

    /**
     * Delegates to foundAttendeeInEmployeeDB and reports whether it returned a map.
     */
    override fun isScanInEmployeeDB(scan: String): Boolean {
        StratusApp.gLogger.putt("DB.isScanInEmployeeDB strTagId = %s\n", scan)
        m_sqlDB_Employee?.apply {
            if(!isOpened)
                openEmployeeDB()
        }?: openEmployeeDB()
        var attendee: LinkedHashMap<String, String>? = foundAttendeeInEmployeeDB(scan)
        if(attendee == null) return  false
        else return  true
    }
    override fun foundAssignedAttendeesInClassDB(attendeeClass: AttendeeClass): List<Attendee>? {
        StratusApp.gLogger.putt("DB foundAssignedAttendeesInClassDB ClassID = %s\n", attendeeClass.classID)
        return null
    }
    /**
     * Returns the name of the first employee whose badge is LIKE badgeID; null when nothing
     * matches or the helper stays closed.
     */
    override fun foundEmployeeNameByBadgeID(badgeID: String): String? {
        StratusApp.gLogger.putt("DB foundEmployeeNameByBadgeID\n")
        m_sqlDB_Employee?.apply {
            if(!isOpened)
                openEmployeeDB()
        }?: openEmployeeDB()
        var employeeName: String? = null
        if(m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened) {
            var selectedColumns = EMPLOYEE_TIME_TRACK_COLUMN_NAME
            var conditions = "$EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID LIKE '${badgeID.replace("'", "''")}'"
            var cursor = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME,
                selectedColumns, conditions, false)
            cursor?.let{
                StratusApp.gLogger.putt("DB foundEmployeeNameByBadgeID employee FOUND\n")
                if(it.moveToNext()){
                    employeeName = it.getString(it.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_NAME))
                }
                it.close()
            }

        }
        return employeeName
    }

    /**
     * Returns the first session whose Pin_Code is LIKE code; quotes are doubled, but % or _ in the
     * code still act as wildcards.
     */
    override fun getAttendeeClassesByCode(code: String): AttendeeClass? {
        m_sqlDB_Sessions?.apply {
            if(!isOpened) openSessionsDB()
        }?: openSessionsDB()

        var attendeeClass: AttendeeClass? = null

        var selectedColumns = "*"
        var conditions = "$CLASS_COLUMN__PIN_CODE LIKE '${code.replace("'", "''")}'"
        var cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,
            selectedColumns, conditions, false)
        cursor?.let{
            StratusApp.gLogger.putt("DB.getAttendeeClassesByCode %s\n", code)
            if(it.moveToFirst()) {
                attendeeClass = AttendeeClass.createAttendeeClassRecord(it)
            }
            it.close()
        }

        return attendeeClass
    }

    /**
     * Exact = match on the session ID, so case matters; the cursor is closed whether or not a row
     * was found.
     */
    override fun getAttendeeClassByID(classID:String): AttendeeClass?{

        m_sqlDB_Sessions?.apply {
            if(!isOpened)
                openSessionsDB()
        }?: openSessionsDB()

        var selectedColumns = "*"
        var conditions = "${CLASS_COLUMN_CLASS_ID}='${classID.replace("'", "''")}'"
        var cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,
            selectedColumns, conditions, false)
        var attendeeClass: AttendeeClass? = null
        cursor?.apply {
            if(moveToFirst()) {
                StratusApp.gLogger.putt("DB.getAttendeeClassByID\n")
                attendeeClass = AttendeeClass.createAttendeeClassRecord(this)
            }
        }
        cursor?.close()

        return attendeeClass
    }

    /**
     * Exact = match on the session name; a second session with the same name is never returned.
     */
    override fun getAttendeeClassByName(name: String): AttendeeClass? {
        m_sqlDB_Sessions?.apply {
            if(!isOpened) openSessionsDB()
        }?: openSessionsDB()

        var attendeeClass: AttendeeClass? = null
        var selectedColumns = "*"
        var conditions = "$CLASS_COLUMN_CLASS_NAME = '${name.replace("'", "''")}'"
        var cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,
            selectedColumns, conditions, false)
        cursor?.let{
            StratusApp.gLogger.putt("DB getAttendeeClassByName\n")
            if(it.moveToNext()){
                attendeeClass = AttendeeClass.createAttendeeClassRecord(it)
            }
            it.close()
        }
        return attendeeClass
    }

    /**
     * Opens a throwaway helper on <dbName>.sql in the roster folder, so dbName Tools opens
     * Tools.sql there, and reads valueColumn from the first row whose scanColumn is LIKE scanID.
     * Table and column names are inserted as given, so they must be valid identifiers, and the
     * helper is closed on every path.
     */
    override fun getValueFromEquipmentDB(dbName:String, tableName:String, scanColumn:String, valueColumn:String, scanID:String): String? {
        var value: String? = null
        val temp = SQLiteHelper("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", false, true)
        temp.openDB("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", true)
        if(temp.isOpened){
            val scanColumns = "${valueColumn}"
            val conditions = "${scanColumn} LIKE '${scanID.replace("'", "''")}'"
            temp.selectCursor(tableName, scanColumns, conditions, false)?.apply {
                if(moveToFirst())
                    value = getString(0)
            }?.close()
        }
        temp.closeDB()
        return value
    }
    /**
     * Reads Status from the main table of the equipment status file for the first Item_ID LIKE
     * itemID; null when nothing matches or the file does not open.
     */
    override fun getStatusFromEquipmentStatusDB(itemID:String): String? {
        var status: String? = null
        val temp = SQLiteHelper(EQUIPMENT_STATUS_DB_PATH, false, true)
        temp.openDB(EQUIPMENT_STATUS_DB_PATH, true)
        if(temp.isOpened){
            val scanColumns = "Status"
            val conditions = "Item_ID LIKE '${itemID.replace("'", "''")}'"
            temp.selectCursor("main", scanColumns, conditions, false)?.apply {
                if(moveToFirst())
                    status = getString(0)
            }?.close()
        }
        temp.closeDB()
        return status
    }
    /**
     * Null when no row matches; otherwise column to value for the first match in column order,
     * with nulls stored as the text NULL.
     */
    override fun getAttributesFromEquipmentDB(dbName:String, tableName:String,
                                              scanColumn:String, valueColumn:String, scanID:String): LinkedHashMap<String, String>? {
        var attributes: LinkedHashMap<String, String>? = null
        val temp = SQLiteHelper("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", false, true)
        temp.openDB("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", true)
        if(temp.isOpened){
            val scanColumns = "*"
            val conditions = "${scanColumn} LIKE '${scanID.replace("'", "''")}'"
            temp.selectCursor(tableName, scanColumns, conditions, false)?.apply {
                if(moveToFirst()){
                    val count = columnCount
                    attributes = LinkedHashMap()
                    // The first column is skipped
                    (1 until count ).forEach{
                        val columnName = getColumnName(it)
                        val columnValue = getString(it) ?: "NULL"
                        attributes?.put(columnName, columnValue)
                    }
                }
            }?.close()
        }
        temp.closeDB()
        return attributes
    }

    /**
     * Opens the named equipment file only to ask whether scanColumn exists in tableName, and false
     * covers both a missing column and a file that would not open.
     */
    override fun getEquipmentDBScanColumnExist(dbName:String, tableName:String, scanColumn:String): Boolean {
        var isColumnExist = false
        val temp = SQLiteHelper("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", false, true)
        temp.openDB("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", true)
        if(temp.isOpened){
            isColumnExist = temp.isColumnExist(tableName, scanColumn)
        }
        temp.closeDB()
        return isColumnExist
    }
    /**
     * Same existence test for the value column.
     */
    fun getEquipmentDBValueColumnExist(dbName:String, tableName:String, valueColumn:String): Boolean {
        var isColumnExist = false
        val temp = SQLiteHelper("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", false, true)
        temp.openDB("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", true)
        if(temp.isOpened){
            isColumnExist = temp.isColumnExist(tableName, valueColumn)
        }
        temp.closeDB()
        return isColumnExist
    }

    /**
     * Null when the Sessions table has no custom_prompt_id column, when the session is absent, or
     * when the stored value is NULL.
     */
    override fun getCustomPromptID(classID: String): String? {
        m_sqlDB_Sessions?.apply {
            if(!isOpened) openSessionsDB()
        }?: openSessionsDB()

        var result: String? = null

        if(m_sqlDB_Sessions!!.isColumnExist(CLASS_TABLE_CLASSES, CLASS_COLUMN_CUSTOM_PROMPT_ID)) {
            var selectedColumns = CLASS_COLUMN_CUSTOM_PROMPT_ID
            var conditions = "${CLASS_COLUMN_CLASS_ID}='${classID.replace("'", "''")}'"
            var cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,
                selectedColumns, conditions, false)

            cursor?.apply {
                if (moveToFirst()) {
                    StratusApp.gLogger.putt("DB getCustomPromptID \n")
                    result = getString(0)
                }
            }
            cursor?.close()
        }
        return result
    }

    /**
     * Get Custom Prompt object
     *
     * @param customPromptID
     * @return custom prompt or null
     */
    override fun getCustomPrompt(customPromptID: String): CustomPrompt? {
        var customPromptRecord: CustomPrompt? = null

        val customPromptTable = "Custom_Prompts"

        if (m_sqlDB_Sessions == null) {
            this.openSessionsDB()
        } else if (!m_sqlDB_Sessions!!.isOpened) {
            this.openSessionsDB()
        }
        var customPromptsCursor: Cursor? = null

        // A sessions file without Custom_Prompts leaves the cursor null, so the method returns
        // null without running a select.
        if (this.m_sqlDB_Sessions!!.isTablePresent(customPromptTable)) {
            val query = "custom_prompt_id='${customPromptID.replace("'", "''")}'"
            customPromptsCursor = this.m_sqlDB_Sessions!!.selectCursor(customPromptTable, "*", query, false)
        }
        if (customPromptsCursor != null) {
            if (customPromptsCursor.moveToFirst()) {
                StratusApp.gLogger.putt("DB getCustomPrompt \n")
                customPromptRecord = createCustomPromptRecord(customPromptsCursor)
            }
        }
        if (customPromptsCursor != null) {
            customPromptsCursor.close()
        }
        return customPromptRecord
    }

    /**
     * Get picUrl from emplyee database by email address
     *
     */
    override fun getPicUrlByEmail(email: String): String? {
        // Reads Picture_URL from the table named main for active employees whose email is LIKE the
        // given one. The loop overwrites picUrl, so when several rows match, the last row's URL is
        // returned.
        var cursor: Cursor? = null
        var picUrl: String? = null
        if (m_sqlDB_Employee == null)
            this.openEmployeeDB()
        else if (!m_sqlDB_Employee!!.isOpened)
            this.openEmployeeDB()

        val query = ("$CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL LIKE '${email.replace("'", "''")}' AND $EMPLOYEE_TIME_TRACK_COLUMN_STATUS LIKE 'Active'")
        try {
            cursor = m_sqlDB_Employee!!.selectCursor("main", EMPLOYEE_TIME_TRACK_COLUMN_PIC, query, false)
            if (cursor == null) {
                StratusApp.gLogger.putt("DB getPicUrlByEmail no pic  \n")
            } else if (cursor!!.count > 0) {
                StratusApp.gLogger.putt("DB getPicUrlByEmail has pic item\n")
                while (cursor!!.moveToNext()) {
                    picUrl = cursor!!.getString(0)
                }
                cursor!!.close()
            }

            return picUrl
        } catch (e: SQLException) {
            // An SQLException returns whatever URL was read before it, and the finally block then
            // closes the cursor.
            return picUrl
        } finally {
            if (cursor != null)
                cursor!!.close()
        }
    }


    /**
     * Reloads the two maps without reopening, and only when the employee helper is already open;
     * otherwise it does nothing.
     */
    override fun updateColumnMapping() {
        if (this.m_sqlDB_Employee != null && this.m_sqlDB_Employee!!.isOpened) {
            this.getColumnMapping()
            this.getColumnVisibility()
        }
    }

    /**
     * With isOnlyAssigned and no Assigned column, the cursor stays null and an empty set is
     * returned rather than every session; with false every row is read. Either way rows failing
     * isClassStartDateEndDataOk are dropped.
     */
    override fun getAttendeeClasses(isOnlyAssigned: Boolean): Set<AttendeeClass> {
        if (this.m_sqlDB_Sessions == null) {
            this.openSessionsDB()
        } else if (!this.m_sqlDB_Sessions!!.isOpened) {
            this.openSessionsDB()
        }

        val attendeeClasses = HashSet<AttendeeClass>()
        var classesCursor: Cursor? = null
        if (isOnlyAssigned) {
            if (this.m_sqlDB_Sessions!!.isColumnExist(CLASS_TABLE_CLASSES, CLASS_COLUMN_ASSIGNED)) {
                classesCursor = this.m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", "$CLASS_COLUMN_ASSIGNED LIKE 'Yes'", false)
            }
        } else {
            classesCursor = this.m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", null, false)
        }
        if (classesCursor != null) {
            StratusApp.gLogger.putt("DB getAttendeeClassesMain\n")
            while (classesCursor.moveToNext()) {
                val newClass = AttendeeClass.createAttendeeClassRecord(classesCursor)
                if (AttendeeClass.isClassStartDateEndDataOk(newClass!!))
                    attendeeClasses.add(newClass)
            }
            classesCursor.close()
        }
        return attendeeClasses
    }

    override fun foundValueInEmployeeDB(email: String, columnToLookup: String): String? {
        StratusApp.gLogger.putt("DB foundValueInEmployeeDB email = %s , %s\n", email, columnToLookup)
        var attendeeValue: String? = null
        if (m_sqlDB_Employee == null)
            this.openEmployeeDB()
        else if (!m_sqlDB_Employee!!.isOpened)
            this.openEmployeeDB()

        // Ignores Status, so an inactive employee's value is returned too;
        // foundValueInEmployeeDBByEmail below is the variant that requires Active.
        val cursor = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, columnToLookup, "$EMPLOYEE_TIME_TRACK_COLUMN_EMAIL LIKE '${email.replace("'", "''")}'", false)
        if (cursor != null) {
            StratusApp.gLogger.putt("DB foundAttendeeInEmployeeDB ATTENDEE FOUND\n")
            if (cursor.moveToFirst())
                attendeeValue = cursor.getString(0)
            cursor.close()
        }
        return attendeeValue
    }

    override fun foundValueInEmployeeDBByEmail(email: String, columnToLookup: String): String? {
        StratusApp.gLogger.putt("DB foundValueInEmployeeDBByEmail email = %s , %s\n", email, columnToLookup)
        var attendeeValue: String? = null
        if (m_sqlDB_Employee == null)
            this.openEmployeeDB()
        else if (!m_sqlDB_Employee!!.isOpened)
            this.openEmployeeDB()

        // Same lookup restricted to rows whose Status is LIKE Active; columnToLookup is placed in
        // the select unquoted.
        val cursor = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, columnToLookup, "$EMPLOYEE_TIME_TRACK_COLUMN_EMAIL LIKE '${email.replace("'", "''")}' AND $EMPLOYEE_TIME_TRACK_COLUMN_STATUS LIKE 'Active'", false)
        if (cursor != null) {
            StratusApp.gLogger.putt("DB foundValueInEmployeeDBByEmail ATTENDEE FOUND\n")
            if (cursor.moveToFirst())
                attendeeValue = cursor.getString(0)
            cursor.close()
        }
        return attendeeValue
    }

    override fun getHeadersEmployee(tableName: String): Array<String>? {
        StratusApp.gLogger.putt("DB getHeadersEmployee \n")
        if (m_sqlDB_Employee == null)
            this.openEmployeeDB()
        else if (!m_sqlDB_Employee!!.isOpened)
            this.openEmployeeDB()
        // Returns the column names of any table in the employee database, or whatever getHeader
        // gives for a missing table.
        return m_sqlDB_Employee!!.getHeader(tableName)
    }

    /**
     * Checks if current date and time is greater then end time of current session - it return true of code is executed out of session 
     * time windows
     *
     * @param attendeeClass
     * @return boolean
     */
    override fun isScanAfterSessionEnd(attendeeClass: AttendeeClass): Boolean {
        // Now is formatted and parsed in the device's default zone, while the end is parsed in the
        // session's zone, so both become absolute instants. True only when the end is strictly
        // before now, and an unparsable end gives false.
        StratusApp.gLogger.putt("DB  isScanAfterSessionEnd%s \n", attendeeClass)
        var result = false
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val sdf2 = SimpleDateFormat(DATE_FORMAT)
        val curDateStr = sdf2.format(calendar.time)
        StratusApp.gLogger.putt("DB isScanAfterSessionEnd curDateStr %s \n", curDateStr)

        var curDate: Date? = null

        try {
            curDate = sdf2.parse(curDateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        var endDate: Date? = null
        val dateStr = attendeeClass.endTime
        val sdf = SimpleDateFormat(DATE_FORMAT)
        // Example with timeZone +01:00: an end of 17:00 is 16:00 UTC, so at 16:30 UTC this returns
        // true whatever zone the device uses.
        if (attendeeClass.timeZoneName != null && attendeeClass.timeZoneName != "NULL" && attendeeClass.timeZoneName != "") {
            val zone = attendeeClass.timeZoneName
            val eventTimeZone = TimeZone.getTimeZone(zone)

            if (eventTimeZone != null) {
                sdf.timeZone = eventTimeZone
            } 
        } else if (attendeeClass.timeZone != null && attendeeClass.timeZone != "NULL" && attendeeClass.timeZone != "") {
            val stringTimeZone = attendeeClass.timeZone
            val eventTimeZone = TimeZone.getTimeZone("GMT" + stringTimeZone!!)

            sdf.timeZone = eventTimeZone

        }
        try {
            endDate = sdf.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if (endDate != null) {
            StratusApp.gLogger.putt("DB isScanAfterSessionEnd  End =%s, Curent =%s \n", DateUtils.getStringFromDate(endDate), DateUtils.getStringFromDate(curDate))
            if (endDate.compareTo(curDate) < 0)
                result = true
        }
        StratusApp.gLogger.putt("DB isScanBeforeSessionEnd  %b \n", result)
        return result
    }

    /**
     * Checks if current date and time is less then start time of current session - it returns true if the scan happens
     * before the session starts
     *
     * @param attendeeClass
     * @return boolean
     */
    override fun isScanBeforeSessionStart(attendeeClass: AttendeeClass): Boolean {
        // The local named endDate holds the parsed start time here.
        StratusApp.gLogger.putt("DB isScanBeforeSessionStart%s \n", attendeeClass)
        var result = false
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val sdf2 = SimpleDateFormat(DATE_FORMAT)
        val curDateStr = sdf2.format(calendar.time)
        StratusApp.gLogger.putt("DB isScanBeforeSessionStart curDateStr %s \n", curDateStr)

        var curDate: Date? = null

        try {
            curDate = sdf2.parse(curDateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        var endDate: Date? = null
        val dateStr = attendeeClass.startTime
        val sdf = SimpleDateFormat(DATE_FORMAT)
        if (attendeeClass.timeZoneName != null && attendeeClass.timeZoneName != "NULL" && attendeeClass.timeZoneName != "") {
            val zone = attendeeClass.timeZoneName
            val eventTimeZone = TimeZone.getTimeZone(zone)

            if (eventTimeZone != null) {
                sdf.timeZone = eventTimeZone
            }
        } else if (attendeeClass.timeZone != null && attendeeClass.timeZone != "NULL" && attendeeClass.timeZone != "") {
            val stringTimeZone = attendeeClass.timeZone
            val eventTimeZone = TimeZone.getTimeZone("GMT" + stringTimeZone!!)

            sdf.timeZone = eventTimeZone

        }
        try {
            endDate = sdf.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if (endDate != null) {
            StratusApp.gLogger.putt("DB isScanBeforeSessionStart  End =%s, Curent =%s \n", DateUtils.getStringFromDate(endDate), DateUtils.getStringFromDate(curDate))
            // True only when the start is strictly after now, so at the exact start second the
            // scan no longer counts as early.
            if (endDate.compareTo(curDate) > 0)
                result = true
        }
        StratusApp.gLogger.putt("DB isScanBeforeSessionStart  %b \n", result)
        return result
    }

    /**
     * Considers only assigned classes that pass the date check. A session qualifies when its start
     * is at or after the end of current. The current end is parsed in its own zone.
     */
    override fun getNextSessionAfterCurrent(current: AttendeeClass): AttendeeClass? {
        // Candidates come from getAttendeeClasses(true), so an unassigned session is never chosen
        // even if it starts later.
        StratusApp.gLogger.putt("DB getNextSessionAfterCurrent %s\n", current)
        val sessions = this.getAttendeeClasses(true)
        var nextSession: AttendeeClass? = null
        if (sessions.size > 0) {

            val sessionsList = ArrayList(sessions)
            nextSession = null
            for (session in sessionsList) {
                // endTime holds the candidate's start and startTimeMiss holds current's end; the
                // first is parsed in the candidate's zone and the second in current's zone through
                // zonedFormat.
                val endTime = session.startTime

                val startTimeMiss = current.endTime

                var startTimeMissDate: Date? = null
                var endTimeDate: Date? = null
                val sdf = SimpleDateFormat(DATE_FORMAT)
                if (session.timeZoneName != null && session.timeZoneName != "NULL" && session.timeZoneName != "") {
                    val zone = session.timeZoneName
                    val eventTimeZone = TimeZone.getTimeZone(zone)

                    if (eventTimeZone != null) {
                        sdf.timeZone = eventTimeZone
                    }
                } else if (session.timeZone != null && session.timeZone != "NULL" && session.timeZone != "") {
                    val stringTimeZone = session.timeZone
                    val eventTimeZone = TimeZone.getTimeZone("GMT" + stringTimeZone!!)

                    sdf.timeZone = eventTimeZone

                }
                try {
                    endTimeDate = sdf.parse(endTime)
                    startTimeMissDate = zonedFormat(current).parse(startTimeMiss)
                } catch (e: ParseException) {
                    // A parse failure in either value leaves one of the two dates null, so that
                    // candidate is skipped.
                    e.printStackTrace()
                    endTimeDate = null
                }


                // If current ends at 10:00, candidates starting at 10:00 and at 11:00 both qualify
                // through >=, and getEarlyStartTimeSession chooses between them.
                if (endTimeDate != null && startTimeMissDate != null && endTimeDate.compareTo(startTimeMissDate) >= 0) {
                    if (nextSession == null) {
                        StratusApp.gLogger.putt("DB getNextSessionAfterCurrent2 %s \n", session.toString())
                        nextSession = session
                    } else {
                        nextSession = AttendeeClass.getEarlyStartTimeSession(nextSession, session)
                        if (nextSession != null)
                            StratusApp.gLogger.putt("DB getNextSessionAfterCurrent1 %s \n", nextSession!!.toString())
                    }
                }
            }
        }
        return nextSession
    }

    /**
     * The same zone precedence as the inline blocks: named zone, then GMT plus the offset, else
     * the device default.
     */
    private fun zonedFormat(ac: AttendeeClass): SimpleDateFormat {
        val format = SimpleDateFormat(DATE_FORMAT)
        if (ac.timeZoneName != null && ac.timeZoneName != "NULL" && ac.timeZoneName != "") {
            format.timeZone = TimeZone.getTimeZone(ac.timeZoneName)
        } else if (ac.timeZone != null && ac.timeZone != "NULL" && ac.timeZone != "") {
            format.timeZone = TimeZone.getTimeZone("GMT${ac.timeZone}")
        }
        return format
    }

    override fun isBadgeIDInOfflineOrMainDBExist(badgeID: String): Boolean {
        return false
    }

    override fun isSessionOffline(sessionID: String): Boolean {
        return false
    }

    /**
     * Shared naming state: several names here are vars that initDBSettings reassigns, and queries
     * read them when they run.
     */
    companion object {
        const val CLASS_COLUMN_ATTENDEE_LIMIT = "Occupancy_Limit"
        const val CLASS_COLUMN_RECORD_GPS = "Record_GPS"

        // Custom prompts table and columns
        const val CLASS_TABLE_CUSTOM_PROMPTS = "Custom_Prompts"
        const val CLASS_TABLE_CUSTOM_PROMPTS_NAME = "name"
        const val CLASS_TABLE_CUSTOM_PROMPTS_PLACEMENT = "placement"
        const val CLASS_TABLE_CUSTOM_PROMPTS_PROMPT_ID = "custom_prompt_id"
        const val CLASS_TABLE_CUSTOM_PROMPTS_TEXT_PROMPT = "text_prompt"
        const val CLASS_TABLE_CUSTOM_PROMPTS_USER_INPUT = "user_input"
        const val CLASS_TABLE_CUSTOM_PROMPTS_VALUES = "input_parameters"

        const val PERSIST_HEADER_BADGE_ID = "CardID"
        const val PERSIST_HEADER_LATE = "late"
        const val PERSIST_HEADER_REJECTED = "rejected"
        const val PERSIST_HEADER_TIMESTAMP = "timestamp"
        const val PERSIST_HEADER_WALKUP = "walkup"

        // History table columns
        const val RECORDS_COLUMN_BADGE_ID = "CardID"
        const val RECORDS_COLUMN_CUSTOM_PROMPT_RESPONSE = "custom_prompt_response"
        const val RECORDS_COLUMN_CUSTOM_PROMPT_STATUS = "equipment_item_status"
        const val RECORDS_COLUMN_CUSTOM_ROMPT_ID = "custom_prompt_id"
        const val RECORDS_COLUMN_LATE = "Late"
        const val RECORDS_COLUMN_LOCATION = "location"
        const val RECORDS_COLUMN_REJECTED = "Rejected"
        const val RECORDS_COLUMN_SESSION_NAME = "Class_Name"
        const val RECORDS_COLUMN_TIMESTAMP = "Timestamp"
        const val RECORDS_COLUMN_WALKUP = "Walkup"

        /**
         * Holds the object getInstance creates on its first call.
         */
        private var instance: StratusDBHelper? = null

        /**
         * Header to display name, loaded from columns_visibility; null until an employee open
         * finds that table.
         */
        var columnMapping: Map<String, String>? = null
        /**
         * Header to whether the column is shown on check-in; filled by getColumnVisibility on the
         * same schedule as columnMapping.
         */
        var columnVisibility: Map<String, Boolean>? = null

        private val SESSION_ID_MOBILE_MIN = 1000000
        @SuppressWarnings("unused")
        private val SESSION_ID_MOBILE_MAX = 1001000

        // Database names
        private val EMPLOYEE_DB_TIME_TRACK_NAME = "Employee_DB_TimeTrack.sql"
        private val SESSION_LIST_DB_NAME = "SessionListDB.sql"
        // Paths below contain "null" in place of the directory when external storage is unavailable
        private val EQUIPMENT_STATUS_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' + Constants.ROSTER_NAME + "/EquipmentStatus.sql"

        /**
         * The paths are computed once when the companion initialises and they read
         * StratusApp.context, so that context must be available before this class is first used.
         */
        private val EMPLOYEE_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + EMPLOYEE_DB_TIME_TRACK_NAME
        private val SESSIONS_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + SESSION_LIST_DB_NAME
        private val RECORDS_DB_NAME = "RecordsDB.sql"

        /**
         * Public so callers outside this class can refer to the same zip name.
         */
        val ZIP_OFFLINE_DB_TIME_TRACK_NAME = "OfflineUpdates.zip"

        // This day attendee database names
        private val THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME = "AttendanceForThisDay.sql"
        private val ZIP_THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME = "AttendanceForThisDay.zip"
        private val THIS_DAY_ATTENDEE_DB_NAME = "Attendance.sql"
        private val ZIP_THIS_DAY_ATTENDEE_DB_NAME = "Attendance.zip"
        private val THIS_DAY_DOWNLOAD_ATTENDEE_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME
        private val ZIP_THIS_DOWNLOAD_DAY_ATTENDEE_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + ZIP_THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME
        private val THIS_DAY_UPLOAD_ATTENDEE_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + THIS_DAY_ATTENDEE_DB_NAME
        private val ZIP_THIS_DAY_UPLOAD_ATTENDEE_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + ZIP_THIS_DAY_ATTENDEE_DB_NAME

        // Bulk scan database names
        private val BULK_SCANS_DB_NAME = "BulkScans.sql"
        /**
         * Public name of the archive that createTempBulkScansDBZipped writes.
         */
        val ZIP_BULK_SCANS_DB_NAME = "BulkScans.zip"

        // Attendee status database (late/rejected)
        private val ATTENDEE_STATUS_DB_NAME = "AttendeeStatus.sql"

        // Database paths
        private var RECORDS_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + RECORDS_DB_NAME
        private val ZIP_OFFLINE_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + ZIP_OFFLINE_DB_TIME_TRACK_NAME
        private val BULK_SCANS_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + BULK_SCANS_DB_NAME
        private val ZIP_SCANS_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + ZIP_BULK_SCANS_DB_NAME
        /**
         * A var so initDBSettings can move the file into the app folder as attendanceStatuses.db.
         */
        private var ATTENDEE_STATUS_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + ATTENDEE_STATUS_DB_NAME
        // The app's own folder, which initDBSettings puts the records and status databases in
        private val STRATUS_INFO_FOLDER_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.FOLDER_NAME

        // Date formats
        val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
        val EMERGENCY_DATE_FORMAT = "yyyy-MM-dd_HH-mm-ss"

        // History table
        private var RECORDS_TABLE_NAME = "Scans"

        // Time and attendance employee table and columns
        private var EMPLOYEE_TIME_TRACK_TABLE_NAME = "main"
        /**
         * A var that initDBSettings changes to Badge; the roster badge column is copied from it
         * there.
         */
        var EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID = "Badge_ID"
        var EMPLOYEE_TIME_TRACK_COLUMN_NAME = "Name"
        val EMPLOYEE_TIME_TRACK_COLUMN_PIC = "Picture_URL"
        val EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME = "First_Name"
        var EMPLOYEE_TIME_TRACK_COLUMN_STATUS = "Status"
        var EMPLOYEE_TIME_TRACK_COLUMN_COMPANY = "Company"
        val EMPLOYEE_TIME_TRACK_COLUMN_DEPARTMENT = "Department"
        val EMPLOYEE_TIME_TRACK_COLUMN_EMPLOYEE_NUMBER = "Employee_Number"
        var EMPLOYEE_TIME_TRACK_COLUMN_EMAIL = "Email"
        val EMPLOYEE_TIME_TRACK_COLUMN_PHONE = "Phone"
        val EMPLOYEE_TIME_TRACK_COLUMN_NOTES = "Notes"
        val EMPLOYEE_TIME_TRACK_COLUMN_TITLE = "Title"

        // Sessions table and columns
        private var CLASS_TABLE_CLASSES = "Sessions"
        /**
         * Reassigned to ClassID by initDBSettings, which then copies it into the roster's
         * session-ID column name.
         */
        var CLASS_COLUMN_CLASS_ID = "Session_ID"
        var CLASS_COLUMN_CLASS_NAME = "Session_Name"
        var CLASS_COLUMN_START_DATE_TIME = "Start_Datetime"
        var CLASS_COLUMN_CLOSE_DATE_TIME = "Close_Datetime"
        var CLASS_COLUMN_TIMEZONE = "Timezone"
        val CLASS_COLUMN_TIMEZONE_NAME = "Timezone_Name"
        var CLASS_COLUMN_REQUIRE_CHECK_OUT = "Require_Check_Out"
        var CLASS_COLUMN_WALKUP = "Walkup"
        var CLASS_COLUMN_LATENESS = "Lateness"
        var CLASS_COLUMN_TYPE = "Type"
        /**
         * getAttendeeClasses(true) checks that this column exists before filtering on Yes.
         */
        private val CLASS_COLUMN_ASSIGNED = "Assigned"
        private val CLASS_COLUMN_HIDDEN = "Hidden"
        /**
         * Filtered by getAllAttendeeEventsNotHiddenAndAssignedAndOrWalkup against the value Hide
         * in App.
         */
        val CLASS_COLUMN_SESSION_IS_HIDDEN = "Roster_Member_App"
        val CLASS_COLUMN_SESSION_IS_HIDDEN_STARTUS_IO = "Hidden"

        val CLASS_COLUMN_REQUIRE_PIN = "Require_Pin"
        val CLASS_COLUMN__PIN_CODE = "Pin_Code"
        val CLASS_COLUMN_CUSTOM_PROMPT_ID = "custom_prompt_id"
        private val OFFLINE_CLASS_COLUMN_AUTO_CHECKOUT_INTERVAL = "Auto_Checkout_Interval"

        // Sessions attendance table and columns
        private var CLASS_TABLE_CLASS_ROSTER = "Session_Roster"
        /**
         * Kept equal to CLASS_COLUMN_CLASS_ID, which the raw queries selecting it from the
         * sessions table depend on.
         */
        private var CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID = "Session_ID"
        private var CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY = "Company"
        private var CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME = "Name"
        private var CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID = "Badge_ID"
        private var CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER = "Employee_Number"
        private var CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT = "Department"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_TITLE = "Title"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL = "Email"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_PHONE = "Phone"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_NOTES = "Notes"

        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_FIRST_NAME = "First_Name"
        private val TEMP_CLASS_TABLE_CLASS_ROSTER_COLUMN_IS_MOBILE_SESSION_ID = "IsMobileSessionId"

        // Offline records table and columns
        private val OFFLINE_RECORDS_TABLE_NAME = "Scans"
        @JvmField val RECORDS_COLUMN_SESSION_ID = "Session_ID"
        @JvmField val RECORDS_COLUMN_MESSAGE = "Message"
        private var RECORDS_COLUMN_ORG_ID = "Organization_ID"
        private val RECORDS_COLUMN_COMMENT = "Comment"
        @JvmField var RECORDS_COLUMN_UPLOADED = "Uploaded"

        //############################ Visibility Column Names #############################
        private val COLUMN_CHECKIN = "Checkin"
        /**
         * Holds '1' or NULL as written by addAttendeeStatus and setAttendeeStatus; the same
         * applies to COLUMN_CHECKIN.
         */
        private val COLUMN_CHECKOUT = "Checkout"
        private val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN = "display_in_checkin"

        private val CLASS_TABLE_VISIBILITY = "columns_visibility"
        private val CLASS_TABLE_VISIBILITY_COLUMNS_HEADER = "header"
        private val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY = "display"

        //############################ Bulk  Table & Column Names ###########################################
        private val BULK_DB_RESPONSE_TABLE_NAME = "Scans"
        private val BULK_DB_RESPONSE_TIMESTAMP = "Timestamp"
        private val BULK_DB_RESPONSE_BADGE_ID = "CardID"
        private val BULK_DB_RESPONSE_COMMENT = "Comment"
        private val BULK_DB_RESPONSE_UPLOADED = "Uploaded"

        //############################# This Day Attendee Table & Column Names #############################
        //------------------- ThisDayAttendee Table and Columns
        private val THIS_DAY_ATTENDEE_TABLE = "Attendees"
        /**
         * The two attendee table constants both name Attendees; the second set of columns is the
         * one createSqlThisDayAttendeeDB uses.
         */
        private val THIS_DAY_ATTENDEE_COLUMN_NAME = "Name"
        private val THIS_DAY_ATTENDEE_COLUMN_BADGE_ID = "Badge_ID"
        private val THIS_DAY_ATTENDEE_COLUMN_CHECK_IN = "CheckIn"
        private val THIS_DAY_ATTENDEE_COLUMN_CHECK_OUT = "Checkout"
        private val THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_IN = "IsMobileCheckIn"
        private val THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_OUT = "IsMobileCheckout(optional)"

        //-------------------- ThisDayAttendee__Send_To_Server_ Table and Columns
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_TABLE = "Attendees"
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID = "badge_id"
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP = "timestamp"
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID = "event_id"

        /**
         * Switches to the alternate scheme: records and status files move under
         * STRATUS_INFO_FOLDER_PATH with fileSeparator between folder and name, and tables and
         * columns get other names. Roster names are copied from the employee and class names
         * assigned just above, so the assignment order matters, and a helper already open keeps
         * its file until reopened.
         */
        fun initDBSettings(fileSeparator : String)
        {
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
            CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID = CLASS_COLUMN_CLASS_ID
            CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY = EMPLOYEE_TIME_TRACK_COLUMN_COMPANY
            CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME = EMPLOYEE_TIME_TRACK_COLUMN_NAME
            CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID = EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID
            // This name contains a space; it works in the header membership checks but would need
            // identifier quoting in a raw where clause.
            CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER = "Employee number"
            CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT = "Department"

            RECORDS_COLUMN_ORG_ID = "ORGID"
            RECORDS_COLUMN_UPLOADED = "Uploaded"
        }

        /**
         * Plain accessors let code outside the companion read the private values, including any
         * set by initDBSettings.
         */
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_NAME():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_TITLE():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_TITLE }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_PHONE():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_PHONE }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_NOTES():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_NOTES }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_FIRST_NAME():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_FIRST_NAME }
        fun getTEMP_CLASS_TABLE_CLASS_ROSTER_COLUMN_IS_MOBILE_SESSION_ID():String{ return TEMP_CLASS_TABLE_CLASS_ROSTER_COLUMN_IS_MOBILE_SESSION_ID}

        fun getRECORDS_COLUMN_SESSION_ID():String{ return RECORDS_COLUMN_SESSION_ID}
        fun getRECORDS_COLUMN_MESSAGE():String{ return RECORDS_COLUMN_MESSAGE}
        fun getRECORDS_COLUMN_ORG_ID():String{ return RECORDS_COLUMN_ORG_ID}
        fun getRECORDS_COLUMN_COMMENT():String{ return RECORDS_COLUMN_COMMENT }
        fun getRECORDS_COLUMN_UPLOADED():String{ return RECORDS_COLUMN_UPLOADED}
        fun getCOLUMN_CHECKIN():String{ return COLUMN_CHECKIN}
        fun getCOLUMN_CHECKOUT():String{ return COLUMN_CHECKOUT}

        /**FOR BULK SCAN
         */
        fun getBULK_DB_RESPONSE_TABLE_NAME():String{ return BULK_DB_RESPONSE_TABLE_NAME }
        fun getBULK_DB_RESPONSE_TIMESTAMP():String{ return BULK_DB_RESPONSE_TIMESTAMP }
        fun getBULK_DB_RESPONSE_BADGE_ID():String{ return BULK_DB_RESPONSE_BADGE_ID }
        fun getBULK_DB_RESPONSE_COMMENT():String{ return BULK_DB_RESPONSE_COMMENT }
        fun getBULK_DB_RESPONSE_UPLOADED():String{ return BULK_DB_RESPONSE_UPLOADED }

        /**GETTERS
         */
        fun getTHIS_DAY_ATTENDEE_TABLE():String{ return THIS_DAY_ATTENDEE_TABLE }
        fun getTHIS_DAY_ATTENDEE_COLUMN_NAME():String{ return THIS_DAY_ATTENDEE_COLUMN_NAME }
        fun getTHIS_DAY_ATTENDEE_COLUMN_BADGE_ID():String{ return THIS_DAY_ATTENDEE_COLUMN_BADGE_ID }
        fun getTHIS_DAY_ATTENDEE_COLUMN_CHECK_IN():String{ return THIS_DAY_ATTENDEE_COLUMN_CHECK_IN }
        fun getTHIS_DAY_ATTENDEE_COLUMN_CHECK_OUT():String{ return THIS_DAY_ATTENDEE_COLUMN_CHECK_OUT }
        fun getTHIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_IN():String{ return THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_IN }
        fun getTHIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_OUT():String{ return THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_OUT }
        fun getTHIS_DAY_ATTENDEE__SEND_TO_SERVER_TABLE():String{ return THIS_DAY_ATTENDEE__SEND_TO_SERVER_TABLE }
        fun getTHIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID():String{ return THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID }
        fun getTHIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP():String{ return THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP }
        fun getTHIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID():String{ return THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID }

        fun getCLASS_TABLE_VISIBILITY():String{ return CLASS_TABLE_VISIBILITY }
        fun getCLASS_TABLE_VISIBILITY_COLUMNS_HEADER():String{ return CLASS_TABLE_VISIBILITY_COLUMNS_HEADER }
        fun getCLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY():String{ return CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY }
        fun getCLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN():String{ return CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN }
        /**
         * Lazily creates one instance and returns it on later calls; a ctx passed after the first
         * call is ignored.
         */
        fun getInstance(ctx: Context): StratusDBHelper {
            if (instance == null) {
                instance = StratusDBHelper(ctx)
            }
            return instance as StratusDBHelper
        }
    }
}
