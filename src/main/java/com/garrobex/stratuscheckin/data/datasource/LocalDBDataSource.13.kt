package com.garrobex.stratuscheckin.data.datasource

import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.utils.DateUtils
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class LocalDBDataSource : EmployeeRepository, CustomPromptRepository, EventRepository, RecordRepository,
    GeofenceRepository, EquipmentRepository {
    /**
     * These are lateinit, so they must be assigned before any lookup runs. Reading one unassigned
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var EMPLOYEE_TIME_TRACK_TABLE_NAME : String
    private lateinit var EMPLOYEE_TIME_TRACK_COLUMN_EMAIL : String
    private lateinit var EMPLOYEE_TIME_TRACK_COLUMN_STATUS : String

    private var m_sqlDB_Employee: SQLiteHelper? = null

    /*lookup the Employees DB return value for column */
    override suspend fun foundValueInEmployeeDB(email: String, columnToLookup:String): String? {
        Timber.i( "DB foundValueInEmployeeDB email = %s , %s\n", email, columnToLookup)

        var value: String? = null
        // Opens the employee database on first use, or again after it has been closed.
        if(m_sqlDB_Employee == null || !m_sqlDB_Employee!!.isOpened()){
            openEmployeeDB()
        }

        // The email is used as a LIKE pattern, so % or _ in it act as wildcards. Single quotes are
        // doubled so the value cannot close the SQL string literal early.
        val cursor = m_sqlDB_Employee!!.selectCursor(
            EMPLOYEE_TIME_TRACK_TABLE_NAME,
            columnToLookup,
            EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " LIKE '" + email.replace("'", "''") + "'",
            false
        )

        if (cursor != null) {
            Timber.i("DB foundAttendeeInEmployeeDB ATTENDEE FOUND")

            // Only the first matching row is read. The result is null when no row matches or the
            // cursor is null.
            if (cursor.moveToFirst()) {
                value = cursor.getString(0)
            }
            cursor.close()
        }
        return value
    }

    /*lookup the Employees DB return value for column, only for active employees */
    override suspend fun foundValueInEmployeeDBByEmail(email: String, columnToLookup:String): String? {
        Timber.i( "DB foundValueInEmployeeDBByEmail email = %s , %s\n", email, columnToLookup)

        var value: String? = null
        if(m_sqlDB_Employee == null || !m_sqlDB_Employee!!.isOpened()){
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

    override suspend fun getHeadersEmployee(tableName: String): Array<String>? {
        Timber.i("DB getHeadersEmployee ")

        if(m_sqlDB_Employee == null || !m_sqlDB_Employee!!.isOpened()){
            openEmployeeDB()
        }
        return m_sqlDB_Employee!!.getHeader(tableName)
    }

    /* true if the current time is past the session end time */
    override  suspend fun isScanAfterSessionEnd( attendeeEvent: AttendeeEvent ): Boolean {
        Timber.i("DB  isScanAfterSessionEnd%s \n", attendeeEvent)

        var result = false
        val cal = Calendar.getInstance()
        val dt = Date()
        cal.time =dt
        // Now is formatted and then parsed back with the same pattern in the device zone. This
        // drops any precision that Constants.DATE_FORMAT does not keep, so both sides of the
        // comparison have the same granularity.
        val sdf = SimpleDateFormat(Constants.DATE_FORMAT)
        val curDateStr = sdf.format(cal.time)
        var curDate: Date? =null
        Timber.i("DB isScanAfterSessionEnd curDateStr %s \n", curDateStr)
        try {
            curDate = sdf.parse(curDateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val classEndTime = attendeeEvent!!.getEndTime()

        val dateFormat = SimpleDateFormat(Constants.DATE_FORMAT)
        // Zone precedence is the named zone first, then the offset, else the device default. The
        // literal string "NULL" counts as absent. TimeZone.getTimeZone returns GMT for an
        // unrecognised ID.
        if(attendeeEvent.getTimeZoneName() != null && attendeeEvent.getTimeZoneName() != "NULL" && attendeeEvent.getTimeZoneName() != "" )
        {
            val tZone =
                TimeZone.getTimeZone(attendeeEvent.getTimeZoneName())// "America/Chicago"
            if(tZone != null) {
                dateFormat.timeZone = tZone
            }
        } else if(attendeeEvent.getTimeZone() != null && attendeeEvent.getTimeZone() != "NULL"
            && attendeeEvent.getTimeZone() != ""){
            val timeZoneStr: String = attendeeEvent.getTimeZone()!!
            val tZone =
                TimeZone.getTimeZone("GMT" + timeZoneStr) // "GMT" +"-05:00"
            dateFormat.timeZone = tZone
        }

        var dateClassEnd: Date? =null
        try {
            // If the end time cannot be parsed, dateClassEnd stays null and the method returns
            // false.
            dateClassEnd = dateFormat.parse(classEndTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if(dateClassEnd != null) {
            Timber.i("DB isScanAfterSessionEnd  End =%s, Curent =%s \n", DateUtils.getStringFromDate(dateClassEnd)
            ,DateUtils.getStringFromDate(curDate))
            // Strictly after the end: a scan at exactly the end time gives false.
            result = dateClassEnd!!.compareTo(curDate) < 0
        }

        Timber.i("DB isScanBeforeSessionEnd  %b \n", result)
        return result
    }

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

        val classStartTime = attendeeEvent!!.getStartTime()

        val dateFormat = SimpleDateFormat(Constants.DATE_FORMAT)
        if(attendeeEvent.getTimeZoneName() != null && attendeeEvent.getTimeZoneName() != "NULL" && attendeeEvent.getTimeZoneName() != "" )
        {
            val tZone =
                TimeZone.getTimeZone(attendeeEvent.getTimeZoneName())// "America/Chicago"
            if(tZone != null) {
                dateFormat.timeZone = tZone
            }
        } else if(attendeeEvent.getTimeZone() != null && attendeeEvent.getTimeZone() != "NULL"
            && attendeeEvent.getTimeZone() != ""){
            val timeZoneStr: String = attendeeEvent.getTimeZone()!!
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
            // Strictly before the start: a scan at exactly the start time gives false.
            result = dateClassStart!!.compareTo(curDate) > 0
        }

        Timber.i("DB isScanBeforeSessionStart  %b \n", result)
        return result
    }

    /* earliest assigned session starting at or after the end of the current one */
    override  suspend fun getNextSessionAfterCurrent(current: AttendeeEvent): AttendeeEvent? {
        Timber.i("DB getNextSessionAfterCurrent %s\n", current)
        var nextClass : AttendeeEvent? = null

        var classes = getAttendeeClasses(true)
        if(classes != null && classes!!.size > 0)
        {
            // Iterates over a copy of the list returned by getAttendeeClasses.
            val list = ArrayList<AttendeeEvent>(classes)

            for ( classAttendee: AttendeeEvent in list){
                val classStartTime = classAttendee!!.getStartTime()
                // The current session's end is parsed with each candidate's zone, not with its
                // own.
                val currentClassEndTime = current.getEndTime()

                val dateFormat = SimpleDateFormat(Constants.DATE_FORMAT)
                if(classAttendee.getTimeZoneName() != null && classAttendee.getTimeZoneName() != "NULL" && classAttendee.getTimeZoneName() != "" )
                {
                    val tZone =
                        TimeZone.getTimeZone(classAttendee.getTimeZoneName())// "America/Chicago"
                    if(tZone != null) {
                        dateFormat.timeZone = tZone
                    }
                } else if(classAttendee.getTimeZone() != null && classAttendee.getTimeZone() != "NULL"
                    && classAttendee.getTimeZone() != ""){
                    val timeZoneStr: String = classAttendee.getTimeZone()!!
                    val tZone =
                        TimeZone.getTimeZone("GMT" + timeZoneStr) // "GMT" +"-05:00"
                    dateFormat.timeZone = tZone
                }

                var dateClassStart: Date?=null
                var currentdateClassEnd: Date?=null
                try {
                    dateClassStart = dateFormat.parse(classStartTime)
                    currentdateClassEnd = dateFormat.parse(currentClassEndTime)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                if(dateClassStart != null && currentdateClassEnd != null) {
                    // Uses >= so that a session starting exactly when the current one ends still
                    // counts as next.
                    if(dateClassStart!!.compareTo(currentdateClassEnd) >= 0){
                        if(nextClass != null){
                            // The running pick is narrowed pairwise, so the order of the list does
                            // not affect which candidates are considered.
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

}
