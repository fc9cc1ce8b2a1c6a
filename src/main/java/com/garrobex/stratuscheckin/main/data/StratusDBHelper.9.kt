package com.garrobex.stratuscheckin.main.data

import android.content.Context
import android.database.Cursor
import android.database.SQLException
import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.timetrack.CustomPrompt
import com.garrobex.utils.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.TimeZone

/**
 * Private constructor. The employee and sessions databases each open lazily on first use.
 */
class StratusDBHelper private constructor(context: Context) : DbHelper {

    companion object {
        private val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

        private val EMPLOYEE_TIME_TRACK_TABLE_NAME = "main"
        private val EMPLOYEE_TIME_TRACK_COLUMN_PIC = "pic"
        private val EMPLOYEE_TIME_TRACK_COLUMN_STATUS = "Status"
        private val EMPLOYEE_TIME_TRACK_COLUMN_EMAIL = "Email"

        private val CLASS_TABLE_CLASSES = "Classes"

        private val CLASS_COLUMN_ASSIGNED = "assigned"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL = "Email"
    }

    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Sessions: SQLiteHelper? = null

    /**
     * Get Custom Prompt object
     *
     * @param customPromptID
     * @return custom prompt or null
     */
    override fun getCustomPrompt(customPromptID: String): CustomPrompt? {
        var customPromptRecord: CustomPrompt? = null

        val customPromptTable = "Custom_Prompts"

        // The sessions database opens on first use and reopens if it was closed. The !! calls
        // below rely on openSessionsDB setting the field.
        if (m_sqlDB_Sessions == null) {
            this.openSessionsDB()
        } else if (!m_sqlDB_Sessions!!.isOpened) {
            this.openSessionsDB()
        }
        var customPromptsCursor: Cursor? = null

        // If the Custom_Prompts table is missing, the result is null and no query runs.
        if (this.m_sqlDB_Sessions!!.isTablePresent(customPromptTable)) {
            // Single quotes are doubled so the ID cannot end the SQL string literal early. For
            // example, ab'c becomes 'ab''c'.
            val query = "custom_prompt_id='${customPromptID.replace("'", "''")}'"
            customPromptsCursor = this.m_sqlDB_Sessions!!.selectCursor(customPromptTable, "*", query, false)
        }
        if (customPromptsCursor != null) {
            if (customPromptsCursor.moveToFirst()) {
                StratusApp.gLogger.putt("DB getCustomPrompt \n")
                customPromptRecord = CustomPrompt.createCustomPromptRecord(customPromptsCursor)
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
        var cursor: Cursor? = null
        var picUrl: String? = null
        if (m_sqlDB_Employee == null)
            this.openEmployeeDB()
        else if (!m_sqlDB_Employee!!.isOpened)
            this.openEmployeeDB()

        // LIKE without % matches the whole value, and SQLite ignores ASCII case, so the email
        // matches regardless of case. The quotes in the email are doubled as in the custom prompt
        // query. Only rows with Status Active count.
        val query = ("$CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL LIKE '${email.replace("'", "''")}' AND $EMPLOYEE_TIME_TRACK_COLUMN_STATUS LIKE 'Active'")
        try {
            cursor = m_sqlDB_Employee!!.selectCursor("main", EMPLOYEE_TIME_TRACK_COLUMN_PIC, query, false)
            if (cursor == null) {
                StratusApp.gLogger.putt("DB getPicUrlByEmail no pic  \n")
            } else if (cursor!!.count > 0) {
                StratusApp.gLogger.putt("DB getPicUrlByEmail has pic item\n")
                // If several active rows match, the pic of the last row read is returned.
                while (cursor!!.moveToNext()) {
                    picUrl = cursor!!.getString(0)
                }
                cursor!!.close()
            }

            return picUrl
        } catch (e: SQLException) {
            // On a query error, the result is null.
            return picUrl
        } finally {
            if (cursor != null)
                cursor!!.close()
        }
    }


    override fun updateColumnMapping() {
        // The mapping is refreshed only when the employee database is already open; this method
        // never opens it.
        if (this.m_sqlDB_Employee != null && this.m_sqlDB_Employee!!.isOpened) {
            this.getColumnMapping()
            this.getColumnVisibility()
        }
    }

    override fun getAttendeeClasses(isOnlyAssigned: Boolean): Set<AttendeeClass> {
        if (this.m_sqlDB_Sessions == null) {
            this.openSessionsDB()
        } else if (!this.m_sqlDB_Sessions!!.isOpened) {
            this.openSessionsDB()
        }

        val attendeeClasses = HashSet<AttendeeClass>()
        var classesCursor: Cursor? = null
        if (isOnlyAssigned) {
            // Asking for assigned classes from a table without that column gives an empty set, not
            // every class.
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
                // Only classes that pass isClassStartDateEndDataOk are returned.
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

        // columnToLookup is used as the selected column, so it must be a column name of main.
        // Unlike the ByEmail variant, inactive rows also match, and the first row wins.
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
        StratusApp.gLogger.putt("DB  isScanAfterSessionEnd%s \n", attendeeClass)
        var result = false
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val sdf2 = SimpleDateFormat(DATE_FORMAT)
        val curDateStr = sdf2.format(calendar.time)
        StratusApp.gLogger.putt("DB isScanAfterSessionEnd curDateStr %s \n", curDateStr)

        var curDate: Date? = null

        try {
            // Formatting and re-parsing the current time drops the milliseconds. For example,
            // 10:00:00.750 becomes 10:00:00, so it compares at the same whole-second precision as
            // the stored times.
            curDate = sdf2.parse(curDateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        var endDate: Date? = null
        val dateStr = attendeeClass.endTime
        val sdf = SimpleDateFormat(DATE_FORMAT)
        // A time zone name takes priority over a numeric offset. The text "NULL" and an empty
        // string both count as absent. With neither set, the end time is read in the device's
        // default zone.
        if (attendeeClass.timeZoneName != null && attendeeClass.timeZoneName != "NULL" && attendeeClass.timeZoneName != "") {
            val zone = attendeeClass.timeZoneName
            val eventTimeZone = TimeZone.getTimeZone(zone)

            if (eventTimeZone != null) {
                sdf.timeZone = eventTimeZone
            } 
        } else if (attendeeClass.timeZone != null && attendeeClass.timeZone != "NULL" && attendeeClass.timeZone != "") {
            val stringTimeZone = attendeeClass.timeZone
            // The offset is appended to "GMT". For example, +05:00 gives GMT+05:00.
            // TimeZone.getTimeZone returns GMT for an ID it cannot understand.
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
            // True only when the end is strictly earlier than now. A scan in the exact end second
            // returns false, and an unparsable end time also gives false.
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
        // The zone rules are the same as in isScanAfterSessionEnd.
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
            // True only when the start is strictly later than now. A scan in the exact start
            // second returns false.
            if (endDate.compareTo(curDate) > 0)
                result = true
        }
        StratusApp.gLogger.putt("DB isScanBeforeSessionStart  %b \n", result)
        return result
    }

    /**
     * Considers only assigned classes that pass the date check. A session qualifies when its start
     * is at or after the end of current. The current end is parsed in each candidate's zone, not
     * its own.
     */
    override fun getNextSessionAfterCurrent(current: AttendeeClass): AttendeeClass? {
        StratusApp.gLogger.putt("DB getNextSessionAfterCurrent %s\n", current)
        // If the Classes table has no assigned column, this set is empty and the result is null.
        val sessions = this.getAttendeeClasses(true)
        var nextSession: AttendeeClass? = null
        if (sessions.size > 0) {

            val sessionsList = ArrayList(sessions)
            nextSession = null
            for (session in sessionsList) {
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
                    startTimeMissDate = sdf.parse(startTimeMiss)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    // If either time fails to parse, the session is skipped.
                    endTimeDate = null
                }


                // The "equal or later" test means a session starting exactly when current ends
                // still qualifies.
                if (endTimeDate != null && startTimeMissDate != null && endTimeDate.compareTo(startTimeMissDate) >= 0) {
                    if (nextSession == null) {
                        StratusApp.gLogger.putt("DB getNextSessionAfterCurrent2 %s \n", session.toString())
                        nextSession = session
                    } else {
                        // When several sessions qualify, AttendeeClass.getEarlyStartTimeSession
                        // decides between them, one pair at a time.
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
     * Always false.
     */
    override fun isBadgeIDInOfflineOrMainDBExist(badgeID: String): Boolean {
        return false
    }

    override fun isSessionOffline(sessionID: String): Boolean {
        return false
    }

}
