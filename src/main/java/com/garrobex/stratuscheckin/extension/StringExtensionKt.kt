/*
 * Decides whether an attendee event starts within the next hour or has already started. The
 * current time is written as text in the event's time zone, then read back with a default-zone
 * format, the same one used to read the start time.
 */
package com.garrobex.stratuscheckin.extension

import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun String.isEventInOneHour(attendeeEvent: AttendeeEvent): Boolean {
    // A missing start time counts as within the hour.
    val startTime = attendeeEvent.startTime ?: return true
    var curDate: Date? = null

    val calendar = Calendar.getInstance()
    calendar.time = Date()
    val sdf = SimpleDateFormat(Constants.DATE_FORMAT, Locale.US)
    val timeZoneName = attendeeEvent.timeZoneName
    val timeZones = attendeeEvent.timeZone
    // The zone name wins. The offset is used only when the name is null, empty or the text NULL;
    // for example "-05:00" gives "GMT-05:00". With neither, the device zone applies.
    if (timeZoneName == null || timeZoneName == "NULL" || timeZoneName == "") {
        if (timeZones != null && timeZones != "NULL" && timeZones != "") {
            sdf.timeZone = TimeZone.getTimeZone("GMT$timeZones")
        }
    } else {
        sdf.timeZone = TimeZone.getTimeZone(timeZoneName)
    }
    val currentDateTime = sdf.format(calendar.time)
    // Reading the event-zone text in the default zone puts now into the same wall-clock frame as
    // startTime, which this format also reads.
    val sdfCurrentDate = SimpleDateFormat(Constants.DATE_FORMAT, Locale.US)
    try {
        curDate = sdfCurrentDate.parse(currentDateTime)
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    // start date of the class
    var dateClassStart: Date? = null
    try {
        dateClassStart = sdfCurrentDate.parse(startTime)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    var result = false

    // Example: a 10:00 start gives a 09:00 threshold, so a current time of 09:00 or later returns
    // true and 08:59 returns false. A start time that fails to parse returns false.
    val oneHour = 3600 * 1000
    if (dateClassStart != null) {
        val dateClassStartMinusOneHour = Date(dateClassStart.time - oneHour)
        if (dateClassStartMinusOneHour.compareTo(curDate) <= 0) result = true
    }
    return result
}
