/*
 * Converts between Constants.DATE_FORMAT strings, Date instants and UTC offsets, and decides
 * whether a scan or the current moment falls before a session, within an hour of it, or after its
 * end. Most event methods pick the event's zone the same way: a usable timeZoneName comes first,
 * then a timeZone offset prefixed with "GMT", and otherwise the device default zone stays. Two
 * comparison styles exist. The isScan methods read the session time in the event zone and compare
 * true instants. The one-hour checks instead render "now" as wall-clock text in the event zone and
 * reparse both strings in the device zone. Every SimpleDateFormat is a local created per call, and
 * a session time that fails to parse turns into null, false or a skipped event rather than an
 * exception.
 */
package com.garrobex.stratuscheckin.utils

import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

class DateUtils {

    companion object {

        /**
         * Parses the event's startTime as an instant read in the event's fixed offset; only
         * timeZone is consulted, never timeZoneName, and without it the device zone applies.
         * Returns null when the text doesn't match Constants.DATE_FORMAT.
         */
        fun getDeviceSpecificTimeToStartEvent(attendeeEvent: AttendeeEvent): Date? {
            val classStartTime = attendeeEvent.startTime
            val dateFormat = SimpleDateFormat(Constants.DATE_FORMAT)

            // The literal text "NULL" is treated like a missing value, as are null and the empty
            // string.
            if (attendeeEvent.timeZone != null && attendeeEvent.timeZone != "NULL" && attendeeEvent.timeZone != "") {
                if (attendeeEvent.timeZone != null) {
                    // An offset such as "-05:00" becomes the ID "GMT-05:00"; Java's TimeZone
                    // returns GMT for any ID it cannot read, so a malformed offset silently means
                    // UTC.
                    val tZone = TimeZone.getTimeZone("GMT" + attendeeEvent.timeZone!!)
                    dateFormat.timeZone = tZone
                }

            }

            var dateClassStart: Date? = null

            try {
                dateClassStart = dateFormat.parse(classStartTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return dateClassStart
        }

        /**
         * Reads the string in the device's default zone and locale; returns null instead of
         * throwing when it doesn't match Constants.DATE_FORMAT.
         */
        fun timestampToDate(timestamp: String): Date? {
            val dateFormat = SimpleDateFormat(Constants.DATE_FORMAT)
            var dateClassStart: Date? = null

            try {
                dateClassStart = dateFormat.parse(timestamp)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return dateClassStart
        }

        /**
         * Signed difference in milliseconds, newDate minus oldDate; e.g. old 1,000 and new 4,600
         * give 3,600, and swapping them gives -3,600.
         */
        fun getDateInterval(oldDate: Date, newDate: Date): Long{

            var dateIntevalInMilis = 0L;
            dateIntevalInMilis = newDate.time - oldDate.time;
            return dateIntevalInMilis;
        }

        /**
         * Current moment as text in the device zone; Locale.US keeps digits and names independent
         * of the device language.
         */
        fun getDateStamp(): String {
            return SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).format(Date())
        }


        /**
         * Same as getDateStamp but formatted with LocalDBDataSource.EMERGENCY_DATE_FORMAT.
         */
        fun getEmergencyDateStamp(): String {
            return SimpleDateFormat(LocalDBDataSource.EMERGENCY_DATE_FORMAT, Locale.US).format(Date())
        }

        /**
         * Today's midnight in the device zone as Constants.DATE_FORMAT text; milliseconds are not
         * reset, so they show through if the pattern prints them.
         */
        fun startOfDay(): String {
            val cal = Calendar.getInstance()
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)

            val d = cal.time
            return SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).format(d)
        }

        /**
         * Maps a zone label to an IANA zone, with any unknown label, empty included, falling back
         * to America/Chicago, and returns that zone's UTC offset at this moment as written by the
         * ZZZZZ pattern.
         */
        fun getTimeZoneStringFormHH_MM(timezone: String): String {
            val timezonStringName: TimeZone
            // Offsets follow daylight saving: "Eastern" yields a different value in summer than in
            // winter, the "no DST" labels map to fixed-offset zones, and "Hawaii" maps to
            // America/Adak, which observes DST.
            when (timezone) {
                "Pacific" -> timezonStringName = TimeZone.getTimeZone("America/Los_Angeles")
                "Mountain" -> timezonStringName = TimeZone.getTimeZone("America/Denver")
                "Central" -> timezonStringName = TimeZone.getTimeZone("America/Chicago")
                "Eastern" -> timezonStringName = TimeZone.getTimeZone("America/New_York")
                "UTC" -> timezonStringName = TimeZone.getTimeZone("UTC")
                "Alaska" -> timezonStringName = TimeZone.getTimeZone("America/Anchorage")
                "Hawaii" -> timezonStringName = TimeZone.getTimeZone("America/Adak")

                "Mountain no DST" -> timezonStringName = TimeZone.getTimeZone("America/Phoenix")
                "Hawaii no DST" -> timezonStringName = TimeZone.getTimeZone("Pacific/Honolulu")

                else -> timezonStringName = TimeZone.getTimeZone("America/Chicago")
            }

            val FORMATTER = SimpleDateFormat("ZZZZZ")
            val today = Calendar.getInstance(timezonStringName)
            // Only this zone decides which offset is printed; today.time is just the current
            // instant, so the calendar's own zone has no effect on the output.
            FORMATTER.setTimeZone(timezonStringName)

            return FORMATTER.format(today.time)
        }

        /**
         * Returns the milliseconds until the soonest event that starts more than one hour from
         * now, or null when none qualifies; each event is judged in its own zone's wall-clock
         * time.
         */
        fun getNearestEventStartMoreOneHour(attendeeEvent: List<AttendeeEvent>): Long?{
            var nextEventInMs: Long? = null
            val calendar = Calendar.getInstance()
            val currentDate = Date()
            calendar.time = currentDate

            var curDateStr: String
            var curDate: Date? = null

            val sdf = SimpleDateFormat(Constants.DATE_FORMAT, Locale.US)
            // Events with a null startTime are dropped before the loop.
            for (event in attendeeEvent.filter { it.startTime != null }) {
                // The formatter is reused across events, so its zone is reset first; otherwise an
                // event with no zone data would inherit the previous event's zone.
                sdf.timeZone = TimeZone.getDefault()
                if (event.timeZoneName != null && event.timeZoneName != "NULL" && event.timeZoneName != "") {
                    if(event.timeZoneName != null){
                        val tZone = TimeZone.getTimeZone(event.timeZoneName!!)
                        sdf.timeZone = tZone
                    }
                }
                else {
                    if(event.timeZone != null && event.timeZone != "NULL" && event.timeZone != ""){
                        val tZone = TimeZone.getTimeZone("GMT" + event.timeZone!!)
                        sdf.timeZone = tZone
                    }
                }
                // "Now" becomes wall-clock text in the event's zone; reparsing it and the start
                // time with the same device-zone formatter sdf1 puts both in one frame, so the
                // event zone drops out of the comparison.
                curDateStr = sdf.format(calendar.time)
                // parse local time with current timezone
                // for comparing by timezone
                val sdf1 = SimpleDateFormat(Constants.DATE_FORMAT, Locale.US)

                try {
                    curDate = sdf1.parse(curDateStr)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                val classStartTime = event.startTime
                var dateClassStart: Date? = null

                try {
                    dateClassStart = sdf1.parse(classStartTime)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                // Example with event-zone now at 09:00: starts at 09:30 and 10:00 are skipped
                // because start minus one hour is not strictly later than now. A start at 11:00
                // gives 7,200,000 and one at 10:30 gives 5,400,000, which is kept as the smaller.
                if (dateClassStart != null) {
                    val oneHourMils = 3600000L
                    val dateClassStartMinusOneHour = Date(dateClassStart.time - oneHourMils)
                    val result = dateClassStartMinusOneHour.compareTo(curDate!!) > 0
                    val diferenceMS = dateClassStart.time - curDate!!.time

                    // The first qualifying event seeds the minimum; later ones replace it only
                    // when strictly nearer.
                    if (result && nextEventInMs == null) {
                        nextEventInMs = diferenceMS
                    } else if (result) {
                        if (nextEventInMs!! > diferenceMS) {
                            nextEventInMs = diferenceMS
                        }
                    }
                }
            }

            return nextEventInMs
        }

        /**
         * Compare start time with - 1 hour current local device time
         */
        fun isEventInOneHourFromNow(attendeeEvent: AttendeeEvent): Boolean {

            // True when the event starts within the next hour or has already started, judged in
            // the event's wall-clock frame; false when startTime cannot be parsed. With now at
            // 09:00, a start of 10:00 gives true and 10:01 gives false.
            val calendar = Calendar.getInstance()
            val currentDate = Date()
            calendar.time = currentDate

            var curDate: Date? = null
            val curDateStr: String
            val sdf = SimpleDateFormat(Constants.DATE_FORMAT)
            if (attendeeEvent.timeZoneName != null && attendeeEvent.timeZoneName != "NULL" && attendeeEvent.timeZoneName != "") {
                if(attendeeEvent.timeZoneName != null){
                    val tZone = TimeZone.getTimeZone(attendeeEvent.timeZoneName!!)
                    sdf.timeZone = tZone
                }
            }
            else {
                if(attendeeEvent.timeZone != null && attendeeEvent.timeZone != "NULL" && attendeeEvent.timeZone != ""){
                    val tZone = TimeZone.getTimeZone("GMT" + attendeeEvent.timeZone!!)
                    sdf.timeZone = tZone
                }
            }
            // Same round trip as in getNearestEventStartMoreOneHour: wall-clock text in the event
            // zone, reread with a device-zone formatter.
            curDateStr = sdf.format(calendar.time)
            // parse local time with current timezone
            // for comparing by timezone
            val sdf1 = SimpleDateFormat(Constants.DATE_FORMAT)

            try {
                curDate = sdf1.parse(curDateStr)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            val result: Boolean
            val classStartTime = attendeeEvent.startTime
            var dateClassStart: Date? = null

            try {
                dateClassStart = sdf1.parse(classStartTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if (dateClassStart == null) {
                result = false
            } else {
                val oneHourMils = 3600000L
                val dateClassStartMinusOneHour = Date(dateClassStart.time - oneHourMils)
                // <= 0 makes the boundary inclusive, so a start exactly one hour away counts as
                // within the hour.
                result = dateClassStartMinusOneHour.compareTo(curDate) <= 0
            }

            return result
        }

        /**
         * Compare start time with the scan timestamp
         */
        fun isScanBeforeSessionStart(attendeeEvent: AttendeeEvent, timestamp: Date): Boolean {
            // Compares true instants, because the start is read in the event's zone. The result is
            // true only when the start is strictly later than the scan, so a scan at the exact
            // start time returns false.
            Timber.i("DateUtils isScanBeforeSessionStart%s \n", attendeeEvent)

            val calendar = Calendar.getInstance()
            calendar.time = timestamp

            var curDate: Date? = null
            val curDateStr: String
            val sdf = SimpleDateFormat(Constants.DATE_FORMAT)

            // Formatting and reparsing with the same formatter drops any precision the pattern
            // doesn't carry, so the scan is compared at the pattern's resolution.
            curDateStr = sdf.format(calendar.time)
            Timber.i("DateUtils isScanBeforeSessionStart curDateStr %s \n", curDateStr)
            try {
                curDate = sdf.parse(curDateStr)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            var result: Boolean
            val classStartTime = attendeeEvent.startTime
            val dateFormat = SimpleDateFormat(Constants.DATE_FORMAT)

            if (attendeeEvent.timeZoneName != null && attendeeEvent.timeZoneName != "NULL" && attendeeEvent.timeZoneName != "") {
                // An unrecognised timeZoneName yields GMT here, and the timeZone offset is then
                // not tried, so the start is read as UTC.
                val tZone = TimeZone.getTimeZone(attendeeEvent.timeZoneName)
                if(tZone != null){
                    dateFormat.timeZone = tZone
                }
            } else {
                if(attendeeEvent.timeZone != null && attendeeEvent.timeZone != "NULL" && attendeeEvent.timeZone != ""){
                    val tZone = TimeZone.getTimeZone("GMT" + attendeeEvent.timeZone!!)
                    dateFormat.timeZone = tZone
                }
            }

            var dateClassStart: Date? = null
            try {
                dateClassStart = dateFormat.parse(classStartTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // An unparseable startTime reports false, meaning "not before the start".
            if (dateClassStart == null) {
                result = false
            } else {
                Timber.i(
                    "DateUtils isScanBeforeSessionStart  End =%s, Curent =%s \n",
                    getStringFromDate(dateClassStart),
                    getStringFromDate(curDate)
                )
                result = dateClassStart.compareTo(curDate) > 0
            }
            Timber.i("DateUtils isScanBeforeSessionStart  %b \n", result)
            return result
        }


        /**
         * Mirrors isScanBeforeSessionStart for endTime. It is true only when the session end is
         * strictly earlier than the scan, and false when endTime is null, blank or unparseable.
         */
        fun isScanAfterSessionEndTime(attendeeEvent: AttendeeEvent, timestamp: Date): Boolean {
            Timber.i("DateUtils isScanAfterSessionEndTime%s \n", attendeeEvent)

            val calendar = Calendar.getInstance()
            calendar.time = timestamp

            var curDate: Date? = null
            val curDateStr: String
            val sdf = SimpleDateFormat(Constants.DATE_FORMAT)

            curDateStr = sdf.format(calendar.time)
            Timber.i("DateUtils isScanAfterSessionEndTime curDateStr %s \n", curDateStr)
            try {
                curDate = sdf.parse(curDateStr)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            var result: Boolean
            val classEndTime = attendeeEvent.endTime

            // Checked before any parsing, so events without an end time never count as finished.
            if (classEndTime.isNullOrBlank()) {
                return false
            }

            val dateFormat = SimpleDateFormat(Constants.DATE_FORMAT)

            if (attendeeEvent.timeZoneName != null && attendeeEvent.timeZoneName != "NULL" && attendeeEvent.timeZoneName != "") {
                val tZone = TimeZone.getTimeZone(attendeeEvent.timeZoneName)
                if(tZone != null){
                    dateFormat.timeZone = tZone
                }
            } else {
                if(attendeeEvent.timeZone != null && attendeeEvent.timeZone != "NULL" && attendeeEvent.timeZone != ""){
                    val tZone = TimeZone.getTimeZone("GMT" + attendeeEvent.timeZone!!)
                    dateFormat.timeZone = tZone
                }
            }

            var dateClassEnd: Date? = null
            try {
                dateClassEnd = dateFormat.parse(classEndTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if (dateClassEnd == null) {
                result = false
            } else {
                Timber.i(
                    "DateUtils isScanAfterSessionEndTime  End =%s, Curent =%s \n",
                    getStringFromDate(dateClassEnd),
                    getStringFromDate(curDate)
                )
                result = dateClassEnd.compareTo(curDate) < 0
            }
            Timber.i("DateUtils isScanAfterSessionEndTime  %b \n", result)
            return result
        }

        /**
         * Compare start time - 1 hour with the given scan time in the event's zone
         */
        fun isEventInOneHourFromNow(attendeeEvent: AttendeeEvent, timestamp: Date): Boolean {

            // Same wall-clock comparison as the one-argument isEventInOneHourFromNow, but "now" is
            // the supplied instant, so a stored scan can be judged against its session afterwards.
            val calendar = Calendar.getInstance()
            val currentDate = timestamp
            calendar.time = currentDate

            var curDate: Date? = null
            val curDateStr: String
            val sdf = SimpleDateFormat(Constants.DATE_FORMAT)
            if (attendeeEvent.timeZoneName != null && attendeeEvent.timeZoneName != "NULL" && attendeeEvent.timeZoneName != "") {
                if(attendeeEvent.timeZoneName != null){
                    val tZone = TimeZone.getTimeZone(attendeeEvent.timeZoneName!!)
                    sdf.timeZone = tZone
                }
            }
            else {
                if(attendeeEvent.timeZone != null && attendeeEvent.timeZone != "NULL" && attendeeEvent.timeZone != ""){
                    val tZone = TimeZone.getTimeZone("GMT" + attendeeEvent.timeZone!!)
                    sdf.timeZone = tZone
                }
            }

            // parse local time with current timezone
            // for comparing by timezone
            curDateStr = sdf.format(calendar.time)
            // sdf1 stays in the device zone so that both strings are reread in one frame; giving
            // it the event zone would shift only one side.
            val sdf1 = SimpleDateFormat(Constants.DATE_FORMAT)

            try {
                curDate = sdf1.parse(curDateStr)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            val result: Boolean
            val classStartTime = attendeeEvent.startTime
            var dateClassStart: Date? = null

            try {
                dateClassStart = sdf1.parse(classStartTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if (dateClassStart == null) {
                result = false
            } else {
                val oneHourMils = 3600000L //1hour
                val dateClassStartMinusOneHour = Date(dateClassStart.time - oneHourMils)
                result = dateClassStartMinusOneHour.compareTo(curDate) <= 0
            }

            return result
        }



        /**
         * Today at 23:59:59 in the device zone as text; milliseconds are not cleared.
         */
        fun endOfDay(): String {
            val cal = Calendar.getInstance()
            cal.set(Calendar.HOUR_OF_DAY, 23)
            cal.set(Calendar.MINUTE, 59)
            cal.set(Calendar.SECOND, 59)

            val endDate = cal.time
            return SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).format(endDate)
        }

        /**
         * The moment 24 hours after now, formatted in the device zone.
         */
        fun plus24Hours(): String {
            val cal = Calendar.getInstance()
            cal.add(Calendar.HOUR_OF_DAY, 24)

            val endDate = cal.time
            return SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).format(endDate)
        }

        /**
         * Returns null instead of propagating any exception raised while formatting.
         */
        fun getDateStampFromDate(date: Date): String? {
            return try {
                SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).format(date)
            } catch (e: Exception) {
                null
            }

        }

        /**
         * Device-zone, 24-hour text used by the isScan log lines; it has no seconds, so two times
         * in the same minute print alike.
         */
        fun getStringFromDate(attendeeStartDateTime: Date?): String {
            val pattern = "MM/dd/yyyy HH:mm"
            val df = SimpleDateFormat(pattern)
            return df.format(attendeeStartDateTime)
        }

        /**
         * 12-hour variant with no leading zero on the hour and an AM/PM marker, e.g. 2:05 PM, in
         * the device's default locale.
         */
        fun getStringFromDateAmPM(attendeeStartDateTime: Date): String {
            val pattern = "MM/dd/yyyy h:mm a"
            val df = SimpleDateFormat(pattern)
            return df.format(attendeeStartDateTime)
        }

        /**
         * Current moment as wall-clock text in the event's zone, resolved in the same order as the
         * isScan methods; with no zone data it stays in the device zone.
         */
        fun getTimeStamp(attendeeEvent: AttendeeEvent): String {
            val calendar = Calendar.getInstance()

            val currentDate = Date()
            calendar.time = currentDate


            val sdf = SimpleDateFormat(Constants.DATE_FORMAT)

            // format the time in the event's timezone
            if (attendeeEvent.timeZoneName != null && attendeeEvent.timeZoneName != "NULL" && attendeeEvent.timeZoneName != "") {
                val tz = TimeZone.getTimeZone(attendeeEvent.timeZoneName)
                if(tz != null){
                    sdf.timeZone = tz
                }
            } else {
                if(attendeeEvent.timeZone != null && attendeeEvent.timeZone != "NULL" && attendeeEvent.timeZone != ""){
                    sdf.timeZone = TimeZone.getTimeZone("GMT" + attendeeEvent.timeZone!!)
                }
            }

            return sdf.format(calendar.time)
        }

        /**
         * Same as getTimeStamp, but for the given instant instead of now.
         */
        fun getTimeStampByZone(attendeeEvent: AttendeeEvent, timestamp: Date): String {
            val calendar = Calendar.getInstance()

            val currentDate = timestamp
            calendar.time = currentDate


            val sdf = SimpleDateFormat(Constants.DATE_FORMAT)

            // format the time in the event's timezone
            if (attendeeEvent.timeZoneName != null && attendeeEvent.timeZoneName != "NULL" && attendeeEvent.timeZoneName != "") {
                val tz = TimeZone.getTimeZone(attendeeEvent.timeZoneName)
                if(tz != null){
                    sdf.timeZone = tz
                }
            } else {
                if(attendeeEvent.timeZone != null && attendeeEvent.timeZone != "NULL" && attendeeEvent.timeZone != ""){
                    sdf.timeZone = TimeZone.getTimeZone("GMT" + attendeeEvent.timeZone!!)
                }
            }

            return sdf.format(calendar.time)
        }

        /**
         * Finds timeFormat in Constants.CIH_TIME_FORMAT and returns the entry at the same index of
         * Constants.APP_TIME_FORMAT. The first exact, case-sensitive match wins, and null means no
         * match. Both arrays must stay index-aligned, with the APP array at least as long.
         */
        fun convertTimeFormatFromCIH(timeFormat: String): String? {
            val length = Constants.CIH_TIME_FORMAT.size
            for (i in 0 until length) {
                if (Constants.CIH_TIME_FORMAT[i] == timeFormat) {
                    return Constants.APP_TIME_FORMAT[i]
                }
            }
            return null
        }

        /**
         * Reverse of convertTimeFormatFromCIH: APP_TIME_FORMAT index to CIH_TIME_FORMAT, same
         * alignment rule, null when absent.
         */
        fun convertTimeFormatToCIH(timeFormat: String): String? {
            val length = Constants.APP_TIME_FORMAT.size
            for (i in 0 until length) {
                if (Constants.APP_TIME_FORMAT[i] == timeFormat) {
                    return Constants.CIH_TIME_FORMAT[i]
                }
            }
            return null
        }

        /**
         * Same parallel-array lookup for date formats, CIH_DATE_FORMAT to APP_DATE_FORMAT.
         */
        fun convertDateFormatFromCIH(dateFormat: String): String? {
            val length = Constants.CIH_DATE_FORMAT.size
            for (i in 0 until length) {
                if (Constants.CIH_DATE_FORMAT[i] == dateFormat) {
                    return Constants.APP_DATE_FORMAT[i]
                }
            }
            return null
        }

        /**
         * Reverse date-format lookup, APP_DATE_FORMAT to CIH_DATE_FORMAT.
         */
        fun convertDateFormatToCIH(dateFormat: String): String? {
            val length = Constants.APP_DATE_FORMAT.size
            for (i in 0 until length) {
                if (Constants.APP_DATE_FORMAT[i] == dateFormat) {
                    return Constants.CIH_DATE_FORMAT[i]
                }
            }
            return null
        }


        /**
         * Same parallel-array lookup for zone names, CIH_TIME_ZONE to APP_TIME_ZONE.
         */
        fun convertTimeZoneFromCIH(timezonStringName: String): String? {
            val length = Constants.CIH_TIME_ZONE.size
            for (i in 0 until length) {
                if (Constants.CIH_TIME_ZONE[i] == timezonStringName) {
                    return Constants.APP_TIME_ZONE[i]
                }
            }
            return null
        }

        /**
         * Reverse zone lookup, APP_TIME_ZONE to CIH_TIME_ZONE.
         */
        fun convertTimeZoneToCIH(timezonStringName: String): String? {
            val length = Constants.APP_TIME_ZONE.size
            for (i in 0 until length) {
                if (Constants.APP_TIME_ZONE[i] == timezonStringName) {
                    return Constants.CIH_TIME_ZONE[i]
                }
            }
            return null
        }

        /**
         * Whole seconds elapsed since date. Long division truncates toward zero, so 2,500 ms ago
         * gives 2 and a date 1,500 ms in the future gives -1.
         */
        fun timeIntervalSinceNowSec(date: Date): Long {
            val start = date

            return (System.currentTimeMillis() - start.time) / 1000
        }

    }

}
