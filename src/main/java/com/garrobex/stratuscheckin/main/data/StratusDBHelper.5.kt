package com.garrobex.stratuscheckin.main.data

import android.database.Cursor
import android.database.DatabaseUtils
import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp.Companion.gLogger
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Holds three separate SQLite databases: employees, sessions and records. Each is opened on first
 * use, and a connection that is already open is reused.
 */
class StratusDBHelper : DbHelper {

    /**
     * Null until openEmployeeDB succeeds.
     */
    private var m_sqlDB_Employee: SQLiteHelper? = null
    /**
     * Null until openSessionsDB succeeds. It holds the class roster.
     */
    private var m_sqlDB_Sessions: SQLiteHelper? = null
    /**
     * Null until openRecordsDB succeeds. It receives the attendance rows.
     */
    private var m_sqlRecordsDB: SQLiteHelper? = null

    // Of the sessions running now, the one with the earliest start time is returned
    override fun getCurrentAttendeeClass(): AttendeeClass? {
        gLogger.putt("DB getCurrentAttendeeClass\n")
        var rv: AttendeeClass? = null
        val attendeeClassesSet = getAttendeeClasses(true)
        if (attendeeClassesSet != null && attendeeClassesSet.size > 0) {

            val attendeeClasses: List<AttendeeClass> = ArrayList<AttendeeClass>(attendeeClassesSet)
            for (ac in attendeeClasses) {

                // Now is taken again for each session, so every comparison uses a fresh moment.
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
                    // Now is formatted in the session's zone and parsed back with the same format
                    // and zone, so it has the same precision and zone as the start and end times
                    // it is compared with.
                    curDate = formatter.parse(curTimeStamp)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                val startTimeStr = ac.startTime
                val endTimeStr = ac.endTime

                val formatterDate = SimpleDateFormat(DATE_FORMAT)
                // This picks the zone by the same rules as the formatter above, so now, start and
                // end are all read in one zone. The string "NULL" counts as no zone, like null or
                // empty.
                if (ac.timeZoneName != null && ac.timeZoneName != "NULL" && ac.timeZoneName != "") {

                    val timeZone = TimeZone.getTimeZone(ac.timeZoneName)
                    if (timeZone != null) {
                        formatterDate.timeZone = timeZone
                    }
                } else if (ac.timeZone != null && ac.timeZone != "NULL" && ac.timeZone != "") {
                    val zoneStr = ac.timeZone
                    // A bare offset gets a prefix, e.g. "+05:00" becomes "GMT+05:00".
                    // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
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

                // If either time fails to parse, this session is skipped.
                if (startTime != null && endTime != null) {
                    // The window is half-open: a session is current from its start up to, but not
                    // including, its end.
                    if ((startTime.compareTo(curDate) <= 0 && endTime.compareTo(curDate) > 0)) {
                        if (rv != null) {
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
     * Returns the upcoming session with the earliest start, chosen the same way as the current
     * session, but only among sessions that have not started yet.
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
                    // A session starting exactly now counts as current, not next, so the two
                    // lookups never return the same session at the same moment.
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

        // Null when no session starts after now.
        return rv
    }

    override fun isEmployeeExist(badgeID: String): Employee? {
        gLogger.putt("DB isEmployeeExist badgeID =%s\n", badgeID)
        var rv: Employee? = null
        var cursor: Cursor? = null

        if (m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened) {
            // sqlEscapeString quotes the value and doubles any apostrophes, so a badge ID
            // containing a quote stays one literal. There is no status filter here, so inactive
            // employees are found too.
            cursor = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*",
                    EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID + " = " + DatabaseUtils.sqlEscapeString(badgeID), false)
            // Only the first matching row is used when several share a badge ID.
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

        // The cursor is closed on both paths, including when no row matched.
        if (cursor != null) {
            cursor!!.close()
        }

        return rv
    }

    /**
     * Returns the first active employee whose email matches exactly, or null.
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
     * Returns the first active employee row as a map from column name to string value.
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
            // The linked map keeps the columns in cursor order.
            val foundSet = LinkedHashMap<String, String>();
            // Column 0 is skipped
            for (j in 1 until numCol) {
                val colName = cursor.getColumnName(j);
                val value = cursor.getString(j);
                // Columns with null values are left out of the map, so a missing key means null or
                // no such column.
                if (value != null) {
                    foundSet[colName] = value
                }
            }
            cursor.close()
            return foundSet
        }

        return null
    }

    override fun foundEmployeeInClassDB(attendeeClass: AttendeeClass, email: String): Employee? {

        gLogger.putt("DB.foundAttendeeInClassDB email = %s\n", email);
        var rv: Employee? = null
        var cursor: Cursor? = null

        if ((m_sqlDB_Sessions != null) && m_sqlDB_Sessions!!.isOpened) {
            // Looks the email up in the class roster of the sessions database. The matching row is
            // read into an Employee with the same factory used for the employee table.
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

    override fun addRecordToRecordDB(attendee: Attendee): Boolean {
        gLogger.putt("DB addRecordToRecordDB attendee=%s,\n", attendee.toString())
        val values = Attendee.getContentValues(attendee)

        // The records database is opened on first use. This returns false only when it cannot be
        // opened; otherwise it returns the result of addRow.
        if (isRecordsDBOpened()) {
            return m_sqlRecordsDB!!.addRow(RECORDS_TABLE_NAME, values)
        } else if (openRecordsDB()) {
            return m_sqlRecordsDB!!.addRow(RECORDS_TABLE_NAME, values)
        }

        return false
    }

    companion object {

        private var instance: StratusDBHelper? = null

        /**
         * These names must be assigned before any lookup runs. Reading a lateinit property first
         * throws UninitializedPropertyAccessException.
         */
        lateinit private var DATE_FORMAT: String
        lateinit private var RECORDS_TABLE_NAME: String
        lateinit private var EMPLOYEE_TIME_TRACK_TABLE_NAME: String
        lateinit private var EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID: String
        lateinit private var EMPLOYEE_TIME_TRACK_COLUMN_STATUS: String
        lateinit private var EMPLOYEE_TIME_TRACK_COLUMN_EMAIL: String
        lateinit private var CLASS_TABLE_CLASS_ROSTER: String
        lateinit private var CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID: String
        lateinit private var CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL: String

    }
}
