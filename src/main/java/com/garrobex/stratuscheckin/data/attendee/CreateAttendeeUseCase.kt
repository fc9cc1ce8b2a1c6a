/*
 * Builds an Attendee check-in record for a class event from the employee tied to the saved email,
 * or returns null when there is no class ID or no usable employee. invoke first derives a Scenario
 * from the event and branches on it. Scenarios 9 to 12 look the employee up by saved email alone,
 * while every other scenario asks the employee repository to match the event and the email against
 * class data. The file-private isLate helper compares now with the class start plus its lateness
 * allowance, both in the event's time zone, and its result fills the late flag for scenarios 1, 2,
 * 6, 7, 9 and 11.
 */
package com.garrobex.stratuscheckin.data.attendee

import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.timetrack.Scenario
import com.garrobex.stratuscheckin.utils.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject
import timber.log.Timber

/**
 * The two repositories are the only state, and each call reads the saved email and org ID fresh
 * from preferenceRepository.
 */
class CreateAttendeeUseCase @Inject constructor(
    val employeeRepository: EmployeeRepository,
    val preferenceRepository: PreferenceRepository
) {
    /**
     * Returns null when classID is missing, when the employee found by email has no badge ID, or
     * when the class lookup finds no employee. Otherwise it returns a new Attendee whose timestamp
     * comes from DateUtils.getTimeStamp for this event.
     */
    suspend operator fun invoke(attendeeEvent: AttendeeEvent): Attendee? {
        var employee: Employee?
        var attendee: Attendee? = null
        var unknownAttendee: Employee? = null
        var outs: Scenario?
        Timber.i("DB .getAttendeeByEmail class = %s\n", attendeeEvent)
        // The scenario is computed before the classID check, so it is logged even for events that
        // are then rejected.
        outs = AttendeeEvent.getScenarioFromAttendeeClass(attendeeEvent)
        Timber.i("DB.getAttendeeByTag scenario = %s\n", outs)

        if (attendeeEvent.classID == null) {
            Timber.i("DB.attendeeClass.classID NULLL")
            return null
        }

        /* Scenarios 9, 10, 11 and 12 check in and out by the saved email only. */
        if (outs == Scenario.SCENARIO_9 || outs == Scenario.SCENARIO_11) {
            Timber.i("DB.getAttendeeByTag scenario 9 or 11")
            employee = employeeRepository.getEmployeeByEmail(preferenceRepository.getSavedEmail())

            // A missing employee and an employee without a badge ID are treated alike, since the
            // safe call yields null in both cases.
            if (employee?.badgeId == null) {
                Timber.i("DB.badgeId NULLL")
                return null
            } else {
                val badgeId: String? = employee.badgeId
                attendee = Attendee(
                    badgeID = badgeId!!,
                    eventID = attendeeEvent.classID!!,
                    eventName = attendeeEvent.className!!,
                    email = preferenceRepository.getSavedEmail(),
                    timeStamp = DateUtils.getTimeStamp(attendeeEvent),
                    orgID = preferenceRepository.getSavedOrgID(),
                    name = employee.name!!
                )
                attendee.eventName = attendeeEvent.className!!

                // late is stored as the string "Yes" or "No", and in this branch it is always set.
                val check = isLate(attendeeEvent)
                if (check) {
                    attendee.late = "Yes"
                } else {
                    attendee.late = "No"
                }
                return attendee
            }
        }
        // Scenarios 10 and 12 build the same record as 9 and 11 but leave late untouched. Any
        // other scenario goes to the class-data lookup below.
        if (outs == Scenario.SCENARIO_10 ||
            outs == Scenario.SCENARIO_12)
        {

            Timber.i("DB.getAttendeeByTag scenario 10 or 12")
            employee = employeeRepository.getEmployeeByEmail(preferenceRepository.getSavedEmail())
            if (employee?.badgeId == null) {
                Timber.i("DB.badgeId NULLL")
                return null
            } else {
                val badgeId: String? = employee.badgeId
                attendee = Attendee(
                    badgeID = badgeId!!,
                    eventID = attendeeEvent.classID!!,
                    eventName = attendeeEvent.className!!,
                    email = preferenceRepository.getSavedEmail(),
                    timeStamp = DateUtils.getTimeStamp(attendeeEvent),
                    orgID = preferenceRepository.getSavedOrgID(),
                    name = employee.name!!
                )
                // Reassigns the org ID and event name with the same values already passed to the
                // constructor.
                attendee.orgID = preferenceRepository.getSavedOrgID()
                attendee.eventName = attendeeEvent.className!!
                return attendee
            }
        } else {
            // Here the repository receives the whole event together with the saved email, unlike
            // the email-only lookups above.
            employee =
                employeeRepository.foundEmployeeInClassDB(
                    attendeeEvent,
                    preferenceRepository.getSavedEmail()
                )
            unknownAttendee =
                employeeRepository.getEmployeeByEmail(preferenceRepository.getSavedEmail())
        }
        // When the class lookup returned null, attendee is still null at this point, so the method
        // ends by returning null.
        if (employee != null) {
            attendee = Attendee(
                badgeID = employee.badgeId!!,
                eventID = attendeeEvent.classID!!,
                eventName = attendeeEvent.className!!,
                email = preferenceRepository.getSavedEmail(),
                timeStamp = DateUtils.getTimeStamp(attendeeEvent),
                orgID = preferenceRepository.getSavedOrgID(),
                name = employee.name!!
            )
            attendee.orgID = preferenceRepository.getSavedOrgID()
            attendee.eventName = attendeeEvent.className!!

            /* For scenarios 1, 2, 6 and 7 set late to Yes or No */
            if (outs == Scenario.SCENARIO_1 || outs == Scenario.SCENARIO_2 ||
                outs == Scenario.SCENARIO_6 || outs == Scenario.SCENARIO_7
            ) {
                // Only these four scenarios get a late value. Other scenarios reaching this block
                // return with late left at the Attendee default.
                Timber.i("DB.getAttendeeByTag scenario 1,2,6,7")
                val check = isLate(attendeeEvent)
                if (check) {
                    attendee.late = "Yes"
                } else {
                    attendee.late = "No"
                }
                return attendee
            }
            return attendee
        }
        // Reached only when the class lookup found no employee, so the returned attendee is null.
        Timber.i("DB.getAttendeeByTag do nothing!?")
        return attendee
    }
}

    /**
     * Returns true when the current time in the event's time zone is at or past
     * the class start time plus the allowed lateness in minutes.
     */
    private fun isLate(attendeeEvent: AttendeeEvent): Boolean {

        // curDate stays null if the round-trip parse below fails.
        var curDate: Date?=null
        val currentCal = Calendar.getInstance()
        currentCal.setTime(Date())

        val sdfm: SimpleDateFormat
        sdfm = SimpleDateFormat(Constants.DATE_FORMAT)
        // If the event has no usable zone, this string uses the device's default time zone.
        var curDateStr = sdfm.format(currentCal.getTime())
        // timeZoneName takes priority over timeZone, and a value of "NULL" counts as absent, like
        // null or empty.
        if (attendeeEvent.timeZoneName != null &&
            attendeeEvent.timeZoneName!!.isNotEmpty() &&
            !attendeeEvent.timeZoneName.equals("") &&
            !attendeeEvent.timeZoneName!!.equals("NULL")
        ) {
            var tZone = TimeZone.getTimeZone(attendeeEvent.timeZoneName)
            if (tZone != null) {
                sdfm.timeZone = tZone
            }
            curDateStr = sdfm.format(currentCal.getTime())
            Timber.i("TimeTrackKioskDBEngine curDateStrZ %s \n", curDateStr)
        } else if (attendeeEvent.timeZone != null &&
            attendeeEvent.timeZone!!.isNotEmpty() &&
            !attendeeEvent.timeZone.equals("") &&
            !attendeeEvent.timeZone!!.equals("NULL")
        ) {
            // The offset is appended to GMT, so a timeZone of "-05:00" yields the zone ID
            // "GMT-05:00". Java's TimeZone falls back to GMT for an ID it cannot read.
            sdfm.timeZone = TimeZone.getTimeZone(("GMT" + attendeeEvent.timeZone))
            curDateStr = sdfm.format(currentCal.getTime())
            Timber.i("TimeTrackKioskDBEngine curDateStrz %s \n", curDateStr)
        } else {
            Timber.i("TimeTrackKioskDBEngine curDateStr %s \n", curDateStr)
        }
        try {
            // Formatting and then parsing with the same formatter turns the current instant into a
            // Date that holds only the fields Constants.DATE_FORMAT keeps.
            curDate = sdfm.parse(curDateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        var check = false
        val classStartTime = attendeeEvent.startTime

        // This second formatter picks its zone by the same rules, so the class start string is
        // read in the same zone as the current time.
        val sdf = SimpleDateFormat(Constants.DATE_FORMAT)
        if (attendeeEvent.timeZoneName != null &&
            attendeeEvent.timeZoneName!!.isNotEmpty() && !attendeeEvent.timeZoneName.equals("") &&
            !attendeeEvent.timeZoneName!!.equals("NULL")
        ) {
            var tZone = TimeZone.getTimeZone(attendeeEvent.timeZoneName)
            if (tZone != null) {
                sdf.timeZone = tZone
            }
        } else if (attendeeEvent.timeZone != null &&
            attendeeEvent.timeZone!!.isNotEmpty() &&
            attendeeEvent.timeZone != "" && !attendeeEvent.timeZone.equals("NULL")
        ) {
            var tZone = TimeZone.getTimeZone(("GMT" + attendeeEvent.timeZone))
            sdf.timeZone = tZone
        }

        var dateClassStart: Date?=null
        // late defaults to 0 minutes, so a missing lateness makes the threshold the class start
        // itself.
        var late = 0
        try {
            dateClassStart = sdf.parse(classStartTime)
            // If getLateness returns null, the NullPointerException is caught after dateClassStart
            // is already set, and late stays at 0.
            late = attendeeEvent.getLateness()!!.toInt()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // If the start time cannot be parsed, dateClassStart stays null and the method returns
        // false.
        if (dateClassStart != null) {
            // Minutes become milliseconds here. A lateness of 10 adds 10 * 1000 * 60 = 600000 ms,
            // so a 09:00 start gives a 09:10 threshold.
            var dateClassStartPlusMins =
                Date(dateClassStart.getTime() + late * 1000 * 60.toLong())
            // Only a threshold strictly after now counts as early. At exactly 09:10, compareTo
            // returns 0 and the attendee is marked late.
            if (dateClassStartPlusMins.compareTo(curDate) > 0) { //more than
                check = false  //they are early!
            } else {
                check = true  //late
            }
        }
        return check
    }
