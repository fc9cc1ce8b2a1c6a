/*
 * AttendeeEvent holds one class or session record as plain strings, built from a local database
 * cursor by createAttendeeClassRecord, and derives check-in behaviour from those strings. The
 * companion maps the type, require_Check_Out, walkup and lateness values to a Scenario, and offers
 * time helpers that pick the earliest event, group events with equal start strings, and test time
 * windows. Dates are parsed with Constants.DATE_FORMAT, but only isEventInOneHour and
 * getEarlyStartTimeSession apply the event's own time zone; the other helpers use the device
 * default zone. The getters for the three flag fields replace a stored "0" with null, so reading
 * them changes state that equals and hashCode use.
 */
package com.garrobex.stratuscheckin.timetrack

import android.database.Cursor
import android.text.TextUtils
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.Objects
import java.util.TimeZone
import timber.log.Timber

/**
 * Attendee class/session information from BE.
 */
class AttendeeEvent : Serializable {
    var className: String? = null
    var classID: String? = null
    var startTime: String? = null
    var endTime: String? = null
    /**
     * Offset text that is appended to "GMT" to build a zone ID, for example "-5" becomes "GMT-5".
     * It is only used when timeZoneName is null, empty or the literal "NULL".
     */
    var timeZone: String? = null
    /**
     * The three flag fields stay private because their getters rewrite "0" to null. The literal
     * string "NULL" is also treated as absent by the scenario logic.
     */
    private var require_Check_Out: String? = null
    private var walkup: String? = null
    private var lateness: String? = null
    var type: String? = null
    var customPromptID: String? = null
    var assign: String? = null
    var hidden: String? = null
    var hiddenStratusIO: String? = null
    var reqPin: String? = null
    var pin: String? = null
    /**
     * Zone ID such as a region name. It takes priority over timeZone wherever both are checked.
     */
    var timeZoneName: String? = null
    var geofenceID: String? = null
    /**
     * Raw occupancy text from the Occupancy_Limit column; limit_2 gives its numeric form.
     */
    var limit: String? = null
    /**
     * True only when the Record_GPS column holds exactly "1".
     */
    var recordGps = false

    /**
     * Leaves every other field null and recordGps false; createAttendeeClassRecord starts from
     * this with an empty name.
     */
    constructor(className: String) {
        this.className = className
    }

    constructor(
        className: String,
        classID: String,
        startTime: String,
        endTime: String,
        timeZone: String,
        require_Check_Out: String,
        walkup: String,
        lateness: String,
        type: String
    ) {
        this.className = className
        this.classID = classID
        this.startTime = startTime
        this.endTime = endTime
        this.timeZone = timeZone
        this.require_Check_Out = require_Check_Out
        this.walkup = walkup
        this.lateness = lateness
        this.type = type
    }

    /**
     * True when the current moment is at or after one hour before the start, so it stays true once
     * the event has started. It is also true when startTime is null. Example: start 10:00 and
     * current event-zone time 09:15 gives 09:00 <= 09:15, so true; at 08:30 it is false.
     */
    val isEventInOneHour: Boolean
        get() {
            if (startTime == null) {
                return true
            }
            var curDate: Date? = null
            val calendar = Calendar.getInstance()
            calendar.time = Date()

            // need to translate current time to the Class/Session time zone
            val sdf = SimpleDateFormat(Constants.DATE_FORMAT, Locale.US)
            if (timeZoneName != null && timeZoneName != "NULL" && timeZoneName != "") {
                val tZone = TimeZone.getTimeZone(timeZoneName)
                sdf.timeZone = tZone
            } else if (timeZone != null && timeZone != "NULL" && timeZone != "") {
                // An unrecognised ID makes TimeZone.getTimeZone fall back to GMT rather than fail.
                val tZone = TimeZone.getTimeZone("GMT$timeZone")
                sdf.timeZone = tZone
            }
            val curDateStr = sdf.format(calendar.time)

            // now create date again using current format that will match class format
            val sdf1 = SimpleDateFormat(Constants.DATE_FORMAT, Locale.US)
            try {
                curDate = sdf1.parse(curDateStr)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            var dateClassStart: Date? = null
            try {
                // An unparseable start leaves dateClassStart null, and the getter then returns
                // false.
                dateClassStart = sdf1.parse(startTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return if (dateClassStart != null) {
                val oneHourMils: Long = 1000 * 60 * 60
                val dateClassStartMinusOneHour = Date(dateClassStart.time - oneHourMils)
                dateClassStartMinusOneHour.compareTo(curDate) <= 0
            } else {
                false
            }
        }

    /**
     * Returns null instead of "0", clearing the stored value.
     */
    fun getRequire_Check_Out(): String? {
        if (require_Check_Out != null && require_Check_Out == "0") {
            require_Check_Out = null
        }
        return require_Check_Out
    }

    /**
     * Numeric occupancy limit, or -1 when limit is null, empty or not an integer. For example,
     * "12" gives 12 and "abc" gives -1.
     */
    val limit_2: Int
        get() {
            var lim: Int? = -1
            if (!TextUtils.isEmpty(limit)) {
                try {
                    lim = limit?.toInt()
                } catch (ignored: NumberFormatException) {
                }
            }
            return lim ?: -1
        }

    /**
     * Storing "0" here is undone by the next getRequire_Check_Out call, which clears it to null.
     */
    fun setRequire_Check_Out(require_Check_Out: String) {
        this.require_Check_Out = require_Check_Out
    }

    /**
     * Returns null instead of "0", clearing the stored value.
     */
    fun getWalkup(): String? {
        // A cleared "0" and a missing value look the same to getScenarioFromAttendeeClass and
        // isClassAllowWalkup.
        if (walkup != null && walkup == "0") {
            walkup = null
        }
        return walkup
    }

    fun setWalkup(walkup: String) {
        this.walkup = walkup
    }

    /**
     * Returns null instead of "0", clearing the stored value.
     */
    fun getLateness(): String? {
        // Because lateness feeds equals and hashCode, calling this getter can change the object's
        // hash when "0" was stored.
        if (lateness != null && lateness == "0") {
            lateness = null
        }
        return lateness
    }

    fun setLateness(lateness: String) {
        this.lateness = lateness
    }

    /**
     * Only nine fields take part. Events that differ only in name-independent extras such as pin,
     * customPromptID, timeZoneName, limit or recordGps count as equal, and foundSameStartTimeClass
     * merges them in its set.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as AttendeeEvent
        return className == that.className && classID == that.classID && startTime == that.startTime && endTime == that.endTime && timeZone == that.timeZone && require_Check_Out == that.require_Check_Out && walkup == that.walkup && lateness == that.lateness && type == that.type
    }

    /**
     * It hashes the same nine fields as equals, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            className,
            classID,
            startTime,
            endTime,
            timeZone,
            require_Check_Out,
            walkup,
            lateness,
            type
        )
    }

    /**
     * The pin is printed as "***" when set, so log lines such as the one in
     * getEarlyStartTimeSession do not show it. The limit and recordGps fields are not printed.
     */
    override fun toString(): String {
        return "AttendeeClass{" +
                "className='" + className + '\'' +
                ", classID='" + classID + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", require_Check_Out='" + require_Check_Out + '\'' +
                ", walkup='" + walkup + '\'' +
                ", lateness='" + lateness + '\'' +
                ", type='" + type + '\'' +
                ", customPromptID='" + customPromptID + '\'' +
                ", assign='" + assign + '\'' +
                ", hidden='" + hidden + '\'' +
                ", hiddenStratusIO='" + hiddenStratusIO + '\'' +
                ", reqPin='" + reqPin + '\'' +
                ", pin='" + (if (pin != null) "***" else null) + '\'' +
                ", timeZoneName='" + timeZoneName + '\'' +
                ", geofenceID='" + geofenceID + '\'' + '}'
    }

    /**
     * The type field must equal these strings exactly, with matching case, for
     * getScenarioFromAttendeeClass to return a Scenario.
     */
    companion object {
        val CLASS_VALUE = "Class"
        val SESSION_VALUE = "Session"
        /**
         * Each column is copied only when the cursor's projection contains it (index >= 0), so
         * partial queries work and absent columns keep their defaults. The cursor must already be
         * positioned on a row.
         */
        fun createAttendeeClassRecord(cursor: Cursor): AttendeeEvent {
            val row = AttendeeEvent("")
            // This local copy is kept only for the time-zone log line below and stays null if the
            // name column is absent.
            var className: String? = null
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_CLASS_ID) >= 0) {
                row.classID =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_CLASS_ID))
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_CLASS_NAME) >= 0) {
                className =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_CLASS_NAME))
                row.className = className
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_START_DATE_TIME) >= 0) {
                row.startTime =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_START_DATE_TIME))
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_CLOSE_DATE_TIME) >= 0) {
                row.endTime =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_CLOSE_DATE_TIME))
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_TIMEZONE) >= 0) {
                row.timeZone =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_TIMEZONE))
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_REQUIRE_CHECK_OUT) >= 0) {
                row.require_Check_Out =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_REQUIRE_CHECK_OUT))
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_WALKUP) >= 0) {
                row.walkup =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_WALKUP))
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_LATENESS) >= 0) {
                row.lateness =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_LATENESS))
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_TYPE) >= 0) {
                row.type =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_TYPE))
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_TIMEZONE_NAME) >= 0) {
                val timeZoneName =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_TIMEZONE_NAME))
                Timber.i("\n\n\nTimeTrackDBEngine TIMEZONE name found %s, %s\n\n\n", className, timeZoneName)
                row.timeZoneName = timeZoneName
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_CUSTOM_PROMPT_ID) >= 0) {
                row.customPromptID =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_CUSTOM_PROMPT_ID))
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_SESSION_IS_HIDDEN) >= 0) {
                row.hidden =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_SESSION_IS_HIDDEN))
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_SESSION_IS_HIDDEN_STARTUS_IO) >= 0) {
                row.hiddenStratusIO =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_SESSION_IS_HIDDEN_STARTUS_IO))
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_REQUIRE_PIN) >= 0) {
                row.reqPin =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN_REQUIRE_PIN))
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN__PIN_CODE) >= 0) {
                row.pin =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_COLUMN__PIN_CODE))
            }
            if (cursor.getColumnIndex("Occupancy_Limit") >= 0) {
                row.limit =
                    cursor.getString(cursor.getColumnIndex("Occupancy_Limit"))
            }
            if (cursor.getColumnIndex("Record_GPS") >= 0) {
                val recordGps = cursor.getString(cursor.getColumnIndex("Record_GPS"))
                // A null column value or any text other than "1" gives false.
                row.recordGps = recordGps?.equals("1") ?: false
            }
            if (cursor.getColumnIndex(LocalDBDataSource.CLASS_GEOFENCE_ID) >= 0) {
                val geofence_id =
                    cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_GEOFENCE_ID))
                row.geofenceID = geofence_id
            }
            return row
        }

        /**
         * This is a decision table over type, require_Check_Out == "1", walkup > 0 and lateness >
         * 0. The getters turn "0" into null, so "0", null and "NULL" all take the "not set"
         * branch. Non-numeric walkup or lateness text makes toInt throw NumberFormatException,
         * which is not caught. Any type other than Class or Session gives null.
         */
        fun getScenarioFromAttendeeClass(attendeeEvent: AttendeeEvent?): Scenario? {
            if (attendeeEvent == null) {
                return null
            }
            // These calls also clear any stored "0" on the event as a side effect.
            val require_Check_Out = attendeeEvent.getRequire_Check_Out()
            val walkup = attendeeEvent.getWalkup()
            val lateness = attendeeEvent.getLateness()
            if (attendeeEvent.type == CLASS_VALUE) {
                // Class with checkout required: walkup > 0 gives 1 when late > 0, otherwise 8; no
                // walkup gives 6 when late > 0, otherwise 5. Example: walkup "15" and lateness "0"
                // become lateness null, which gives SCENARIO_8.
                return if (require_Check_Out != null && require_Check_Out == "1") {
                    if (walkup == null || walkup == "NULL") {
                        // 5/6
                        if (lateness != null && lateness != "NULL") {
                            val latenessInt = lateness.toInt()
                            if (latenessInt > 0) {
                                // Scenario 6
                                Scenario.SCENARIO_6
                            } else {
                                // Scenario 5
                                Scenario.SCENARIO_5
                            }
                        } else {
                            Scenario.SCENARIO_5
                        }
                    } else {
                        // A zero or negative walkup falls to the same 5/6 split as a missing one.
                        val walkupInt = walkup.toInt()
                        if (walkupInt > 0) {
                            // 8/1
                            if (lateness != null && lateness != "NULL") {
                                val latenessInt = lateness.toInt()
                                if (latenessInt > 0) {
                                    // Scenario 1
                                    Scenario.SCENARIO_1
                                } else {
                                    // Scenario 8
                                    Scenario.SCENARIO_8
                                }
                            } else {
                                Scenario.SCENARIO_8
                            }
                        } else {
                            // 5/6
                            if (lateness != null && lateness != "NULL") {
                                val latenessInt = lateness.toInt()
                                if (latenessInt > 0) {
                                    // Scenario 6
                                    Scenario.SCENARIO_6
                                } else {
                                    // Scenario 5
                                    Scenario.SCENARIO_5
                                }
                            } else {
                                Scenario.SCENARIO_5
                            }
                        }
                    }
                } else {
                    // Class without required checkout: walkup > 0 gives 2 or 3, otherwise 7 or 4,
                    // with lateness > 0 choosing the first of each pair.
                    if (walkup == null || walkup == "NULL") {
                        // 4/7
                        if (lateness != null && lateness != "NULL") {
                            val latenessInt = lateness.toInt()
                            if (latenessInt > 0) {
                                // Scenario 7
                                Scenario.SCENARIO_7
                            } else {
                                // Scenario 4
                                Scenario.SCENARIO_4
                            }
                        } else {
                            Scenario.SCENARIO_4
                        }
                    } else {
                        val walkupInt = walkup.toInt()
                        if (walkupInt > 0) {
                            // 2/3
                            if (lateness != null && lateness != "NULL") {
                                val latenessInt = lateness.toInt()
                                if (latenessInt > 0) {
                                    // Scenario 2
                                    Scenario.SCENARIO_2
                                } else {
                                    // Scenario 3
                                    Scenario.SCENARIO_3
                                }
                            } else {
                                Scenario.SCENARIO_3
                            }
                        } else {
                            // 4/7
                            if (lateness != null && lateness != "NULL") {
                                val latenessInt = lateness.toInt()
                                if (latenessInt > 0) {
                                    // Scenario 7
                                    Scenario.SCENARIO_7
                                } else {
                                    // Scenario 4
                                    Scenario.SCENARIO_4
                                }
                            } else {
                                Scenario.SCENARIO_4
                            }
                        }
                    }
                }
            } else if (attendeeEvent.type == SESSION_VALUE) {
                // Sessions ignore walkup. With checkout required the result is 9 when late,
                // otherwise 12; without it the result is 11 when late, otherwise 10.
                return if (require_Check_Out != null && require_Check_Out == "1") {
                    if (lateness != null && lateness != "NULL") {
                        val latenessInt = lateness.toInt()
                        if (latenessInt > 0) {
                            Scenario.SCENARIO_9
                        } else {
                            Scenario.SCENARIO_12
                        }
                    } else {
                        Scenario.SCENARIO_12
                    }
                } else {
                    if (lateness != null && lateness != "NULL") {
                        val latenessInt = lateness.toInt()
                        if (latenessInt > 0) {
                            Scenario.SCENARIO_11
                        } else {
                            Scenario.SCENARIO_10
                        }
                    } else {
                        Scenario.SCENARIO_10
                    }
                }
            }
            return null
        }

        /**
         * Both times are parsed in the device's default zone and locale. A null or unparseable
         * time gives false. Otherwise the result is false only when end <= now <= start. Example:
         * start 10:00, end 09:00 and now 09:30 gives false, while any ordinary window gives true.
         */
        fun isClassStartDateEndDataOk(attendeeEvent: AttendeeEvent): Boolean {
            val classStartTime = attendeeEvent.startTime
            val classEndTime = attendeeEvent.endTime
            val sdfFullDateTime = SimpleDateFormat(Constants.DATE_FORMAT)
            var dateClassStart: Date
            var dateClassEnd: Date
            try {
                dateClassStart = sdfFullDateTime.parse(classStartTime)
                dateClassEnd = sdfFullDateTime.parse(classEndTime)
            } catch (e: ParseException) {
                return false
            } catch (e: NullPointerException) {
                return false
            }
            val date = Date()
            return if (dateClassStart.compareTo(date) >= 0 && dateClassEnd.compareTo(date) <= 0) {
                false
            } else true
        }

        /**
         * True for any walkup text other than null, "NULL" and "0". For example, "10" gives true.
         * Reading through getWalkup also clears a stored "0".
         */
        fun isClassAllowWalkup(attendeeEvent: AttendeeEvent): Boolean {
            val walkupStr = attendeeEvent.getWalkup()
            return walkupStr != null && walkupStr != "NULL" && walkupStr != "0"
        }

        /**
         * Find earliest class/session time.
         */
        fun getEarliestSession(classList: List<AttendeeEvent>): AttendeeEvent? {
            // An empty list throws IndexOutOfBoundsException here. The first element is the
            // starting candidate and is compared with itself on the first pass.
            var earliest = classList[0]
            for (cl in classList) {
                val classStartTime = cl.startTime
                val earliestTime = earliest.startTime
                // Times are parsed in the default zone, so events in different zones compare by
                // wall-clock digits. getEarlyStartTimeSession is the zone-aware comparison.
                val sdfFullDateTime = SimpleDateFormat(Constants.DATE_FORMAT)
                try {
                    val dateClassStart = sdfFullDateTime.parse(classStartTime)
                    val earliestDate = try {
                        sdfFullDateTime.parse(earliestTime)
                    } catch (e: ParseException) {
                        null
                    } catch (e: NullPointerException) {
                        null
                    }
                    // Only a strictly earlier start replaces the candidate, so ties keep the
                    // element found first. If the current candidate's time cannot be parsed, any
                    // event with a parseable start replaces it.
                    if (earliestDate == null || dateClassStart!!.compareTo(earliestDate) < 0) {
                        earliest = cl
                    }
                } catch (e: ParseException) {
                } catch (e: NullPointerException) {
                }
            }
            return earliest
        }

        /**
         * Create a list in case if we have class and session of the same time.
         */
        fun foundSameStartTimeClass(
            earliestClass: AttendeeEvent,
            classList: List<AttendeeEvent>
        ): Set<AttendeeEvent> {
            val setSameStartTime =
                HashSet<AttendeeEvent>()
            // earliestClass is included even if it is not in classList.
            setSameStartTime.add(earliestClass)
            for (cl in classList) {
                // Matching compares the raw start strings, not parsed dates, so the same instant
                // written differently or in another zone does not match; two null starts do match.
                if (Objects.equals(cl.startTime, earliestClass.startTime)) {
                    // The HashSet collapses events that are equal over the nine fields used by
                    // equals.
                    setSameStartTime.add(cl)
                }
            }
            return setSameStartTime
        }

        /**
         * Compares start time of 2 classes and returns one with earliest start time.
         * Times could be in different time zones so we have to deal with that.
         */
        fun getEarlyStartTimeSession(session1: AttendeeEvent, session2: AttendeeEvent): AttendeeEvent? {
            // Each start is parsed with a formatter set to its own event's zone, using
            // timeZoneName first and then the GMT offset, so the comparison is between real
            // instants. Example: 09:00 at GMT-5 and 10:00 at GMT-4 are both 14:00 UTC, so session1
            // wins the tie.
            Timber.i("TimeTrackDBEngine getEarlyStartTimeSession %s,\n %s\n", session1.toString(), session2.toString())
            val dateFormat1 = SimpleDateFormat(Constants.DATE_FORMAT)
            if (session1.timeZoneName != null && session1.timeZoneName != "NULL" && session1.timeZoneName != "") {
                val tZone = TimeZone.getTimeZone(session1.timeZoneName)
                if (tZone != null) {
                    dateFormat1.timeZone = tZone
                }
            } else if (session1.timeZone != null && session1.timeZone != "NULL" && session1.timeZone != "") {
                val tZone =
                    TimeZone.getTimeZone("GMT" + session1.timeZone)
                dateFormat1.timeZone = tZone
            }
            val dateFormat2 = SimpleDateFormat(Constants.DATE_FORMAT)
            if (session2.timeZoneName != null && session2.timeZoneName != "NULL" && session2.timeZoneName != "") {
                val tZone = TimeZone.getTimeZone(session2.timeZoneName)
                if (tZone != null) {
                    dateFormat2.timeZone = tZone
                }
            } else if (session2.timeZone != null && session2.timeZone != "NULL" && session2.timeZone != "") {
                val tZone =
                    TimeZone.getTimeZone("GMT" + session2.timeZone)
                dateFormat2.timeZone = tZone
            }
            var dateClass1Start: Date? = null
            var dateClass2Start: Date? = null
            // If the first parse fails, the second is not attempted. In either failure case the
            // method returns null.
            try {
                dateClass1Start = dateFormat1.parse(session1.startTime)
                dateClass2Start = dateFormat2.parse(session2.startTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            var result: AttendeeEvent? = null
            if (dateClass1Start != null && dateClass2Start != null) {
                // `<=` makes session1 the result when both starts are the same instant.
                result = if (dateClass1Start.compareTo(dateClass2Start) <= 0) {
                    session1
                } else {
                    session2
                }
            }
            return result
        }
    }
}
