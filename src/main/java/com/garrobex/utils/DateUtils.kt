/*
 * Formats instants as strings in the database date pattern (now, the day's start and end, 24 hours
 * ahead), derives a zone's current UTC offset, checks whether an attendee's start time is within
 * reach, and maps format and time-zone names between parallel arrays in Constants. Every function
 * is stateless and builds a fresh SimpleDateFormat per call. Formats without an explicit zone use
 * the device's default zone. The CIH conversions depend on each CIH_ array being index-aligned
 * with its APP_ counterpart.
 */
package com.garrobex.utils

import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.main.data.StratusDBHelper
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    fun getDateStamp(): String {
        val dateFormat: DateFormat = SimpleDateFormat(
            StratusDBHelper.DATE_FORMAT,
            Locale.US
        )
        return dateFormat.format(Date())
    }

    fun getEmergencyDateStamp(): String {
        val dateFormat: DateFormat = SimpleDateFormat(StratusDBHelper.EMERGENCY_DATE_FORMAT, Locale.US)
        return dateFormat.format(Date())
    }

    /**
     * Milliseconds are not reset, so they appear in the result only if DATE_FORMAT prints them.
     */
    fun startOfDay(): String {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        val date = calendar.time

        val dateFormat: DateFormat = SimpleDateFormat(
            StratusDBHelper.DATE_FORMAT,
            Locale.US
        )
        return dateFormat.format(date)
    }

    fun getTimeZoneStringFormHH_MM(timezone: String): String {
        // Unknown names fall back to Chicago, the same as "Central". "Hawaii" uses a zone that
        // observes daylight saving, and "Hawaii no DST" uses one that does not.
        val timeZone = when (timezone) {
            "Hawaii" -> TimeZone.getTimeZone("America/Adak")
            "Central" -> TimeZone.getTimeZone("America/Chicago")
            "Hawaii no DST" -> TimeZone.getTimeZone("Pacific/Honolulu")
            "Eastern" -> TimeZone.getTimeZone("America/New_York")
            "Mountain" -> TimeZone.getTimeZone("America/Denver")
            "UTC" -> TimeZone.getTimeZone("UTC")
            "Mountain no DST" -> TimeZone.getTimeZone("America/Phoenix")
            "Pacific" -> TimeZone.getTimeZone("America/Los_Angeles")
            "Alaska" -> TimeZone.getTimeZone("America/Anchorage")
            else -> TimeZone.getTimeZone("America/Chicago")
        }
        // The offset is taken at the current instant, so daylight saving is reflected: "Eastern"
        // yields minus five hours in January and minus four in July.
        val format = SimpleDateFormat("ZZZZZ")
        val cal = Calendar.getInstance(timeZone)

        format.timeZone = timeZone
        return format.format(cal.time)
    }

    fun isEventInOneHourFromNow(attendeeClass: AttendeeClass): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = Date()

        val dateFormat = SimpleDateFormat(StratusDBHelper.DATE_FORMAT)

        // A named zone wins over a raw offset, and the literal string "NULL" counts as absent. If
        // neither is set, the device zone is used.
        if (attendeeClass.timeZoneName != null && attendeeClass.timeZoneName != "NULL" && attendeeClass.timeZoneName != "") {
            val timeZone = TimeZone.getTimeZone(attendeeClass.timeZoneName)
            dateFormat.timeZone = timeZone
        } else if (attendeeClass.timeZone != null && attendeeClass.timeZone != "NULL" && attendeeClass.timeZone != "") {
            // An offset such as "-05:00" becomes the custom ID GMT-05:00.
            dateFormat.timeZone = TimeZone.getTimeZone("GMT" + attendeeClass.timeZone)
        }

        // Now is rendered as wall-clock text in the attendee's zone. Re-parsing it below with a
        // device-zone format lets it be compared directly with startTime, which is parsed the same
        // way.
        val dateString = dateFormat.format(calendar.time)
        // both values are parsed in the device time zone so that wall-clock times are compared
        val parseFormat = SimpleDateFormat(StratusDBHelper.DATE_FORMAT)
        var dateFromString: Date? = null
        var dateForCompare: Date? = null
        val backAHour = Date()

        try {
            dateFromString = parseFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val startTime = attendeeClass.startTime

        try {
            dateForCompare = parseFormat.parse(startTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Worked example: start 10:00 gives backAHour 09:00. At 09:15 attendee time, 09:00 <=
        // 09:15, so the result is true. There is no upper bound, so times after the start also
        // return true.
        if (dateForCompare != null) {
            backAHour.time = dateForCompare.time
            backAHour.time = backAHour.time - 3600000

            return backAHour.compareTo(dateFromString) <= 0
        }

        // Reached when startTime cannot be parsed in DATE_FORMAT.
        return false
    }

    /**
     * Last second of today in the device zone, the counterpart of startOfDay.
     */
    fun endOfDay(): String {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        val date = calendar.time

        val dateFormat: DateFormat = SimpleDateFormat(StratusDBHelper.DATE_FORMAT, Locale.US)
        return dateFormat.format(date)
    }

    fun plus24Hours(): String {
        val calendar = Calendar.getInstance()
        // Adds 24 elapsed hours, not one calendar day. Across a daylight-saving change, the
        // wall-clock time therefore shifts by an hour.
        calendar.add(Calendar.HOUR_OF_DAY, 24)
        val date = calendar.time

        val dateFormat: DateFormat = SimpleDateFormat(
            StratusDBHelper.DATE_FORMAT,
            Locale.US
        )
        return dateFormat.format(date)
    }

    /**
     * Any formatting exception is swallowed and null is returned.
     */
    fun getDateStampFromDate(date: Date): String? {
        var dateDate: String? = null

        try {
            val dateFormat: DateFormat = SimpleDateFormat(
                StratusDBHelper.DATE_FORMAT,
                Locale.US
            )
            dateDate = dateFormat.format(date)
        } catch (e: Exception) {
        }
        return dateDate
    }

    /**
     * Uses the device's locale and zone with a 24-hour clock.
     */
    fun getStringFromDate(attendeeStartDateTime: Date?): String {
        return SimpleDateFormat("MM/dd/yyyy HH:mm").format(
            attendeeStartDateTime
        )
    }

    /**
     * Uses a 12-hour clock: 14:05 becomes 2:05 followed by the locale's PM marker.
     */
    fun getStringFromDateAmPM(attendeeStartDateTime: Date): String {
        return SimpleDateFormat("MM/dd/yyyy h:mm a")
            .format(attendeeStartDateTime)
    }

    /**
     * Picks the zone the same way as isEventInOneHourFromNow and returns the current time in that
     * zone.
     */
    fun getTimeStamp(attendeeClass: AttendeeClass): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date()

        val dateFormat = SimpleDateFormat(StratusDBHelper.DATE_FORMAT)

        if (attendeeClass.timeZoneName != null && attendeeClass.timeZoneName != "NULL" && attendeeClass.timeZoneName != "") {
            val timeZone = TimeZone.getTimeZone(attendeeClass.timeZoneName)
            if (timeZone != null) {
                dateFormat.timeZone = timeZone
            }
        } else if (attendeeClass.timeZone != null && attendeeClass.timeZone != "NULL" && attendeeClass.timeZone != "") {
            dateFormat.timeZone = TimeZone.getTimeZone("GMT" + attendeeClass.timeZone)
        }

        return dateFormat.format(calendar.time)
    }

    /**
     * Finds the first index whose CIH entry matches and returns the APP entry at that same index,
     * or null when nothing matches.
     */
    fun convertTimeFormatFromCIH(timeFormat: String): String? {
        val len = Constants.CIH_TIME_FORMAT.size

        for (i in 0 until len) {
            if (Constants.CIH_TIME_FORMAT[i] == timeFormat) {
                return Constants.APP_TIME_FORMAT[i]
            }
        }
        return null
    }

    /**
     * Reverse lookup of convertTimeFormatFromCIH: the first matching APP entry determines the
     * index.
     */
    fun convertTimeFormatToCIH(timeFormat: String): String? {
        val len = Constants.APP_TIME_FORMAT.size

        for (i in 0 until len) {
            if (Constants.APP_TIME_FORMAT[i] == timeFormat) {
                return Constants.CIH_TIME_FORMAT[i]
            }
        }
        return null
    }

    /**
     * Same index-aligned lookup, applied to the date-format arrays.
     */
    fun convertDateFormatFromCIH(dateFormat: String): String? {
        val len = Constants.CIH_DATE_FORMAT.size

        for (i in 0 until len) {
            if (Constants.CIH_DATE_FORMAT[i] == dateFormat) {
                return Constants.APP_DATE_FORMAT[i]
            }
        }
        return null
    }

    fun convertDateFormatToCIH(dateFormat: String): String? {
        val len = Constants.APP_DATE_FORMAT.size

        for (i in 0 until len) {
            if (Constants.APP_DATE_FORMAT[i] == dateFormat) {
                return Constants.CIH_DATE_FORMAT[i]
            }
        }
        return null
    }

    /**
     * Time-zone names map by shared index, so reordering either array changes every mapping after
     * that point.
     */
    fun convertTimeZoneFromCIH(timezonStringName: String): String? {
        val len = Constants.CIH_TIME_ZONE.size

        for (i in 0 until len) {
            if (Constants.CIH_TIME_ZONE[i] == timezonStringName) {
                return Constants.APP_TIME_ZONE[i]
            }
        }
        return null
    }

    fun convertTimeZoneToCIH(timezonStringName: String): String? {
        val len = Constants.APP_TIME_ZONE.size

        for (i in 0 until len) {
            if (Constants.APP_TIME_ZONE[i] == timezonStringName) {
                return Constants.CIH_TIME_ZONE[i]
            }
        }
        return null
    }
}
