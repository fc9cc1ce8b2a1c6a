/*
 * Serves as the app's local store: it reads employee, session, roster, geofence, custom prompt and
 * equipment data from SQLite files located through FileManager, and it reads and writes check-in
 * records that wait for upload. The employee, sessions and records files each sit in a lazily
 * created SQLiteHelper field that the open*DB methods create or reopen. Queries usually call the
 * matching open method, run selectCursor and map rows into Employee, Attendee, AttendeeEvent or
 * column maps. Opening the employee file also reloads the shared column mapping and visibility
 * maps from its columns_visibility table. Session timing checks parse stored start and end strings
 * with Constants.DATE_FORMAT in the session's zone and compare them with the current instant.
 * Uploads go through a bulk database that is rebuilt, filled and zipped on each call, and server
 * replies are read from a per-request file that is deleted after reading.
 */
package com.garrobex.stratuscheckin.data.datasource

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.SQLException
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.main.model.BulkAttendeeRowResponse
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.main.model.StratusGeofence
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.timetrack.CustomPrompt
import com.garrobex.stratuscheckin.timetrack.createCustomPromptRecord
import com.garrobex.stratuscheckin.utils.DateUtils
import com.garrobex.stratuscheckin.utils.FileManager
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import com.garrobex.stratuscheckin.utils.Zipper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import timber.log.Timber

/**
 * One injected instance implements all six repository interfaces, so every caller shares the
 * helper fields below and the open or closed state they carry.
 */
@Singleton
class LocalDBDataSource @Inject constructor(@ApplicationContext val context: Context, val fileManager: FileManager) :
    EmployeeRepository,CustomPromptRepository, EventRepository, RecordRepository,
    GeofenceRepository, EquipmentRepository {
    /**
     * Helper for the employee file. It stays null until openEmployeeDB first runs; after that the
     * same helper is reopened rather than rebuilt.
     */
    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Image: SQLiteHelper? = null
    /**
     * Helper for the sessions file, which holds the Sessions, Session_Roster, Geofencing and
     * Custom_Prompts tables. openSessionsDB constructs it on first use.
     */
    private var m_sqlDB_Sessions: SQLiteHelper? = null
    /**
     * Helper for the records file holding the Scans table. openRecordsDB or createRecordsDB sets
     * it, and deleteRecordsDB resets it to null so the next open starts from scratch.
     */
    private var m_sqlRecordsDB: SQLiteHelper? = null
    val mutex = Mutex()


    /**
     * Checks only that the employee file exists on disk. It neither opens the file nor inspects
     * its tables; isEmployeeHeadersOk does the schema check.
     */
    override suspend fun isEmployeePresent(): Boolean {
        val isFilePresent = fileManager.isFilePresent(strFilename = fileManager.employeeDBPath)
        Timber.i("DB isEmployeePresent %b\n", isFilePresent)
        return isFilePresent
    }

    /**
     * File-existence check for the sessions database. customPromptList and isEmergencyEventExist
     * use it as their early-exit guard.
     */
    override suspend fun isEventsDBPresent(): Boolean {
        val isFilePresent = fileManager.isFilePresent(strFilename = fileManager.sessionDBPath)
        Timber.i("DB isSessionDBPresent %b\n", isFilePresent)
        return isFilePresent
    }

    /**
     * In openRecordsDB this result decides between opening the existing file and having
     * createRecordsDB build a fresh one.
     */
    override suspend fun isRecordsDBPresent(): Boolean {
        val isFilePresent = fileManager.isFilePresent(strFilename = fileManager.recordDBPath)
        Timber.i("DB isRecordsDBPresent %b\n", isFilePresent)
        return isFilePresent
    }

    override suspend fun getImage(
        orgId: String,
        email: String,
        deviceId: String,
        imageName: String
    ): Resource<File> {
        TODO("Not yet implemented")
    }

    /**
     * Returns null, not an empty list, when the file can't be opened or no row has Status matching
     * 'Active'. SQLite's LIKE ignores ASCII case, so 'active' also matches. The short-circuit
     * opens the database only when it isn't already open.
     */
    override suspend fun allActiveEmployee(): ArrayList<Employee>? {
        Timber.i("DB getAllActiveEmployee")
        val wherePhrase = "$EMPLOYEE_TIME_TRACK_COLUMN_STATUS LIKE 'Active'"
        var cursor: Cursor? = null
        if (isEmployeeDBOpened() || openEmployeeDB()) {
            cursor = m_sqlDB_Employee!!.selectCursor(
                EMPLOYEE_TIME_TRACK_TABLE_NAME,
                "*",
                wherePhrase, true
            )
        }
        var listAllEmployee: ArrayList<Employee>? = null
        if (cursor != null && cursor.count > 0) {
            listAllEmployee = ArrayList<Employee>()
            while (cursor.moveToNext()) {
                val e = Employee.createEmployee(cursor)
                listAllEmployee.add(e)
            }
        }
        cursor?.close()
        return listAllEmployee
    }

    /**
     * Pending uploads are rows whose Uploaded column is NULL or holds anything other than 'Yes',
     * the value setRecordUploaded writes. Returns null when the file is missing, can't be opened
     * or has no such row. Rows that Attendee.createAttendeeFromCursor can't build are skipped, so
     * the list may be shorter than the cursor.
     */
    override suspend fun allNotUploadedRecords(): ArrayList<Attendee>? {
        Timber.i("DB allNotUploadedRecords")
        if (!isRecordsDBPresent()) {
            return null
        }
        val wherePhrase = "($RECORDS_COLUMN_UPLOADED IS NULL OR $RECORDS_COLUMN_UPLOADED NOT LIKE 'Yes')"
        var cursor: Cursor? = null
        if (isRecordsDBOpened() || openRecordsDB()) {
            cursor =
                m_sqlRecordsDB!!.selectCursor(RECORDS_TABLE_NAME, "*", wherePhrase, true)
        }
        var listRecords: ArrayList<Attendee>? = null
        if (cursor != null && cursor.count > 0) {
            listRecords = ArrayList<Attendee>()
            while (cursor.moveToNext()) {
                val attendee: Attendee? = Attendee.createAttendeeFromCursor(cursor)
                if (attendee != null) {
                    listRecords.add(attendee)
                }
            }
        }
        cursor?.close()
        return listRecords
    }

    /**
     * Distinct values of the Company column in the employee table, as produced by the helper.
     * Returns null when the file can't be opened.
     */
    override suspend fun allEmployeeCompanies(): Array<String>? {
        Timber.i("DB getAllCompany")
        if (isEmployeeDBOpened() || openEmployeeDB()) {
            return m_sqlDB_Employee!!.selectColumnUniqueValues(
                EMPLOYEE_TIME_TRACK_TABLE_NAME,
                EMPLOYEE_TIME_TRACK_COLUMN_COMPANY, null, true,
                EMPLOYEE_TIME_TRACK_COLUMN_COMPANY
            )
        }
        return null
    }


    /**
     * True only when a helper exists and reports itself open. A null helper counts as closed, so
     * callers fall through to the matching open method.
     */
    suspend fun isRecordsDBOpened(): Boolean {
        return m_sqlRecordsDB != null && m_sqlRecordsDB!!.isOpened
    }

    suspend fun isEmployeeDBOpened(): Boolean {
        return m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened
    }

    suspend fun isSessionsDBOpened(): Boolean {
        return m_sqlDB_Sessions != null && m_sqlDB_Sessions!!.isOpened
    }

    /**
     * Calls openEmployeeDB unconditionally, which reopens the file and reloads the column maps
     * even when it is already open. The table passes only when Badge_ID, Name and Email are all
     * among its headers; a missing or empty header list gives false.
     */
    override suspend fun isEmployeeHeadersOk(): Boolean {
        Timber.i(
            "DB isEmployeeHeadersOk"
        )
        openEmployeeDB()
        if (m_sqlDB_Employee != null) {
            val headers =
                m_sqlDB_Employee!!.getHeader(EMPLOYEE_TIME_TRACK_TABLE_NAME)
            if (headers != null && headers.size > 0) {
                if (headers.contains("Badge_ID")
                    && headers.contains(EMPLOYEE_TIME_TRACK_COLUMN_NAME)
                    && headers.contains(EMPLOYEE_TIME_TRACK_COLUMN_EMAIL)
                ) {
                    Timber.i(
                        "DB isEmployeeHeadersOk true"
                    )
                    return true
                }
                Timber.i(
                    "DB isEmployeeHeadersOk false"
                )
                return false
            }
        }
        return false
    }

    /**
     * Reopens the records file and accepts the Scans table only if Email, Timestamp and
     * Organization_ID are all present. Email and Timestamp are the keys that
     * removeRecordFromRecordDB and setRecordUploaded match on.
     */
    override suspend fun isRecordsDBHeadersOk(): Boolean {
        Timber.i(
            "DB isRecordsDBHeadersOk"
        )
        openRecordsDB()
        if (m_sqlRecordsDB != null) {
            val headers = m_sqlRecordsDB!!.getHeader(RECORDS_TABLE_NAME)
            if (headers != null && headers.size > 0) {
                return (headers.contains(
                    EMPLOYEE_TIME_TRACK_COLUMN_EMAIL
                ) && headers.contains("Timestamp")
                        && headers.contains(RECORDS_COLUMN_ORG_ID))
            }
        }
        return false
    }

    /**
     * Requires nine Sessions columns and six Session_Roster columns, the same sets
     * isClassHeadersOK checks, so a change to the required columns has to be made in both. Returns
     * false as soon as either table lacks a column or the helper is null.
     */
    override suspend fun isEventsHeadersOk(): Boolean {
        Timber.i("DB isSessionsHeadersOk")
        openSessionsDB()

        if (m_sqlDB_Sessions != null) {
            val headerSource = m_sqlDB_Sessions!!.getHeader(CLASS_TABLE_CLASSES)
            val headerRoster = m_sqlDB_Sessions!!.getHeader(CLASS_TABLE_CLASS_ROSTER)

            // Session Table checks
            if (!(headerSource != null && headerSource.isNotEmpty() &&
                            headerSource!!.contains(CLASS_COLUMN_CLASS_ID) &&
                            headerSource!!.contains(CLASS_COLUMN_CLASS_NAME) &&
                            headerSource!!.contains(CLASS_COLUMN_START_DATE_TIME) &&
                            headerSource!!.contains(CLASS_COLUMN_CLOSE_DATE_TIME) &&
                            headerSource!!.contains(CLASS_COLUMN_TIMEZONE) &&
                            headerSource!!.contains(CLASS_COLUMN_REQUIRE_CHECK_OUT) &&
                            headerSource!!.contains(CLASS_COLUMN_WALKUP) &&
                            headerSource!!.contains(CLASS_COLUMN_LATENESS) &&
                            headerSource!!.contains(CLASS_COLUMN_TYPE)
                    )
            ) {
                return false
            }

            // Class Roster checks
            if (!(headerRoster != null && headerRoster.isNotEmpty() &&
                            headerRoster!!.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID) &&
                            headerRoster!!.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID) &&
                            headerRoster!!.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT) &&
                            headerRoster!!.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY) &&
                            headerRoster!!.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER) &&
                            headerRoster!!.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME)
                    )
            ) {
                return false
            }
        } else {
            return false
        }
        return true
    }

    /**
     * Example: with Sessions A, B and C and roster rows only for B, the result is [A, C].
     * getListOfAllowedSessionsIDs adds these unrostered sessions to every email's allowed set. The
     * field is dereferenced with !!, so this relies on openSessionsDB having left a helper in
     * place.
     */
    suspend fun listOFSessionThatNotInRoster(): Array<String>? {
        openSessionsDB()
        // Class IDs from the classes table that have no entry in the roster table
        val sql = "SELECT $CLASS_COLUMN_CLASS_ID" +
                " FROM " + CLASS_TABLE_CLASSES +
                " WHERE NOT EXISTS (" +
                "SELECT * FROM " + CLASS_TABLE_CLASS_ROSTER +
                " WHERE " + CLASS_TABLE_CLASSES + "." + CLASS_COLUMN_CLASS_ID +
                " = " + CLASS_TABLE_CLASS_ROSTER + "." + CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID + ")"
        return m_sqlDB_Sessions!!.selectColumnUniqueValuesRaw(sql)
    }


    private suspend fun listOfSessionIDs(): Array<String>? {
        openSessionsDB()
        return m_sqlDB_Sessions!!.selectColumnUniqueValues(
            CLASS_TABLE_CLASS_ROSTER,
            CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID,
            null,
            false,
            null
        )
    }

    /**
     * Builds a Badge_ID-to-Name map from every employee row, active or not; a later row with the
     * same badge overwrites the earlier one. Returns null when the file won't open or no cursor
     * comes back. If either column is absent, the loop stops at once and an empty map is returned.
     * A row with a null Name or Badge_ID throws at the !! conversion.
     */
    override suspend fun badgeNameMap(): Map<String, String>? {
        Timber.i("DB getBadgeNameMap")
        val result = HashMap<String, String>()

        if (m_sqlDB_Employee == null || !m_sqlDB_Employee!!.isOpened) {
            openEmployeeDB()
        }
        if (m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened) {
            val cursor =
                m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", null, false)

            if (cursor != null) {
                Timber.i("DB getBadgeNameMap employee FOUND")

                while (cursor.moveToNext()) {

                    if (cursor.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_NAME) < 0 || cursor.getColumnIndex(
                            "Badge_ID"
                        ) < 0
                    ) {
                        break
                    }
                    val name =
                        cursor.getString(cursor.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_NAME))
                    val badgeID =
                        cursor.getString(cursor.getColumnIndex("Badge_ID"))
                    result[badgeID!!] = name!!
                }
                cursor.close()
            } else {
                return null
            }
        } else {
            return null
        }
        return result
    }


    /**
     * Returns every row of Sessions with no filtering. Unlike getAttendeeClasses, it skips both
     * the Assigned filter and the start/end validity check. The HashSet keeps one copy of events
     * that AttendeeEvent treats as equal, and an absent cursor yields an empty set.
     */
    override suspend fun allEvents(): Set<AttendeeEvent> {
        openSessionsDB()

        val result = HashSet<AttendeeEvent>()

        val cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", null, false)

        if (cursor != null) {
            Timber.i("DB.getAllAttendeeEvents")
            while (cursor.moveToNext()) {
                val attendeeEvent = AttendeeEvent.createAttendeeClassRecord(cursor)
                result.add(attendeeEvent)
            }
            cursor.close()
        }
        return result
    }

    /**
     * Applies the same column requirements as isEventsHeadersOk, computed as two flags.
     * isEmergencyEventExist uses it as a precondition before reading session names.
     */
    override suspend fun isClassHeadersOK(): Boolean {

        openSessionsDB()

        val headers =
            m_sqlDB_Sessions!!.getHeader(
                CLASS_TABLE_CLASSES
            )

        val headersArrayClassRosterTable =
            m_sqlDB_Sessions!!.getHeader(
                CLASS_TABLE_CLASS_ROSTER
            )

        val isClassesTableHeaderOk = headers != null && headers.isNotEmpty() && headers.contains(
            CLASS_COLUMN_CLASS_ID
        ) && headers.contains(CLASS_COLUMN_CLASS_NAME)
                && headers.contains(CLASS_COLUMN_START_DATE_TIME)
                && headers.contains(CLASS_COLUMN_CLOSE_DATE_TIME)
                && headers.contains(CLASS_COLUMN_TIMEZONE)
                && headers.contains(CLASS_COLUMN_REQUIRE_CHECK_OUT)
                && headers.contains(CLASS_COLUMN_WALKUP)
                && headers.contains(CLASS_COLUMN_LATENESS)
                && headers.contains(CLASS_COLUMN_TYPE)

        val isClassRosterTableHeaderOk =
            headersArrayClassRosterTable != null && headersArrayClassRosterTable.isNotEmpty() && headersArrayClassRosterTable.contains(
                CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID
            )
                    && headersArrayClassRosterTable.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID)
                    && headersArrayClassRosterTable.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT)
                    && headersArrayClassRosterTable.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY)
                    && headersArrayClassRosterTable.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER)
                    && headersArrayClassRosterTable.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME)

        return (isClassRosterTableHeaderOk && isClassesTableHeaderOk)

    }

    /**
     * Checks only that the file exists; getStatusFromEquipmentStatusDB opens this same path.
     */
    override suspend fun isEqipmentStatusDBExist(): Boolean {
        return fileManager.isFilePresent(fileManager.equipmentStatusDBPath)
    }


    /**
     * Returns null when the sessions file is absent or has no Custom_Prompts table. Returns an
     * empty list when the table exists but no row yields a prompt. Rows for which
     * createCustomPromptRecord returns null are dropped.
     */
    override suspend fun customPromptList(): List<CustomPrompt>? {

        if (!isEventsDBPresent()) {
            return null
        }

        openSessionsDB()

        var cursor: Cursor? = null
        if (m_sqlDB_Sessions!!.isTablePresent("Custom_Prompts")) cursor = m_sqlDB_Sessions!!.selectCursor(
            "Custom_Prompts",
            "*",
            null,
            false
        )

        if (cursor != null) {

            Timber.i("DB getCustomPrompt ")
            val result = ArrayList<CustomPrompt>()


            while (cursor.moveToNext()) {
                val cP = createCustomPromptRecord(cursor)

                if (cP != null) {
                    result.add(cP)
                }
            }

            cursor.close()
            return result


        }
        return null

    }

    /**
     * Reopens the file only when the helper isn't open. It scans the headers of the 'main' table,
     * which is the employee table, for Picture_URL; employeeDBHasPicSet collects the URLs
     * themselves.
     */
    override suspend fun isEmployeeDBHasPicColumn(): Boolean {

        if (m_sqlDB_Employee?.isOpened != true) {
            openEmployeeDB()
        }
        if (m_sqlDB_Employee!!.isOpened) {
            val headers = m_sqlDB_Employee!!.getHeader("main")
            if (headers != null) {
                for (h in headers) {
                    if (h == EMPLOYEE_TIME_TRACK_COLUMN_PIC) {
                        Timber.i("DB isEmployeeDBHasPicColumn has pic items to download")
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * True when First_Name exists in the employee table and at least one row has a value there. A
     * missing column short-circuits to false without running the query. The cursor is closed on
     * both the found and not-found paths.
     */
    override suspend fun isEmployeeDBHasFirstNameData(): Boolean {
        Timber.i("DB isEmployeeDBHasFirstNameData")
        if (m_sqlDB_Employee?.isOpened != true) {
            openEmployeeDB()
        }
        if (m_sqlDB_Employee!!.isOpened) {
            val column = EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME
            val isColumnExist = m_sqlDB_Employee!!.isColumnExist("main", column)

            if (isColumnExist) {
                val cursor = m_sqlDB_Employee!!.selectCursor(
                    EMPLOYEE_TIME_TRACK_TABLE_NAME,
                    column,
                    "$column IS NOT NULL AND $column != \"\"",
                    false
                )
                if (cursor != null && cursor.count > 0) {
                    Timber.i("DB isEmployeeDBHasFirstNameData has data")
                    cursor.close()
                    return true
                }
                cursor?.close()

            }
        }
        return false
    }


    /**
     * Collects the non-null Picture_URL values into a set, so employees who share one URL produce
     * a single entry. Returns null when the column query gives no cursor, and an empty set when
     * the column has no values.
     */
    override suspend fun employeeDBHasPicSet(): Set<String>? {

        if (m_sqlDB_Employee?.isOpened != true) {
            openEmployeeDB()
        }
        val imageCursor =
            m_sqlDB_Employee!!.selectColumnCursor("main", EMPLOYEE_TIME_TRACK_COLUMN_PIC, null)
        val picSet = HashSet<String>()
        if (imageCursor != null) {
            if (imageCursor.count > 0) {
                Timber.i("DB getEmployeeDBHasPicSet has pic items to download")
                while (imageCursor.moveToNext()) {
                    val url = imageCursor.getString(0)
                    if (url != null) {
                        picSet.add(url)
                    }
                }
            }
            imageCursor.close()
        } else {
            Timber.i("DB getEmployeeDBHasPicSet no pic items ")
            return null
        }

        return picSet
    }

    /**
     * First requires the sessions file and a valid Sessions/Session_Roster schema. The name test
     * is case-sensitive apart from the two spellings it checks: 'Fire Emergency Drill' and
     * 'emergency exit' match, but 'EMERGENCY' does not.
     */
    override suspend fun isEmergencyEventExist(): Boolean {

        if (!isEventsDBPresent())
            return false

        if (!isClassHeadersOK())
            return false

        openSessionsDB()

        // look for any class whose name marks it as an emergency event
        val classNames = m_sqlDB_Sessions!!.selectColumn(CLASS_TABLE_CLASSES, CLASS_COLUMN_CLASS_NAME, null)
        if (classNames != null) {
            Timber.i("DB isEmergencyEventExist")
            for (name in classNames) {
                if (name != null && (name.contains("Emergency") || name.contains("emergency")))
                    return true
            }
        }

        return false
    }

    /**
     * Reads the columns_visibility table of the employee file and returns, in cursor order, the
     * header values of rows whose display column is LIKE 1. Null header cells are skipped. Returns
     * null only when the helper gives no cursor.
     */
    override suspend fun employeeFieldsToShow(): Array<String>? {

        Timber.i("DB getEmployeeFieldsToShow ")
        if(m_sqlDB_Employee == null || m_sqlDB_Employee?.isOpened == false)
            openEmployeeDB()

        //We select the column with header
        val cur = m_sqlDB_Employee!!.selectCursor(CLASS_TABLE_VISIBILITY,
            CLASS_TABLE_VISIBILITY_COLUMNS_HEADER,
            "${CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY} LIKE 1", false) ?: return null

        val result = ArrayList<String>()
        Timber.i("DB getEmployeeFieldsToShow FOUND")
        while (cur.moveToNext()) {
            cur.getString(0)?.let {
                result.add(it)
            }
        }

        cur.close()
        return result.toTypedArray()
    }



    /**
     * Picks an assigned, valid session whose window contains now, meaning start <= now < end, with
     * both compared as instants. Example: start 09:00 and end 10:00 in the session zone; at 09:30
     * the session qualifies, but at exactly 10:00 it doesn't, because the end must be strictly
     * later. When several sessions qualify, each new one is combined with the held candidate
     * through AttendeeEvent.getEarlyStartTimeSession, and that result is kept. Returns null when
     * none qualifies.
     */
    override suspend fun currentAttendeeEvent(): com.garrobex.stratuscheckin.timetrack.AttendeeEvent?
    {


        var sessionToReturn: com.garrobex.stratuscheckin.timetrack.AttendeeEvent? = null

        Timber.i("DB getCurrentAttendeeClass")

        val setSessions = getAttendeeClasses(true)

        if (setSessions != null && setSessions.size > 0) {

            val sessions = ArrayList(setSessions)
            for (session in sessions) {
                //so we have classes
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                var curDateStr: String? = null
                var curDate: Date? = null

                //get current time
                val sdf = SimpleDateFormat(Constants.DATE_FORMAT)

                // A zone name takes precedence over an offset. Values equal to the text NULL, or
                // empty, are treated as missing, and with neither present the formatter keeps the
                // device default zone.
                if (session.timeZoneName != null &&
                    session.timeZoneName != "NULL" &&
                    session.timeZoneName != ""
                ) {

                    // TimeZone.getTimeZone falls back to GMT for an ID it doesn't recognise, so a
                    // misspelled zone name is read as GMT.
                    val timeZone = TimeZone.getTimeZone(session.timeZoneName)
                    if (timeZone != null)
                        sdf.timeZone = timeZone
                    curDateStr = sdf.format(calendar.time)
                    Timber.i("DB curDateStrZ %s \n", curDateStr)

                } else if (session.timeZone != null &&
                    session.timeZone != "NULL" &&
                    session.timeZone != ""
                ) {
                    // An offset such as +02:00 becomes the custom zone ID GMT+02:00.
                    val timeZone = TimeZone.getTimeZone("GMT" + session.timeZone)
                    sdf.timeZone = timeZone
                    curDateStr = sdf.format(calendar.time)
                    Timber.i("DB curDateStrz %s \n", curDateStr)
                } else {
                    curDateStr = sdf.format(calendar.time)
                    Timber.i("DB curDateStr %s \n", curDateStr)
                }

                try {
                    curDate = sdf.parse(curDateStr)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                val classStartTime = session.startTime
                val classEndTime = session.endTime
                var dateClassStart: Date? = null
                var dateClassEnd: Date? = null
                // A second formatter with the same zone parses the stored start and end, so their
                // wall-clock text is read in the session's zone.
                val sdf_ = SimpleDateFormat(Constants.DATE_FORMAT)

                if (session.timeZoneName != null &&
                    session.timeZoneName != "NULL" &&
                    session.timeZoneName != ""
                ) {

                    val timeZone = TimeZone.getTimeZone(session.timeZoneName)
                    if (timeZone != null)
                        sdf_.timeZone = timeZone
                } else if (session.timeZone != null &&
                    session.timeZone != "NULL" &&
                    session.timeZone != ""
                ) {
                    val timeZone = TimeZone.getTimeZone("GMT" + session.timeZone)
                    sdf_.timeZone = timeZone
                }
                // If either string fails to parse, the exception is printed and the remaining null
                // date makes this session ineligible in the check below.
                try {
                    dateClassStart = sdf_.parse(classStartTime)
                    dateClassEnd = sdf_.parse(classEndTime)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                if (dateClassStart != null && dateClassEnd != null) {
                    if (dateClassStart!!.compareTo(curDate!!) <= 0 && dateClassEnd!!.compareTo(curDate!!) > 0) {

                        // The first qualifying session seeds the candidate; each further match is
                        // passed together with it to getEarlyStartTimeSession.
                        if(sessionToReturn != null){

                            sessionToReturn =
                                com.garrobex.stratuscheckin.timetrack.AttendeeEvent.
                                getEarlyStartTimeSession(sessionToReturn, session)

                            sessionToReturn?.let {
                                Timber.i("DB getCurrentAttendeeClass1 %s\n", it.toString())
                            }

                        }
                        else{
                            sessionToReturn = session
                            Timber.i("DB getCurrentAttendeeClass2 %s\n", sessionToReturn.toString())
                        }

                    }
                }
            }
        }

        return sessionToReturn

    }

    /**
     * Uses the same zone handling and parsing as currentAttendeeEvent, but a session qualifies
     * only when it hasn't started yet: start > now, with end > now also required. Example: at
     * 08:00, sessions starting at 09:00 and 13:00 both qualify and are reduced through
     * getEarlyStartTimeSession. Returns null if every assigned session has already started or none
     * parses.
     */
    override suspend fun nextAvailableSession():
           com.garrobex.stratuscheckin.timetrack.AttendeeEvent?
    {

        var sessionToReturn: com.garrobex.stratuscheckin.timetrack.AttendeeEvent? = null

        Timber.i("DB getNextAvailableSession")

        val setSessions = getAttendeeClasses(true)

        if (setSessions != null && setSessions.size > 0) {

            val sessions = ArrayList(setSessions)
            for (session in sessions) {
                //so we have classes
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                var curDateStr: String? = null
                var curDate: Date? = null

                //get current time
                val sdf = SimpleDateFormat(Constants.DATE_FORMAT)

                if (session.timeZoneName != null &&
                    session.timeZoneName != "NULL" &&
                    session.timeZoneName != ""
                ) {

                    val timeZone = TimeZone.getTimeZone(session.timeZoneName)
                    if (timeZone != null)
                        sdf.timeZone = timeZone
                    curDateStr = sdf.format(calendar.time)
                    Timber.i("DB curDateStrZ %s \n", curDateStr)

                } else if (session.timeZone != null &&
                    session.timeZone != "NULL" &&
                    session.timeZone != ""
                ) {
                    val timeZone = TimeZone.getTimeZone("GMT" + session.timeZone)
                    sdf.timeZone = timeZone
                    curDateStr = sdf.format(calendar.time)
                    Timber.i("DB curDateStrz %s \n", curDateStr)
                } else {
                    curDateStr = sdf.format(calendar.time)
                    Timber.i("DB curDateStr %s \n", curDateStr)
                }

                try {
                    curDate = sdf.parse(curDateStr)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                val classStartTime = session.startTime
                val classEndTime = session.endTime
                var dateClassStart: Date? = null
                var dateClassEnd: Date? = null
                val sdf_ = SimpleDateFormat(Constants.DATE_FORMAT)

                if (session.timeZoneName != null &&
                    session.timeZoneName != "NULL" &&
                    session.timeZoneName != ""
                ) {

                    val timeZone = TimeZone.getTimeZone(session.timeZoneName)
                    if (timeZone != null)
                        sdf_.timeZone = timeZone
                } else if (session.timeZone != null &&
                    session.timeZone != "NULL" &&
                    session.timeZone != ""
                ) {
                    val timeZone = TimeZone.getTimeZone("GMT" + session.timeZone)
                    sdf_.timeZone = timeZone
                }
                try {
                    dateClassStart = sdf_.parse(classStartTime)
                    dateClassEnd = sdf_.parse(classEndTime)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                if (dateClassStart != null && dateClassEnd != null) {
                    // A session starting exactly now doesn't count as upcoming here, while
                    // currentAttendeeEvent treats that same moment as current.
                    if (dateClassStart!!.compareTo(curDate!!) > 0 && dateClassEnd!!.compareTo(curDate!!) > 0) {

                        if(sessionToReturn != null){

                            sessionToReturn =
                                com.garrobex.stratuscheckin.timetrack.AttendeeEvent.
                                getEarlyStartTimeSession(sessionToReturn, session)

                            sessionToReturn?.let {
                                Timber.i("DB getNextAvailableSession1 %s \n", it.toString())
                            }
                        }
                        else{
                            sessionToReturn = session
                            Timber.i("DB getNextAvailableSession2 %s \n", sessionToReturn.toString())
                        }


                    }
                }
            }
        }
        return sessionToReturn
    }

    /**
     * Matches Badge_ID exactly, with sqlEscapeString quoting the value, and builds an Employee
     * from the first row regardless of Status. Both branches run the same query; the second runs
     * only after openEmployeeDB succeeds. The helper is closed afterwards, so callers that check
     * isOpened will reopen it.
     */
    override suspend fun isEmployeeExist(badgeID: String): Employee? {
        Timber.i("DB isEmployeeExist badgeID =%s\n", badgeID)
        var employee: Employee? = null

        // if there's a DB object, use local DB object to read
        if (m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened) {
            val selection = "Badge_ID = " + DatabaseUtils.sqlEscapeString(badgeID)
            val cursor: Cursor? = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", selection, false)
            cursor?.let {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB isEmployeeExist found ")
                    employee = Employee.createEmployee(cursor)
                }
                cursor.close()
            }
        } else if (openEmployeeDB()) {
            val selection = "Badge_ID = " + DatabaseUtils.sqlEscapeString(badgeID)
            val cursor: Cursor? = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", selection, false)
            cursor?.let {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB isEmployeeExist found 2")
                    employee = Employee.createEmployee(cursor)
                }
                cursor.close()
            }
        }
        m_sqlDB_Employee?.closeDB()
        return employee
    }

    /**
     * Always reopens the employee file, then returns the first row whose Email matches and whose
     * Status is Active. LIKE makes the match ignore ASCII case. Returns null when there is no such
     * row or the file won't open.
     */
    override suspend fun getEmployeeByEmail(email: String): Employee? {
        Timber.i("DB getEmployeeByEmail email =%s\n", email)
        openEmployeeDB()
        var employee: Employee? = null

        if (m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened) {
            val strSelection = "$EMPLOYEE_TIME_TRACK_COLUMN_EMAIL LIKE ${DatabaseUtils.sqlEscapeString(email)} AND " +
                    "$EMPLOYEE_TIME_TRACK_COLUMN_STATUS LIKE 'Active'"
            val cursor: Cursor? = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", strSelection, false)
            cursor?.let {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB getEmployeeByEmail found ")
                    employee = Employee.createEmployee(cursor)
                }
                cursor.close()
            }
        }
        return employee
    }
    /**
     * Returns the first active employee with this email as a column-to-value map in table column
     * order, skipping column 0. Unlike foundAttendeeInEmployeeDB, it leaves out columns whose
     * value is NULL instead of storing the text NULL. Returns null when no row matches or no
     * cursor comes back.
     */
    override suspend fun getEmployeeFieldsMapByEmail(email: String): LinkedHashMap<String, String>? {
        Timber.i("foundEmployeeInEmployeeDBByEmail strTagId = %s\n", email)
        if (m_sqlDB_Employee == null || !m_sqlDB_Employee!!.isOpened) { openEmployeeDB() }

        val strSelection = "$EMPLOYEE_TIME_TRACK_COLUMN_EMAIL LIKE ${DatabaseUtils.sqlEscapeString(email)} AND " +
                "$EMPLOYEE_TIME_TRACK_COLUMN_STATUS LIKE 'Active'"
        val cursor = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", strSelection, false)
        // collect the fields of the active employee with this email
        cursor?.let {
            Timber.i("foundEmployeeInEmployeeDBByEmail ATTENDEE FOUND")

            if (!cursor.moveToFirst()) {
                cursor.close()
                return null
            }
            val colCount = cursor.columnCount
            val customFieldMap = linkedMapOf<String, String>()
            var fieldName = ""
            var fieldValue : String?
            // start from 1 to skip the first column
            for (i in 1 until colCount) {
                fieldName = cursor.getColumnName(i)
                fieldValue = cursor.getString(i)
                fieldValue?.let { customFieldMap[fieldName] = it }
            }
            cursor.close()
            return customFieldMap
        }
        return null
    }

    /**
     * Searches Session_Roster for the first row whose Email matches and builds an Employee from
     * that roster row, so only roster columns feed it. If the sessions helper is closed it is
     * reopened, and null is returned when that fails.
     */
    override suspend fun foundEmployeeInClassDB(attendeeEvent: AttendeeEvent, email : String): Employee? {
        Timber.i("DB.foundAttendeeInClassDB email = %s\n", email)
        var employee: Employee? = null
        if (m_sqlDB_Sessions != null && m_sqlDB_Sessions!!.isOpened) {
            val selection = "$CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL LIKE ${DatabaseUtils.sqlEscapeString(email)}"
            val cursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASS_ROSTER, "*", selection, false)
            // check if attendee email is found in the class roster
            cursor?.let {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB foundAttendeeInClassDB found ")
                    employee = Employee.createEmployee(cursor)
                }
                cursor.close()
            }
        } else if (openSessionsDB()) {
            val selection = "$CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL LIKE ${DatabaseUtils.sqlEscapeString(email)}"
            val cursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASS_ROSTER, "*", selection, false)
            cursor?.let {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB foundAttendeeInClassDB found ")
                    employee = Employee.createEmployee(cursor)
                }
                cursor.close()
            }
        }
        return employee
    }

    /**
     * Exact match on geofence_id in the Geofencing table of the sessions file. Returns the first
     * matching row as a StratusGeofence, or null.
     */
    override suspend fun foundGeofenceByID(id: String): StratusGeofence? {
        Timber.i("DB.foundGeofenceByID id = %s\n", id)
        var geofence: StratusGeofence? = null
        if (m_sqlDB_Sessions != null && m_sqlDB_Sessions!!.isOpened) {
            val selection = "$CLASS_TABLE_GEOFENCE_GEOFENCE_ID = ${DatabaseUtils.sqlEscapeString(id)}"
            val cursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_GEOFENCE, "*", selection, false)
            // check if geofence with this ID is found
            cursor?.let {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB foundGeofenceByID found ")
                    geofence = StratusGeofence.createGeofence(cursor)
                }
                cursor.close()
            }
        } else if (openSessionsDB()) {
            val selection = "$CLASS_TABLE_GEOFENCE_GEOFENCE_ID = ${DatabaseUtils.sqlEscapeString(id)}"
            val cursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_GEOFENCE, "*", selection, false)
            cursor?.let {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB foundAttendeeInClassDB found ")
                    geofence = StratusGeofence.createGeofence(cursor)
                }
                cursor.close()
            }
        }
        return geofence
    }

    /**
     * The ContentValues are built from the attendee first. If the records file is neither open nor
     * openable, the method returns false without writing; otherwise it returns whatever addRow
     * reports for the insert into Scans.
     */
    override suspend fun addRecordToRecordDB(attendee: Attendee): Boolean {
        Timber.i("DB addRecordToRecordDB attendee=%s,\n", attendee.toString())
        val cv: ContentValues = Attendee.getContentValues(attendee)
        if (!(isRecordsDBOpened()) && !openRecordsDB()) {
            return false
        }
        val m_sqlRecordsDB = m_sqlRecordsDB
        return m_sqlRecordsDB!!.addRow(RECORDS_TABLE_NAME, cv)
    }

    /**
     * Looks up a stored record by event ID and email, returning only the first matching row. A
     * null eventID or email becomes the text null through toString.
     */
    override suspend fun foundRecordInRecordDB(attendee: Attendee): Attendee? {
        Timber.i("DB foundRecordInRecordDB attendee=%s,\n", attendee.toString())
        // Single quotes are doubled so the values stay inside the SQL literals
        val where = (RECORDS_COLUMN_SESSION_ID + " LIKE '" + attendee.eventID.toString().replace("'", "''")
                + "' AND " + EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " LIKE '" + attendee.email.toString().replace("'", "''") + "'")

        if (!(isRecordsDBOpened())) openRecordsDB()

        val cursor = m_sqlRecordsDB!!.selectCursor(
            RECORDS_TABLE_NAME,
            "*",
            where,
            false
        )
        if (cursor != null) {
            Timber.i("foundRecordInRecordDB ATTENDEE FOUND")
            val moveToFirst = cursor.moveToFirst()
            if (moveToFirst) {
                val found = Attendee.createAttendeeFromCursor(cursor)
                cursor.close()
                return found
            }
            cursor.close()
        }
        return null
    }

    /**
     * Rebuilds the upload archive from scratch. A null or empty list returns null before any file
     * is touched. Otherwise the old bulk database and zip are deleted, createSqlBulkDB recreates
     * an empty Scans table, each attendee becomes one inserted row, and the database is closed and
     * then zipped. The zip path is returned.
     */
    override suspend fun createTempBulkScansDBZipped(attendeeList: List<Attendee>?): String? {
        var trDBnameZip: String? = null
        if (attendeeList == null || attendeeList.size <= 0) return null
        Timber.i("DB createTempBulkScansDBZipped attendees size=%s,\n", attendeeList.size)

        if (fileManager.isFilePresent(fileManager.bulkScansDBPath)) {
            fileManager.deleteFile(fileManager.bulkScansDBPath)
        }

        if (fileManager.isFilePresent(fileManager.zipScansDBPath)) {
            fileManager.deleteFile(fileManager.zipScansDBPath)
        }
        try {
            Thread.sleep(200)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        val m_BulkDBHelper = createSqlBulkDB()
        // openDB is called only when the freshly built helper doesn't already report itself open.
        if (!m_BulkDBHelper.isOpened) m_BulkDBHelper.openDB(fileManager.bulkScansDBPath, true)

        val arr: Array<ContentValues?> = getContentValuesArrayFromAttendeeList(attendeeList)

        m_BulkDBHelper.insertBulkData(OFFLINE_RECORDS_TABLE_NAME, arr)
        m_BulkDBHelper.closeDB()

        trDBnameZip = addToZipBulkScans()
        return trDBnameZip
    }

    /**
     * Zips the bulk scans database and returns the path of the archive.
     */
    private suspend fun addToZipBulkScans(): String? {
        Timber.i("DB.addToZipBulkScans")
        val strFiles = arrayOf(
            fileManager.bulkScansDBPath
        )
        val trDBnameZip = fileManager.zipScansDBPath
        Zipper.addToZip(strFiles, trDBnameZip)
        return trDBnameZip
    }

    private suspend fun addToZipAttendnceScans(): String? {
        Timber.i("DB.addToZipAttendnceScans")
        val strFiles = arrayOf(
            fileManager.thisDayUploadAttendeeScansDBPath
        )
        val trDBnameZip = fileManager.zipThisDayUploadAttendeeScansDBPath
        Zipper.addToZip(strFiles, trDBnameZip)
        return trDBnameZip
    }

    /**
     * Produces an array the same length as the list, with element i holding the values of attendee
     * i, so insertBulkData receives the rows in list order.
     */
    private suspend fun getContentValuesArrayFromAttendeeList(attendeeLis: List<Attendee>): Array<ContentValues?> {
        val arr: Array<ContentValues?> = arrayOfNulls<ContentValues>(attendeeLis.size)
        for (i in arr.indices) {
            arr[i] = Attendee.getContentValues(attendeeLis[i])
        }
        return arr
    }

    /**
     * Copies the non-null entries in their original order; for example, [a, null, b] becomes [a,
     * b].
     */
    suspend fun removeNull(arr: Array<ContentValues?>): Array<ContentValues> {
        val list: MutableList<ContentValues> = ArrayList()
        for (s in arr) {
            if (s != null) {
                list.add(s)
            }
        }
        return list.toTypedArray()
    }

    /**
     * Does nothing when the file is absent. Otherwise the helper is closed and set to null before
     * the file is deleted, so the next openRecordsDB finds neither a helper nor a file and calls
     * createRecordsDB.
     */
    override suspend fun deleteRecordsDB() {
        Timber.i("DB deleteRecordsDB")
        val f = File(fileManager.recordDBPath)
        if (f.exists()) {
            closeRecordsDB()
            m_sqlRecordsDB?.closeDB()
            m_sqlRecordsDB = null
            f.delete()
        }
    }

    override suspend fun removeRecordFromRecordDB(attendee: Attendee) {
        Timber.i("DB removeRecordFromRecordDB attendee = %s\n", attendee)
        if (!isRecordsDBPresent()) return
        // Single quotes are doubled so the e-mail stays inside the SQL literal
        val where = (EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " LIKE '" + attendee.email.toString().replace("'", "''")
                + "' AND " + "Timestamp" + " = '" + attendee.timeStamp + "'")

        if (m_sqlRecordsDB != null && m_sqlRecordsDB!!.isOpened) {
            m_sqlRecordsDB!!.deleteRow(
                RECORDS_TABLE_NAME,
                where
            )
        } else if (openRecordsDB()) {
            m_sqlRecordsDB!!.deleteRow(
                RECORDS_TABLE_NAME,
                where
            )
        }
    }

    private suspend fun getListFromCursor(cursor: Cursor): ArrayList<String> {
        val list = ArrayList<String>()
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
        } catch (e: Exception) {
        } finally {
            cursor.close()
        }
        return list
    }

    /**
     * The first call only constructs the helper for the employee path; later calls run
     * closeEmployeeDB and then openDB on the existing helper. Whenever the result is open, the
     * shared columnMapping and columnVisibility maps are reloaded. getColumnMapping and
     * getColumnVisibility call back here only when the helper isn't open, and this method calls
     * them only when it is, so the mutual calls end.
     */
    override suspend fun openEmployeeDB(): Boolean {
        Timber.i("DB openEmployeeDB")
        if (m_sqlDB_Employee == null) {
            m_sqlDB_Employee = SQLiteHelper(fileManager.employeeDBPath, false, true)
        } else {
            closeEmployeeDB()
            m_sqlDB_Employee!!.openDB(fileManager.employeeDBPath, true)
        }
        if (m_sqlDB_Employee?.isOpened == true) {
            getColumnMapping()
            getColumnVisibility()
        }
        return m_sqlDB_Employee!!.isOpened
    }

    override suspend fun closeEmployeeDB() {
        Timber.i("DB closeEmployeeDB")
        // The database is left open.
    }

    /**
     * Rebuilds columnMapping as header-to-display pairs from the columns_visibility table. Rows
     * with a null header or display are skipped, and if either column is missing the map becomes
     * empty. If the table is absent or no cursor comes back, the previous map is kept. The map
     * lives in the companion, so all instances share it.
     */
    private suspend fun getColumnMapping() {
        if (m_sqlDB_Employee?.isOpened != true) openEmployeeDB()
        if (m_sqlDB_Employee!!.isTablePresent(CLASS_TABLE_VISIBILITY_COLUMNS_NAME)) {
            val mapping = mutableMapOf<String, String>()
            val cursor = m_sqlDB_Employee!!.selectCursor(CLASS_TABLE_VISIBILITY_COLUMNS_NAME, "*", null, false)
            if (cursor != null) {
                Timber.i("getColumnMapping.have data")
                val headerIndex = cursor.getColumnIndex(CLASS_TABLE_VISIBILITY_COLUMNS_HEADER)
                val displayIndex = cursor.getColumnIndex(CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY)
                if ((headerIndex > -1) && (displayIndex > -1)) {
                    while (cursor.moveToNext()) {
                        cursor.getString(headerIndex)?.let { header ->
                            cursor.getString(displayIndex)?.let { display ->
                                mapping[header] = display
                            }
                        }
                    }
                }
                columnMapping = mapping
                cursor.close()
            }
        }
    }

    /**
     * Reads the same table as getColumnMapping, but maps each header to a Boolean taken from
     * display_in_checkin, where only the exact text 1 gives true. Example: 1 gives true, while 0
     * or true give false. An absent table or cursor leaves the old map in place.
     */
    private suspend fun getColumnVisibility() {
        if (m_sqlDB_Employee?.isOpened != true) openEmployeeDB()
        if (m_sqlDB_Employee!!.isTablePresent(CLASS_TABLE_VISIBILITY_COLUMNS_NAME)) {
            val visibility = mutableMapOf<String, Boolean>()
            val cursor = m_sqlDB_Employee!!.selectCursor(CLASS_TABLE_VISIBILITY_COLUMNS_NAME, "*", null, false)
            if (cursor != null) {
                Timber.i("getColumnMapping.have data")
                val headerIndex = cursor.getColumnIndex(CLASS_TABLE_VISIBILITY_COLUMNS_HEADER)
                val displayIndex = cursor.getColumnIndex(CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN)
                if ((headerIndex > -1) && (displayIndex > -1)) {
                    while (cursor.moveToNext()) {
                        cursor.getString(headerIndex)?.let { header ->
                            cursor.getString(displayIndex)?.let { display ->
                                visibility[header] = display == "1"
                            }
                        }
                    }
                }
                columnVisibility = visibility
                cursor.close()
            }
        }
    }

    /**
     * On first use, opens the existing records file, or calls createRecordsDB to build a new file
     * with an empty Scans table when none exists. Later calls reopen the existing helper. Returns
     * the helper's isOpened flag.
     */
    override suspend fun openRecordsDB(): Boolean {
        Timber.i("DB openRecordsDB")

        if (m_sqlRecordsDB == null) {
            if (isRecordsDBPresent()) m_sqlRecordsDB = SQLiteHelper(fileManager.recordDBPath, false, true) else createRecordsDB()
            return m_sqlRecordsDB!!.isOpened
        } else {
            closeRecordsDB()
            m_sqlRecordsDB!!.openDB(fileManager.recordDBPath, true)
            return m_sqlRecordsDB!!.isOpened
        }
    }

    /**
     * Constructs the sessions helper lazily, or reopens it on later calls. Session queries such as
     * getEventByEventID call this each time, so the file is reopened for every query.
     */
    override suspend fun openSessionsDB(): Boolean {
        Timber.i("DB openSessionsDB")
        if (m_sqlDB_Sessions == null) {
            m_sqlDB_Sessions = SQLiteHelper(fileManager.sessionDBPath, false, true)
        } else {
            closeSessionsDB()
            m_sqlDB_Sessions!!.openDB(fileManager.sessionDBPath, true)
        }
        return m_sqlDB_Sessions!!.isOpened
    }

    override suspend fun closeRecordsDB() {
        Timber.i("DB closeRecordsDB")
        // The database is left open.
    }

    override suspend fun closeSessionsDB() {
        Timber.i("DB closeSessionsDB")
        // The database is left open.
    }

    /**
     * Reads the server's reply file roster/BulkScans_<requestID>.sql under the app's external
     * files directory and turns every row of its Scans table into a BulkAttendeeRowResponse. Once
     * the file is found, it is deleted on every path, whether or not it could be read, so a given
     * response can be read only once. A missing file returns null without deleting anything.
     */
    override suspend fun getBulkResponse(requestID: String): List<BulkAttendeeRowResponse>? {
        val dbPath = this.context.getExternalFilesDir(null)?.absolutePath + "/roster/BulkScans_${requestID}.sql"
        if (fileManager.isFilePresent(dbPath)) {
            val m_sql = SQLiteHelper(dbPath, false, true)
            if (!m_sql.isOpened) m_sql.openDB(dbPath, true)
            if (m_sql.isOpened) {
                val resultCursor = m_sql.selectCursor(BULK_DB_RESPONSE_TABLE_NAME, "*", null, false)

                if (resultCursor != null) {
                    Timber.i("getBulkResponse.have data")
                    val response: ArrayList<BulkAttendeeRowResponse> = arrayListOf()

                    while (resultCursor.moveToNext()) {
                        val recordResp = BulkAttendeeRowResponse.createRecord(resultCursor)
                        response.add(recordResp)
                    }

                    resultCursor.close()
                    m_sql.closeDB()

                    fileManager.deleteFile(dbPath)
                    return response
                } else {
                    Timber.i("DB getBulkResponse no data !!!")
                    m_sql.closeDB()
                    fileManager.deleteFile(dbPath)
                    return null
                }
            } else {
                Timber.i("DB getBulkResponse db not opened !!!")
                fileManager.deleteFile(dbPath)
                return null
            }
        } else {
            Timber.i("DB getBulkResponse file not found!!!")
            return null
        }
    }

    /**
     * (re)create the offline records table in the records DB
     */
    override suspend fun createRecordsDB(){
        Timber.i("DB createRecordsDB")

        // The fifteen names here and the fifteen types below pair by index, with N as the
        // auto-increment key, so both arrays must keep the same length and order. They include the
        // columns the record queries in this class use, such as Email, Timestamp, Session_ID and
        // Uploaded.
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

        // A null helper is constructed with true as its first flag, where other helpers in this
        // class pass false; an existing helper goes through createDB instead.
        if(m_sqlRecordsDB == null) {
            m_sqlRecordsDB = SQLiteHelper( fileManager.recordDBPath, true, true )
        } else {
            m_sqlRecordsDB?.createDB( fileManager.recordDBPath )
        }

        // Dropping Scans first discards any earlier rows, so this call also resets pending records
        // as well as creating the table.
        m_sqlRecordsDB!!.deleteTable(OFFLINE_RECORDS_TABLE_NAME)
        m_sqlRecordsDB!!.createTable(OFFLINE_RECORDS_TABLE_NAME ,headerScans, typesHeaderScans)
    }

    /**
     * create a DB to handle the columns that are sent to the server
     */
    suspend fun createSqlBulkDB():SQLiteHelper{
        Timber.i("DB createSqlBulkDB")

        // Ten names and ten types, paired by index. These lowercase names match the
        // PERSIST_HEADER_* constants rather than the capitalised records schema.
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

        // Each call constructs a new helper on the bulk path and drops Scans first, so the table
        // starts empty. The caller receives the open helper and closes it, as
        // createTempBulkScansDBZipped does.
        val m_sqlBulkData = SQLiteHelper( fileManager.bulkScansDBPath, true, true )
        m_sqlBulkData.deleteTable(OFFLINE_RECORDS_TABLE_NAME)
        m_sqlBulkData.createTable(OFFLINE_RECORDS_TABLE_NAME ,headerScans, typesHeaderScans)

        return m_sqlBulkData
    }

    /**
     * create a DB to handle the columns that are sent to the server
     */
    suspend fun createSqlThisDayAttendeeDB():SQLiteHelper{
        Timber.i("DB createSqlThisDayAttendeeDB")

        // Four columns with four matching types: N as the key, plus badge_id, timestamp and
        // event_id, in the Attendees table of the attendance file. Any earlier table is dropped
        // first.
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
        val m_sqlThisDayData = SQLiteHelper( fileManager.thisDayUploadAttendeeScansDBPath, true, true )

        m_sqlThisDayData.deleteTable(THIS_DAY_ATTENDEE_TABLE)
        m_sqlThisDayData.createTable(THIS_DAY_ATTENDEE_TABLE ,headerScans, typesHeaderScans)

        return m_sqlThisDayData
    }

    /**
     * Matches Badge_ID with LIKE, so ASCII case differences still match, and returns the first
     * row's columns from index 1 onward, in order. NULL values are stored as the string NULL.
     * isScanInEmployeeDB treats a non-null result as a hit.
     */
    override suspend fun foundAttendeeInEmployeeDB(strTagId: String): LinkedHashMap<String, String>? {
        Timber.i("foundAttendeeInEmployeeDB strTagId = %s\n", strTagId);
        var mapColumnValueMap: LinkedHashMap<String, String>? = null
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

    override suspend fun setRecordUploaded(attendee: Attendee) {
        Timber.i("setRecordUploaded  %s\n", attendee)
        if (m_sqlRecordsDB == null || !m_sqlRecordsDB!!.isOpened) {
            openRecordsDB()
        }

        m_sqlRecordsDB!!.updateData(
            RECORDS_TABLE_NAME,
            RECORDS_COLUMN_UPLOADED,
            "Yes",
            EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " LIKE '" + escapeSqlQuotes(attendee.email) + "' AND Timestamp LIKE '" + escapeSqlQuotes(attendee.timeStamp) + "'"
        )
    }

    /**
     * Returns the Badge_ID of the first row whose Name matches with LIKE; when several employees
     * share a name, only the first row counts. Returns null when nothing matches.
     */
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

            if (cursor.moveToFirst()) {

                badgeID = cursor.getString(0)

            }

            cursor.close()
        }

        return badgeID
    }

    private suspend fun foundAttendeeInClassEmployeeDB(
        strTagId: String,
        attendeeEvent: AttendeeEvent
    ): LinkedHashMap<String, String>? {
        // Looks up the roster row matching both the badge and the session's classID and returns it
        // as a column map from index 1, storing NULL values as the text NULL.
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

    /**
     * Returns the union of three optional ID sources: sessions with no roster, sessions whose
     * roster lists this email, and sessions with Walkup LIKE 1. Example: unrostered {A}, rostered
     * for the email {B} and walk-up {A, C} give {A, B, C}. A null or empty source adds nothing,
     * and the set starts empty when the first source contributes nothing.
     */
    override suspend fun getListOfAllowedSessionsIDs(email: String): Set<String> {
        // combine the classes list of attendees list with the class list of walkup
        var setOfSessionsIDs = mutableSetOf<String>()

        val listOFSessionThatNotInRoster : Array<String>?
        listOFSessionThatNotInRoster = listOFSessionThatNotInRoster()
        if (listOFSessionThatNotInRoster!= null){
            if (listOFSessionThatNotInRoster.isNotEmpty()) {
                setOfSessionsIDs= listOFSessionThatNotInRoster.toMutableSet()
            }
        }

        val listOfSessionWithAssignerRosterForEmail : Array<String>?

        listOfSessionWithAssignerRosterForEmail = getListOFSessionWithAssignerRosterForEmail(email)
        if (listOfSessionWithAssignerRosterForEmail != null){
            if(listOfSessionWithAssignerRosterForEmail.isNotEmpty()){
                val listOfSessionWithAssignerRosterForEmail_SET = listOfSessionWithAssignerRosterForEmail.toMutableSet()
                setOfSessionsIDs.addAll(listOfSessionWithAssignerRosterForEmail_SET)
            }
        }

        //get all sessions with walkup = 1
        val listOfSessionWithAssignerRosterForEmailWithWalkup : Array<String>?
        listOfSessionWithAssignerRosterForEmailWithWalkup = getListOFSessionWithAssignerRosterForEmailWithWalkup(email)
        if (listOfSessionWithAssignerRosterForEmailWithWalkup != null) {
            if (listOfSessionWithAssignerRosterForEmailWithWalkup.isNotEmpty()){
                val listOfSessionWithAssignerRosterForEmailWithWalkup_SET = listOfSessionWithAssignerRosterForEmailWithWalkup.toMutableSet()
                setOfSessionsIDs.addAll(listOfSessionWithAssignerRosterForEmailWithWalkup_SET)
            }
        }

        return setOfSessionsIDs

    }

    /**
     * Returns the distinct Session_ID values of Session_Roster rows whose Email matches; LIKE
     * makes the comparison ignore ASCII case.
     */
    private suspend fun getListOFSessionWithAssignerRosterForEmail(email:String): Array<String>? {
        openSessionsDB()
        var where_Class_Roster = CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL + " LIKE " + "'" + email.replace("'", "''") +"'"
        val v = m_sqlDB_Sessions!!.selectColumnUniqueValues(CLASS_TABLE_CLASS_ROSTER, CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID,  where_Class_Roster, false, null)
        return v
    }

    //Select class_id from Classes where walkup= 1
    suspend fun getListOFSessionWithAssignerRosterForEmailWithWalkup(email:String): Array<String>? {
        openSessionsDB()
        var tempSQL = "SELECT " + CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID + " FROM " + CLASS_TABLE_CLASSES + " WHERE " + CLASS_COLUMN_WALKUP + " LIKE '1'"
        val v = m_sqlDB_Sessions!!.selectColumnUniqueValuesRaw(tempSQL)

        return v
    }

    /**
     * Returns the IDs of sessions whose Type is LIKE Session, so lowercase or uppercase spellings
     * match too. Returns null if the helper is still null after opening.
     */
    suspend fun getListOFSessionWithTypeSession(): Array<String>? {
        //Select class_id from Classes where type= Session
        openSessionsDB()
        var tempSQL = "SELECT " + CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID + " FROM " + CLASS_TABLE_CLASSES + " WHERE " + CLASS_COLUMN_TYPE + " LIKE 'Session'"
        val v: Array<String>? = if (m_sqlDB_Sessions != null) {
            m_sqlDB_Sessions!!.selectColumnUniqueValuesRaw(tempSQL)
        } else null
        return v
    }

    /**
     * Reads every Sessions row with a matching Session_ID and keeps the last one, so duplicate IDs
     * resolve to the final row. Returns null when none matches.
     */
    override suspend fun getEventByEventID(eventID: String): AttendeeEvent? {
        openSessionsDB()
        var tempClass: AttendeeEvent? = null

        val sqlCursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", CLASS_COLUMN_CLASS_ID + " LIKE " + "'" + eventID.replace("'", "''") + "'", false)
        if (sqlCursor != null) {
            Timber.i("DB.getEventByEventID")
            while (sqlCursor.moveToNext()) {
                tempClass = AttendeeEvent.createAttendeeClassRecord(sqlCursor)
            }
            sqlCursor.close()
        }
        return tempClass
    }

    /**
     * Returns all sessions whose geofence_id matches, in cursor order. When none match or no
     * cursor comes back, it returns an empty list rather than null.
     */
    override suspend fun getEventByGeofenceID(geofenceID: String): List<AttendeeEvent>? {
        openSessionsDB()
        val tempClass : MutableList<AttendeeEvent> = mutableListOf<AttendeeEvent>()
        val sqlCursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", CLASS_GEOFENCE_ID + " LIKE " + "'" + geofenceID.replace("'", "''") + "'", false)
       if (sqlCursor != null) {
            Timber.i("DB.getEventByEventID")
            while (sqlCursor.moveToNext()) {
                val tempAttendeeEvent =  AttendeeEvent.createAttendeeClassRecord(sqlCursor)
                tempClass.add(tempAttendeeEvent)
            }
            sqlCursor.close()
        }
        return tempClass
    }

    /**
     * Opens the employee file if needed and reports whether foundAttendeeInEmployeeDB returned a
     * map.
     */
    override suspend fun isScanInEmployeeDB(scan: String): Boolean {
        Timber.i("DB.isScanInEmployeeDB strTagId = %s\n", scan)

        if (null == m_sqlDB_Employee || !(m_sqlDB_Employee!!.isOpened)) {
            openEmployeeDB()
        }

        return foundAttendeeInEmployeeDB(scan) != null
    }

    override suspend fun foundAssignedAttendeesInClassDB(attendeeEvent: AttendeeEvent): List<Attendee>? {
        Timber.i("DB foundAssignedAttendeesInClassDB ClassID = %s\n", attendeeEvent.classID)

        return null
    }

    /**
     * Returns the Name of the first employee whose Badge_ID matches with LIKE. Returns null when
     * the file won't open, nothing matches or the Name column is absent.
     */
    override suspend fun foundEmployeeNameByBadgeID(badgeID: String): String? {
        Timber.i("DB foundEmployeeNameByBadgeID")

        if (null == m_sqlDB_Employee || !(m_sqlDB_Employee!!.isOpened)) {
            openEmployeeDB()
        }

        var name: String? = null
        if (null != m_sqlDB_Employee && m_sqlDB_Employee!!.isOpened) {
            val where = "Badge_ID LIKE '${badgeID.replace("'", "''")}'"
            val cursor = m_sqlDB_Employee!!.selectCursor(
                EMPLOYEE_TIME_TRACK_TABLE_NAME,
                EMPLOYEE_TIME_TRACK_COLUMN_NAME,
                where,
                false
            )
            if (null != cursor) {
                Timber.i("DB foundEmployeeNameByBadgeID employee FOUND")
                if (cursor.moveToNext() && cursor.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_NAME) >= 0) {
                    name = cursor.getString(cursor.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_NAME))
                }
                cursor.close()
            }
        }

        return name
    }

    /**
     * Returns the first session whose Pin_Code matches with LIKE, or null when no session has that
     * code.
     */
    override suspend fun getAttendeeClassesByCode(code: String): AttendeeEvent? {
        openSessionsDB()

        var attendeeClass: AttendeeEvent? = null

        val cursor = m_sqlDB_Sessions!!.selectCursor(
            CLASS_TABLE_CLASSES,
            "*",
            CLASS_COLUMN__PIN_CODE + " LIKE '" + code.replace("'", "''") + "'",
            false
        )
        if (null != cursor) {
            Timber.i("DB.getAttendeeClassesByCode %s\n", code)

            if (cursor.moveToFirst()) {
                attendeeClass = AttendeeEvent.createAttendeeClassRecord(cursor)
            }
            cursor.close()
        }

        return attendeeClass
    }

    /**
     * Exact = match on Session_ID, returning only the first row.
     */
    override suspend fun getAttendeeClassByID(classID: String): AttendeeEvent? {
        openSessionsDB()
        val where = "$CLASS_COLUMN_CLASS_ID='${classID.replace("'", "''")}'"
        val cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", where, false)

        var attendeeClass: AttendeeEvent? = null
        if (cursor != null && cursor.moveToFirst()) {
            Timber.i("DB.getAttendeeClassByID")
            attendeeClass = AttendeeEvent.createAttendeeClassRecord(cursor)
        }
        cursor?.close()

        return attendeeClass
    }

    /**
     * Runs one query per ID and skips IDs that have no session, so the result can be smaller than
     * the input. Example: {A, X} where only A exists gives a set holding A's event.
     */
    override suspend fun getSetAttendeeClassesByID(listclassID: Set<String>): Set<AttendeeEvent> {
        openSessionsDB()
        val result = mutableSetOf<AttendeeEvent>()

        for (classID in listclassID) {
            val where = "$CLASS_COLUMN_CLASS_ID='${classID.replace("'", "''")}'"
            val cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", where, false)

            var attendeeClass: AttendeeEvent? = null
            if (cursor != null && cursor.moveToFirst()) {
                Timber.i("DB.getAttendeeClassByID")
                attendeeClass = AttendeeEvent.createAttendeeClassRecord(cursor)
            }
            cursor?.close()

            if (attendeeClass != null) {
                result.add(attendeeClass)
            }
        }

        return result
    }

    /**
     * Exact = match on Session_Name, so case differences don't match; only the first row is used.
     */
    override suspend fun getAttendeeClassByName(name: String): AttendeeEvent? {
        openSessionsDB()

        var attendeeClass: AttendeeEvent? = null

        val cursor = m_sqlDB_Sessions!!.selectCursor(
            CLASS_TABLE_CLASSES,
            "*",
            CLASS_COLUMN_CLASS_NAME + " = '" + name.replace("'", "''") + "'",
            false
        )
        if (null != cursor) {
            Timber.i("DB getAttendeeClassByName")
            if (cursor.moveToNext()) {
                attendeeClass = AttendeeEvent.createAttendeeClassRecord(cursor)
            }
            cursor.close()
        }

        return attendeeClass
    }

    /**
     * Opens roster/<dbName>.sql under the external files directory, reads valueColumn from the
     * first row of tableName whose scanColumn matches scanID with LIKE, and closes the file again.
     * Returns null when the file won't open or no row matches.
     */
    override suspend fun getValueFromEquipmentDB(
        dbName: String,
        tableName: String,
        scanColumn: String,
        valueColumn: String,
        scanID: String
    ): String? {
        var value: String? = null

        val dbEquipmentID = SQLiteHelper(
            context.getExternalFilesDir(null)?.absolutePath + "/roster/" + dbName + ".sql",
            false,
            true
        )
        if (!dbEquipmentID.isOpened) dbEquipmentID.openDB(
            context.getExternalFilesDir(null)?.absolutePath + "/roster/" + dbName + ".sql",
            true
        )

        if (dbEquipmentID.isOpened) {
            val cursor = dbEquipmentID.selectCursor(
                tableName,
                valueColumn,
                "$scanColumn LIKE '${scanID.replace("'", "''")}'",
                false
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = cursor.getString(0)
                }
                cursor.close()
            }
        }

        dbEquipmentID.closeDB()
        return value
    }

    /**
     * Reads Status from the main table of the equipment status file by matching Item_ID with LIKE,
     * opening and closing the file for this single read.
     */
    override suspend fun getStatusFromEquipmentStatusDB(itemID: String): String? {
        var status: String? = null

        val dbEquipmentStatus = SQLiteHelper(
            fileManager.equipmentStatusDBPath,
            false,
            true
        )
        if (!dbEquipmentStatus.isOpened) dbEquipmentStatus.openDB(fileManager.equipmentStatusDBPath, true)

        if (dbEquipmentStatus.isOpened) {
            val TABLE_EmployeeAccount = "main"
            val TABLE_COLUMN_Status = "Status"
            val where = "Item_ID LIKE '${itemID.replace("'", "''")}'"
            val cursor = dbEquipmentStatus.selectCursor(
                TABLE_EmployeeAccount,
                TABLE_COLUMN_Status,
                where,
                false
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    status = cursor.getString(0)
                }
                cursor.close()
            }
        }

        dbEquipmentStatus.closeDB()
        return status
    }

    /**
     * Returns the first row of tableName whose scanColumn matches scanID as an ordered column map
     * from index 1, storing NULL values as the text NULL. Returns null when the file won't open or
     * nothing matches. The file is closed before returning.
     */
    override suspend fun getAttributesFromEquipmentDB(dbName: String, tableName: String, scanColumn: String, valueColumn: String, scanID: String):LinkedHashMap<String, String>? {

        var equipment_temp: SQLiteHelper? = null
        var scanEquipmentDB: LinkedHashMap<String, String>? = null

        equipment_temp = SQLiteHelper(context.getExternalFilesDir(null)?.absolutePath + "/roster/" + "$dbName.sql", false, true)
        if (!equipment_temp.isOpened) equipment_temp.openDB(context.getExternalFilesDir(null)?.absolutePath + "/roster/" + "$dbName.sql", true)

        if (equipment_temp.isOpened) {

            var columnsAndValuesCursor= equipment_temp.selectCursor(tableName,"*", "$scanColumn LIKE '${scanID.replace("'", "''")}'",false)

            if(columnsAndValuesCursor != null && columnsAndValuesCursor.moveToFirst()) {
                val columnCount = columnsAndValuesCursor.columnCount

                scanEquipmentDB = LinkedHashMap()

                // The first column is skipped
                for (i in 1 until columnCount) {
                    val columnName = columnsAndValuesCursor.getColumnName(i)
                    var columnValue = columnsAndValuesCursor.getString(i)?:"NULL"
                    scanEquipmentDB.put(columnName, columnValue)
                }
                }
            columnsAndValuesCursor?.close()
        }
        equipment_temp.closeDB()
        return scanEquipmentDB
    }

    /**
     * Opens the named roster file only to ask whether tableName has the column, then closes it.
     * Returns false if the file can't be opened.
     */
    override suspend fun getEquipmentColumnExist(dbName: String, tableName: String, column: String): Boolean{
        var columnExist = false
        var equipment_temp: SQLiteHelper? = null

        equipment_temp = SQLiteHelper(context.getExternalFilesDir(null)?.absolutePath + "/roster/" + "$dbName.sql", false, true)
        if (!equipment_temp.isOpened) equipment_temp.openDB(context.getExternalFilesDir(null)?.absolutePath + "/roster/" + "$dbName.sql", true)

        if (equipment_temp.isOpened) {
            columnExist = equipment_temp.isColumnExist(tableName,column)
        }
        equipment_temp.closeDB()
        return columnExist
    }

    /**
     * Performs the same check as getEquipmentColumnExist, applied to the value column.
     */
    suspend fun getEquipmentDBValueColumnExist(dbName: String, tableName: String, valueColumn: String): Boolean{
        var columnExist = false
        var equipment_temp: SQLiteHelper? = null

        equipment_temp = SQLiteHelper(context.getExternalFilesDir(null)?.absolutePath + "/roster/" + "$dbName.sql", false, true)
        if (!equipment_temp.isOpened) equipment_temp.openDB(context.getExternalFilesDir(null)?.absolutePath + "/roster/" + "$dbName.sql", true)

        if (equipment_temp.isOpened) {
            columnExist = equipment_temp.isColumnExist(tableName,valueColumn)
        }
        equipment_temp.closeDB()
        return columnExist
    }



    /**
     * Returns custom_prompt_id for the session with this exact Session_ID. Returns null when
     * Sessions lacks that column, the session is missing or the value is NULL.
     */
    override suspend fun getCustomPromptID(classID:String): String?{
        var customPromptID: String? = null
        var cur_customPromptID: Cursor? =null

        openSessionsDB()

        if(m_sqlDB_Sessions!!.isColumnExist(CLASS_TABLE_CLASSES, CLASS_COLUMN_CUSTOM_PROMPT_ID)){
            cur_customPromptID = m_sqlDB_Sessions!!.selectCursor(
                CLASS_TABLE_CLASSES,
                CLASS_COLUMN_CUSTOM_PROMPT_ID,  "$CLASS_COLUMN_CLASS_ID='${classID.replace("'", "''")}'",false)

        }
        if(cur_customPromptID != null && cur_customPromptID.moveToFirst()) {
            Timber.i("DB getCustomPromptID ")
            customPromptID = cur_customPromptID.getString(0)
        }
        cur_customPromptID?.close()

        return customPromptID
    }

    /**
     * Looks up the Custom_Prompts row with this exact custom_prompt_id and builds it with
     * createCustomPromptRecord. Returns null when the table is absent or no row matches.
     */
    override suspend fun getCustomPrompt(customPromptID: String): CustomPrompt? {
        var customPrompt: CustomPrompt? = null
        var cur_customPrompt: Cursor? =null

        openSessionsDB()
        if(m_sqlDB_Sessions!!.isTablePresent("Custom_Prompts")){
            cur_customPrompt = m_sqlDB_Sessions!!.selectCursor("Custom_Prompts",
                "*",  "custom_prompt_id='${customPromptID.replace("'", "''")}'",false)
        }

        if(cur_customPrompt != null && cur_customPrompt.moveToFirst()) {
            Timber.i("DB getCustomPrompt ")
            customPrompt = createCustomPromptRecord(cur_customPrompt)
        }
        cur_customPrompt?.close()

        return customPrompt
    }

    /**
     * Reads Picture_URL for active employees whose Email matches; if several rows match, the loop
     * leaves the last one's URL. The roster Email constant names the column and holds the same
     * text as the employee one. A SQLException during the query yields null, and the cursor is
     * closed on every path.
     */
    override suspend fun getPicUrlByEmail(email: String): String? {

        var cursor: Cursor? = null
        var picUrl: String? = null
        if (m_sqlDB_Employee == null || m_sqlDB_Employee?.isOpened != true) {
            openEmployeeDB()
        }

        val selection = "$CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL LIKE '${email.replace("'", "''")}' AND $EMPLOYEE_TIME_TRACK_COLUMN_STATUS LIKE 'Active'"
        try {
        cursor = m_sqlDB_Employee!!.selectCursor(
                "main",
                EMPLOYEE_TIME_TRACK_COLUMN_PIC,
                selection,
                false
            )
        if (cursor != null) {

            if (cursor.count > 0) {
                Timber.i("DB getPicUrlByEmail has pic item")
                while (cursor.moveToNext()) {
                    picUrl = cursor.getString(0)
                }

                cursor.close()
                cursor = null
            }
            } else {
              Timber.i("DB getPicUrlByEmail no pic  ")
            }
        } catch (e: SQLException) {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } finally {
            cursor?.close()
        }

        return picUrl
    }
    /**
     * Refreshes the shared column maps, opening the employee file first if it isn't open. Nothing
     * changes when the file can't be opened.
     */
    override suspend fun updateEmployeeColumnMapping() {
        if(m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened){
            getColumnMapping()
            getColumnVisibility()
        }else {
            openEmployeeDB()
            if(m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened){
                getColumnMapping()
                getColumnVisibility()
            }
        }
    }

    //class queries
    override suspend fun getAttendeeClasses(isOnlyAssigned:Boolean): Set<AttendeeEvent>{

        // With isOnlyAssigned, only rows whose Assigned column is LIKE Yes are read, and a file
        // without that column yields an empty set; otherwise every row is read. In both cases only
        // events that pass AttendeeEvent.isClassStartDateEndDataOk are kept. currentAttendeeEvent,
        // nextAvailableSession and getNextSessionAfterCurrent all build on the assigned form.
        if(m_sqlDB_Sessions == null || m_sqlDB_Sessions!!.isOpened != true) {
            openSessionsDB()
        }
        var classesSet = HashSet<AttendeeEvent>()
        var cursor = if(isOnlyAssigned){
            if(m_sqlDB_Sessions!!.isColumnExist(CLASS_TABLE_CLASSES, CLASS_COLUMN_ASSIGNED)){
                m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,"*", "$CLASS_COLUMN_ASSIGNED LIKE 'Yes'",false)
            }else null

        } else {
            m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,"*", null,false)
        }

        if(cursor != null) {
            Timber.i("DB getAttendeeClassesMain")
            while (cursor.moveToNext()) {
                val event = AttendeeEvent.createAttendeeClassRecord(cursor)
                if(AttendeeEvent.isClassStartDateEndDataOk(event)) classesSet.add(event)
            }
            cursor.close()
        }
        return classesSet
    }

    /*lookup the Employees DB return value for column */
    override suspend fun foundValueInEmployeeDB(email: String, columnToLookup:String): String? {
        // Returns columnToLookup from the first employee whose Email matches with LIKE, including
        // inactive employees; foundValueInEmployeeDBByEmail adds the Active filter. The column
        // name is used as given, so it has to exist in the employee table.
        Timber.i( "DB foundValueInEmployeeDB email = %s , %s\n", email, columnToLookup)

        var value: String? = null
        if(m_sqlDB_Employee == null || !m_sqlDB_Employee!!.isOpened){
            openEmployeeDB()
        }

        val cursor = m_sqlDB_Employee!!.selectCursor(
            EMPLOYEE_TIME_TRACK_TABLE_NAME,
            columnToLookup,
            EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " LIKE '" + email.replace("'", "''") + "'",
            false
        )

        if (cursor != null) {
            Timber.i("DB foundAttendeeInEmployeeDB ATTENDEE FOUND")

            if (cursor.moveToFirst()) {
                value = cursor.getString(0)
            }
            cursor.close()
        }
        return value
    }

    /*lookup the Employees DB return value for column, only for active employees */
    override suspend fun foundValueInEmployeeDBByEmail(email: String, columnToLookup:String): String? {
        // Performs the same lookup as foundValueInEmployeeDB, restricted to Status LIKE Active.
        // Returns null for an inactive or unknown email.
        Timber.i( "DB foundValueInEmployeeDBByEmail email = %s , %s\n", email, columnToLookup)

        var value: String? = null
        if(m_sqlDB_Employee == null || !m_sqlDB_Employee!!.isOpened){
            openEmployeeDB()
        }

        val cursor = m_sqlDB_Employee!!.selectCursor(
            EMPLOYEE_TIME_TRACK_TABLE_NAME,
            columnToLookup,
            EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " LIKE '" + email.replace("'", "''") + "' AND " + EMPLOYEE_TIME_TRACK_COLUMN_STATUS + " LIKE 'Active'",
            false
        )

        if (cursor != null) {
            Timber.i("DB foundValueInEmployeeDBByEmail ATTENDEE FOUND")

            if (cursor.moveToFirst()) {
                value = cursor.getString(0)
            }
            cursor.close()
        }
        return value
    }

    /**
     * Returns the header list of any table in the employee file, reopening the file first when it
     * is closed.
     */
    override suspend fun getHeadersEmployee(tableName: String): Array<String>? {
        Timber.i("DB getHeadersEmployee ")

        if(m_sqlDB_Employee == null || !m_sqlDB_Employee!!.isOpened){
            openEmployeeDB()
        }
        return m_sqlDB_Employee!!.getHeader(tableName)
    }

    /* true if the current time is past the session end time */
    override  suspend fun isScanAfterSessionEnd( attendeeEvent: AttendeeEvent ): Boolean {
        // Formats now in the device zone and parses it back, then parses the session end in the
        // session's zone; the scan counts as after the end only when end < now. Example: an end of
        // 17:00 read at offset -05:00 is 22:00 UTC, so the result is true at 22:01 UTC and false
        // at exactly 22:00. A parse failure leaves the result false.
        Timber.i("DB  isScanAfterSessionEnd%s \n", attendeeEvent)

        var result = false
        val cal = Calendar.getInstance()
        val dt = Date()
        cal.time =dt
        val sdf = SimpleDateFormat(Constants.DATE_FORMAT)
        val curDateStr = sdf.format(cal.time)
        var curDate: Date? =null
        Timber.i("DB isScanAfterSessionEnd curDateStr %s \n", curDateStr)
        try {
            curDate = sdf.parse(curDateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val classEndTime = attendeeEvent!!.endTime

        val dateFormat = SimpleDateFormat(Constants.DATE_FORMAT)
        if(attendeeEvent.timeZoneName != null && attendeeEvent.timeZoneName != "NULL" && attendeeEvent.timeZoneName != "" )
        {
            val tZone =
                TimeZone.getTimeZone(attendeeEvent.timeZoneName)// "America/Chicago"
            if(tZone != null) {
                dateFormat.timeZone = tZone
            }
        } else if(attendeeEvent.timeZone != null && attendeeEvent.timeZone != "NULL"
            && attendeeEvent.timeZone != ""){
            val timeZoneStr: String = attendeeEvent.timeZone!!
            val tZone =
                TimeZone.getTimeZone("GMT" + timeZoneStr) // "GMT" +"-05:00"
            dateFormat.timeZone = tZone
        }

        var dateClassEnd: Date? =null
        try {
            dateClassEnd = dateFormat.parse(classEndTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if(dateClassEnd != null) {
            Timber.i("DB isScanAfterSessionEnd  End =%s, Curent =%s \n", DateUtils.getStringFromDate(dateClassEnd)
            ,DateUtils.getStringFromDate(curDate))
            result = dateClassEnd!!.compareTo(curDate) < 0
        }

        Timber.i("DB isScanBeforeSessionEnd  %b \n", result)
        return result
    }

    /**
     * Mirrors isScanAfterSessionEnd on the start: true only when start > now, so a scan at the
     * exact start time is not early. Example: a start of 08:00 at offset +01:00 is 07:00 UTC, so
     * the result is true at 06:59 UTC. An unparsable start gives false.
     */
    override suspend fun isScanBeforeSessionStart(attendeeEvent: AttendeeEvent): Boolean {
        Timber.i("DB isScanBeforeSessionStart%s \n", attendeeEvent)

        var result = false
        val cal = Calendar.getInstance()
        val dt = Date()
        cal.time =dt
        val sdf = SimpleDateFormat(Constants.DATE_FORMAT)
        val curDateStr = sdf.format(cal.time)
        var curDate: Date?=null
        Timber.i("DB isScanBeforeSessionStart curDateStr %s \n", curDateStr)
        try {
             curDate = sdf.parse(curDateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val classStartTime = attendeeEvent!!.startTime

        val dateFormat = SimpleDateFormat(Constants.DATE_FORMAT)
        if(attendeeEvent.timeZoneName != null && attendeeEvent.timeZoneName != "NULL" && attendeeEvent.timeZoneName != "" )
        {
            val tZone =
                TimeZone.getTimeZone(attendeeEvent.timeZoneName)// "America/Chicago"
            if(tZone != null) {
                dateFormat.timeZone = tZone
            }
        } else if(attendeeEvent.timeZone != null && attendeeEvent.timeZone != "NULL"
            && attendeeEvent.timeZone != ""){
            val timeZoneStr: String = attendeeEvent.timeZone!!
            val tZone =
                TimeZone.getTimeZone("GMT" + timeZoneStr) // "GMT" +"-05:00"
            dateFormat.timeZone = tZone
        }

        var dateClassStart: Date?=null
        try {
            dateClassStart = dateFormat.parse(classStartTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if(dateClassStart != null) {
            Timber.i("DB isScanBeforeSessionStart  End =%s, Curent =%s \n", DateUtils.getStringFromDate(dateClassStart)
            ,DateUtils.getStringFromDate(curDate))
            result = dateClassStart!!.compareTo(curDate) > 0
        }

        Timber.i("DB isScanBeforeSessionStart  %b \n", result)
        return result
    }

    /* earliest assigned session starting at or after the end of the current one */
    override  suspend fun getNextSessionAfterCurrent(current: AttendeeEvent): AttendeeEvent? {
        // Compares each assigned session's start, read in its own zone, with current's end, read
        // in current's zone; a session starting exactly when current ends still qualifies.
        // Example: if current ends at 10:00 and sessions start at 10:00 and 11:00, both qualify
        // and are reduced via AttendeeEvent.getEarlyStartTimeSession. Returns null when no session
        // starts at or after that end.
        Timber.i("DB getNextSessionAfterCurrent %s\n", current)
        var nextClass : AttendeeEvent? = null

        var classes = getAttendeeClasses(true)
        if(classes != null && classes!!.size > 0)
        {
            val list = ArrayList<AttendeeEvent>(classes)

            for ( classAttendee: AttendeeEvent in list){
                val classStartTime = classAttendee!!.startTime
                // The current session's end is parsed in its own zone.
                val currentClassEndTime = current.endTime
                val currentFormat = SimpleDateFormat(Constants.DATE_FORMAT)
                if (current.timeZoneName != null && current.timeZoneName != "NULL" && current.timeZoneName != "")
                    currentFormat.timeZone = TimeZone.getTimeZone(current.timeZoneName)
                else if (current.timeZone != null && current.timeZone != "NULL" && current.timeZone != "")
                    currentFormat.timeZone = TimeZone.getTimeZone("GMT" + current.timeZone)

                val dateFormat = SimpleDateFormat(Constants.DATE_FORMAT)
                if(classAttendee.timeZoneName != null && classAttendee.timeZoneName != "NULL" && classAttendee.timeZoneName != "" )
                {
                    val tZone =
                        TimeZone.getTimeZone(classAttendee.timeZoneName)// "America/Chicago"
                    if(tZone != null) {
                        dateFormat.timeZone = tZone
                    }
                } else if(classAttendee.timeZone != null && classAttendee.timeZone != "NULL"
                    && classAttendee.timeZone != ""){
                    val timeZoneStr: String = classAttendee.timeZone!!
                    val tZone =
                        TimeZone.getTimeZone("GMT" + timeZoneStr) // "GMT" +"-05:00"
                    dateFormat.timeZone = tZone
                }

                var dateClassStart: Date?=null
                var currentdateClassEnd: Date?=null
                try {
                    dateClassStart = dateFormat.parse(classStartTime)
                    currentdateClassEnd = currentFormat.parse(currentClassEndTime)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                if(dateClassStart != null && currentdateClassEnd != null) {
                    if(dateClassStart!!.compareTo(currentdateClassEnd) >= 0){
                        if(nextClass != null){
                            nextClass = AttendeeEvent.getEarlyStartTimeSession(nextClass, classAttendee)
                            if(nextClass != null){
                                Timber.i("DB getNextSessionAfterCurrent1 %s \n", nextClass!!.toString())
                            }
                        } else {
                            nextClass = classAttendee
                            Timber.i("DB getNextSessionAfterCurrent2 %s \n", nextClass!!.toString())
                        }
                    }
                }

            }
        }
        return nextClass
    }

    /**
     * Holds the table, column and file names used by the queries above, plus the two mutable
     * column maps. Several constants share the same text: RECORDS_TABLE_NAME,
     * OFFLINE_RECORDS_TABLE_NAME and BULK_DB_RESPONSE_TABLE_NAME are all Scans.
     */
    companion object {

        //Employee DB file
        const val EMPLOYEE_DB_TIME_TRACK_NAME = "Employee_DB_TimeTrack.sql"
        /**
         * The literal main is also written directly in isEmployeeDBHasPicColumn,
         * employeeDBHasPicSet, isEmployeeDBHasFirstNameData and getPicUrlByEmail, so renaming the
         * table means changing those calls too.
         */
        private const val EMPLOYEE_TIME_TRACK_TABLE_NAME = "main"
        const val EMPLOYEE_TIME_TRACK_COLUMN_NAME = "Name"
        const val EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID = "Badge_ID"
        const val EMPLOYEE_TIME_TRACK_COLUMN_PIC = "Picture_URL"
        const val EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME = "First_Name"
        const val EMPLOYEE_TIME_TRACK_COLUMN_STATUS = "Status"
        const val EMPLOYEE_TIME_TRACK_COLUMN_COMPANY = "Company"
        const val EMPLOYEE_TIME_TRACK_COLUMN_DEPARTMENT = "Department"
        const val EMPLOYEE_TIME_TRACK_COLUMN_EMPLOYEE_NUMBER = "Employee_Number"
        const val EMPLOYEE_TIME_TRACK_COLUMN_EMAIL = "Email"
        const val EMPLOYEE_TIME_TRACK_COLUMN_PHONE = "Phone"
        const val EMPLOYEE_TIME_TRACK_COLUMN_NOTES = "Notes"
        const val EMPLOYEE_TIME_TRACK_COLUMN_TITLE = "Title"

        /**
         * These lowercase names match the bulk upload columns that createSqlBulkDB builds,
         * including CardID.
         */
        const val PERSIST_HEADER_WALKUP = "walkup"
        const val PERSIST_HEADER_LATE = "late"
        const val PERSIST_HEADER_TIMESTAMP = "timestamp"
        const val PERSIST_HEADER_REJECTED = "rejected"
        const val PERSIST_HEADER_BADGE_ID = "CardID"

        const val EMERGENCY_DATE_FORMAT = "yyyy-MM-dd_HH-mm-ss"

        //Sessions file
        const val SESSION_LIST_DB_NAME = "SessionListDB.sql"

        //Upload archives and attendance files
        private const val ZIP_OFFLINE_DB_TIME_TRACK_NAME = "OfflineUpdates.zip"
        private const val THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME = "AttendanceForThisDay.sql"
        private const val ZIP_THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME = "AttendanceForThisDay.zip"
        const val THIS_DAY_ATTENDEE_DB_NAME = "Attendance.sql"
        const val ZIP_THIS_DAY_ATTENDEE_DB_NAME = "Attendance.zip"
        const val BULK_SCANS_DB_NAME = "BulkScans.sql"
        const val ZIP_BULK_SCANS_DB_NAME = "BulkScans.zip"

        //Sessions DB table definitions
        const val CLASS_COLUMN_ATTENDEE_LIMIT = "Occupancy_Limit"
        const val CLASS_COLUMN_RECORD_GPS = "Record_GPS"

        private const val CLASS_TABLE_CLASSES = "Sessions"
        const val CLASS_COLUMN_CLASS_ID = "Session_ID"
        const val CLASS_COLUMN_CLASS_NAME = "Session_Name"
        const val CLASS_COLUMN_START_DATE_TIME = "Start_Datetime"
        const val CLASS_COLUMN_CLOSE_DATE_TIME = "Close_Datetime"
        const val CLASS_COLUMN_TIMEZONE = "Timezone"
        const val CLASS_COLUMN_TIMEZONE_NAME = "Timezone_Name"

        const val CLASS_COLUMN_REQUIRE_CHECK_OUT = "Require_Check_Out"
        const val CLASS_COLUMN_WALKUP = "Walkup"
        const val CLASS_COLUMN_LATENESS = "Lateness"
        const val CLASS_COLUMN_TYPE = "Type"

        private const val CLASS_COLUMN_ASSIGNED = "Assigned"

        private const val CLASS_COLUMN_HIDDEN = "Hidden"
        const val CLASS_COLUMN_SESSION_IS_HIDDEN = "Roster_Member_App"
        const val CLASS_COLUMN_SESSION_IS_HIDDEN_STARTUS_IO = "Hidden"
        const val CLASS_COLUMN_REQUIRE_PIN = "Require_Pin"
        const val CLASS_COLUMN__PIN_CODE = "Pin_Code"
        const val CLASS_COLUMN_CUSTOM_PROMPT_ID = "custom_prompt_id"
        const val CLASS_TABLE_CUSTOM_PROMPTS = "Custom_Prompts"
        const val CLASS_TABLE_CUSTOM_PROMPTS_PROMPT_ID = "custom_prompt_id"
        const val CLASS_TABLE_CUSTOM_PROMPTS_NAME = "name"
        const val CLASS_TABLE_CUSTOM_PROMPTS_VALUES = "input_parameters"
        const val CLASS_TABLE_CUSTOM_PROMPTS_TEXT_PROMPT = "text_prompt"
        const val CLASS_TABLE_CUSTOM_PROMPTS_USER_INPUT = "user_input"
        const val CLASS_TABLE_CUSTOM_PROMPTS_PLACEMENT = "placement"

        private const val OFFLINE_CLASS_COLUMN_AUTO_CHECKOUT_INTERVAL: String =
            "Auto_Checkout_Interval"

        const val CLASS_GEOFENCE_ID = "geofence_id"

        /**
         * The roster ID column shares its text with CLASS_COLUMN_CLASS_ID; the NOT EXISTS join and
         * the walk-up query depend on that.
         */
        private const val CLASS_TABLE_CLASS_ROSTER = "Session_Roster"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID = "Session_ID"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY = "Company"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME = "Name"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID = "Badge_ID"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER = "Employee_Number"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT = "Department"

        private const val CLASS_TABLE_GEOFENCE = "Geofencing"
        const val CLASS_TABLE_GEOFENCE_GEOFENCE_ID = "geofence_id"
        const val CLASS_TABLE_GEOFENCE_NAME = "name"
        const val CLASS_TABLE_GEOFENCE_TYPE = "type"
        const val CLASS_TABLE_GEOFENCE_COORDINATES = "coordinates"

        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_TITLE = "Title"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL = "Email"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_PHONE = "Phone"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_NOTES = "Notes"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_FIRST_NAME = "First_Name"

        private const val TEMP_CLASS_TABLE_CLASS_ROSTER_COLUMN_IS_MOBILE_SESSION_ID = "IsMobileSessionId"

        //Records DB file
        const val RECORDS_DB_NAME = "RecordsDB.sql"
        private const val RECORDS_TABLE_NAME = "Scans"
        const val RECORDS_COLUMN_SESSION_NAME = "Class_Name"

        const val RECORDS_COLUMN_BADGE_ID = "CardID"
        const val RECORDS_COLUMN_TIMESTAMP = "Timestamp"
        const val RECORDS_COLUMN_LOCATION = "location"

        //Offline DB Records ADDITIONS
        private const val OFFLINE_RECORDS_TABLE_NAME = "Scans"
        const val RECORDS_COLUMN_SESSION_ID = "Session_ID"
        const val RECORDS_COLUMN_CUSTOM_ROMPT_ID = "custom_prompt_id"
        const val RECORDS_COLUMN_CUSTOM_PROMPT_STATUS = "equipment_item_status"
        const val RECORDS_COLUMN_CUSTOM_PROMPT_RESPONSE = "custom_prompt_response"
        const val RECORDS_COLUMN_MESSAGE = "Message"
        const val RECORDS_COLUMN_ORG_ID = "Organization_ID"
        private const val RECORDS_COLUMN_COMMENT = "Comment"
        const val RECORDS_COLUMN_UPLOADED = "Uploaded"

        const val RECORDS_COLUMN_REJECTED = "Rejected"
        const val RECORDS_COLUMN_LATE = "Late"
        const val RECORDS_COLUMN_WALKUP = "Walkup"

        private const val COLUMN_CHECKIN = "Checkin"
        private const val COLUMN_CHECKOUT = "Checkout"

        private const val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN = "display_in_checkin"

        /**
         * Filled by getColumnMapping with header-to-display text. It lives in the companion, so
         * instances share it and it outlives any one of them.
         */
        private var columnMapping: Map<String, String> = HashMap()
        /**
         * Filled by getColumnVisibility; a header maps to true only when its display_in_checkin
         * value is 1.
         */
        private var columnVisibility: Map<String, Boolean> = HashMap()

        /**
         * Same text as CLASS_TABLE_VISIBILITY_COLUMNS_NAME. employeeFieldsToShow reads the table
         * under this name, and the map loaders use the other.
         */
        private const val CLASS_TABLE_VISIBILITY = "columns_visibility"
        private const val CLASS_TABLE_VISIBILITY_COLUMNS_HEADER = "header"
        private const val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY = "display"

        /**
         * Server replies use the same Scans table name as the records file, but the table sits
         * inside the per-request BulkScans_<id>.sql file.
         */
        private const val BULK_DB_RESPONSE_TABLE_NAME = "Scans"
        const val BULK_DB_RESPONSE_TIMESTAMP = "Timestamp"
        const val BULK_DB_RESPONSE_BADGE_ID = "CardID"
        const val BULK_DB_RESPONSE_COMMENT = "Comment"
        const val BULK_DB_RESPONSE_UPLOADED = "Uploaded"

        private const val THIS_DAY_ATTENDEE_TABLE = "Attendees"
        private const val THIS_DAY_ATTENDEE_COLUMN_NAME = "Name"
        private const val THIS_DAY_ATTENDEE_COLUMN_BADGE_ID = "Badge_ID"
        private const val THIS_DAY_ATTENDEE_COLUMN_CHECK_IN = "CheckIn"
        private const val THIS_DAY_ATTENDEE_COLUMN_CHECK_OUT = "Checkout"
        private const val THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_IN = "IsMobileCheckIn"
        private const val THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_OUT =
            "IsMobileCheckout(optional)"

        private const val THIS_DAY_ATTENDEE__SEND_TO_SERVER_TABLE = "Attendees"
        private const val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID = "badge_id"
        private const val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP = "timestamp"
        private const val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID = "event_id"

        private const val CLASS_TABLE_VISIBILITY_COLUMNS_NAME = "columns_visibility"
    }

}
