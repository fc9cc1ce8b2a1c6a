package com.garrobex.stratuscheckin.data.datasource

import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import javax.inject.Singleton
import timber.log.Timber

/**
 * Serves several repository interfaces from two SQLite databases, one for employees and one for
 * sessions and classes.
 */
@Singleton
class LocalDBDataSource : EmployeeRepository,
    CustomPromptRepository,
    EventRepository,
    RecordRepository,
    GeofenceRepository,
    EquipmentRepository {

    /**
     * Both helpers stay null until first use and are opened lazily.
     */
    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Sessions: SQLiteHelper? = null

    override suspend fun isEmergencyEventExist(): Boolean {

        // Both checks run before openSessionsDB, so a missing file or unexpected class table
        // reports no emergency event instead of opening the database.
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
                // The match is case sensitive apart from the first letter, so "Emergency" and
                // "emergency" match but "EMERGENCY" does not.
                if (name != null && (name.contains("Emergency") || name.contains("emergency")))
                    return true
            }
        }

        return false
    }

    override suspend fun employeeFieldsToShow(): Array<String>? {

        Timber.i("DB getEmployeeFieldsToShow ")
        // Opens the employee database on first use, or again if it has been closed.
        if(m_sqlDB_Employee == null || m_sqlDB_Employee?.isOpened() == false)
            openEmployeeDB()

        //We select the column with header
        val cur = m_sqlDB_Employee!!.selectCursor(CLASS_TABLE_VISIBILITY,
            CLASS_TABLE_VISIBILITY_COLUMNS_HEADER,
            "${CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY} LIKE 1", false) ?: return null

        val result = ArrayList<String>()
        Timber.i("DB getEmployeeFieldsToShow FOUND")
        while (cur.moveToNext()) {
            // Rows with a null header are skipped, so the array may be shorter than the row count.
            cur.getString(0)?.let {
                result.add(it)
            }
        }

        cur.close()
        return result.toTypedArray()
    }



    override suspend fun currentAttendeeEvent(): com.garrobex.stratuscheckin.timetrack.AttendeeEvent?
    {


        var sessionToReturn: com.garrobex.stratuscheckin.timetrack.AttendeeEvent? = null

        Timber.i("DB getCurrentAttendeeClass")

        val setSessions = getAttendeeClasses(true)

        if (setSessions != null && setSessions.size > 0) {

            // Iterates over a copy of the set returned by getAttendeeClasses.
            val sessions = ArrayList(setSessions)
            for (session in sessions) {
                //so we have classes
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                var curDateStr: String? = null
                var curDate: Date? = null

                //get current time
                val sdf = SimpleDateFormat(Constants.DATE_FORMAT)

                // The literal text "NULL" and the empty string are treated the same as a missing
                // zone.
                if (session.timeZoneName != null &&
                    session.timeZoneName != "NULL" &&
                    session.timeZoneName != ""
                ) {

                    // A zone name takes precedence over the offset when both are set.
                    val timeZone = TimeZone.getTimeZone(session.timeZoneName)
                    if (timeZone != null)
                        sdf.timeZone = timeZone
                    curDateStr = sdf.format(calendar.time)
                    Timber.i("DB curDateStrZ %s \n", curDateStr)

                } else if (session.timeZone != null &&
                    session.timeZone != "NULL" &&
                    session.timeZone != ""
                ) {
                    // The offset is appended to "GMT", e.g. "-05:00" gives "GMT-05:00". An ID
                    // TimeZone cannot recognise falls back to GMT instead of failing.
                    val timeZone = TimeZone.getTimeZone("GMT" + session.timeZone)
                    sdf.timeZone = timeZone
                    curDateStr = sdf.format(calendar.time)
                    Timber.i("DB curDateStrz %s \n", curDateStr)
                } else {
                    curDateStr = sdf.format(calendar.time)
                    Timber.i("DB curDateStr %s \n", curDateStr)
                }

                try {
                    // Formatting the current time and parsing it back with the same zone and
                    // DATE_FORMAT gives "now" the same precision as the stored start and end
                    // strings, so comparisons aren't skewed by finer fields.
                    curDate = sdf.parse(curDateStr)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                val classStartTime = session.startTime
                val classEndTime = session.endTime
                var dateClassStart: Date? = null
                var dateClassEnd: Date? = null
                // A second formatter with the same zone choice reads the session's start and end
                // strings as wall-clock times in that zone; with no zone set, both formatters use
                // the device default.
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
                    // A session is current when start <= now < end, so a session ending exactly
                    // now no longer counts.
                    if (dateClassStart!!.compareTo(curDate!!) <= 0 && dateClassEnd!!.compareTo(curDate!!) > 0) {

                        if(sessionToReturn != null){

                            // When several sessions contain now, they are narrowed pairwise with
                            // getEarlyStartTimeSession, so the result doesn't depend on only the
                            // first match.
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

        // Null when no session contains the current time.
        return sessionToReturn

    }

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
                    // Only sessions that start strictly after now qualify; among them the pick is
                    // narrowed with getEarlyStartTimeSession. Returns null when none qualify.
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

}
