/*
 * Holds one class or session row read from the local database as nullable strings, and classifies,
 * filters and compares such rows for check-in. The companion's createAttendeeClassRecord copies
 * whichever known columns the cursor's current row exposes into a new instance.
 * getScenarioFromAttendeeClass then maps the type, check-out, walk-up and lateness values to a
 * Scenario. The other helpers check start and end times against the current time and pick among
 * several classes by start time. The walk-up, lateness and check-out getters turn a stored "0"
 * into null on read, so helpers that use them treat "0" and null alike.
 */
package com.garrobex.stratuscheckin.timetrack

import android.database.Cursor
import android.text.TextUtils
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.data.StratusDBHelper
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects
import java.util.TimeZone

/**
 * Only className is set by the primary constructor; the other fields start as null, and recordGps
 * as false. Because it implements java.io.Serializable, every field, pin included, is part of its
 * serialized form.
 */
class AttendeeClass(className: String) : Serializable {
    var className: String? = className;
    var classID: String? = null;
    var startTime: String? = null;
    var endTime: String? = null;
    /**
     * timeZone holds an offset that getEarlyStartTimeSession appends to "GMT", while timeZoneName
     * holds a zone ID; when both are usable, the name wins.
     */
    var timeZone: String? = null;
    /**
     * These three are private, so outside reads go through the getters below, which clear "0" to
     * null; createAttendeeClassRecord writes them directly from the companion.
     */
    private var require_Check_Out: String? = null
    private var walkup: String? = null
    private var lateness: String? = null
    var type: String? = null;

    var customPromptID: String? = null
    var assign: String? = null
    var hidden: String? = null
    var hiddenStratusIO: String? = null
    var reqPin: String? = null
    var pin: String? = null
    var timeZoneName: String? = null

    /**
     * Raw text of the "Occupancy_Limit" column; getLimit_2 gives its numeric form.
     */
    var limit: String? = null
    /**
     * True only when the "Record_GPS" column reads exactly "1".
     */
    var recordGps: Boolean = false
    /**
     * Parses limit as an Int and falls back to -1 when it is null, empty or not a number; for
     * example "25" gives 25, while "" and "abc" give -1.
     */
    fun getLimit_2(): Int {
        var result: Int? = -1
        try {
            if (!TextUtils.isEmpty(limit))
                result = limit?.toInt()
        } catch (nfe: NumberFormatException) {
        }
        return result ?: -1
    }

    /**
     * Sets the nine fields that equals and hashCode compare; the other fields stay null until
     * assigned.
     */
    constructor(className: String, classID: String, startTime: String, endTime: String, timeZone: String, require_Check_Out: String, walkup: String, lateness: String, type: String) : this(className) {
        this.classID = classID
        this.startTime = startTime
        this.endTime = endTime
        this.timeZone = timeZone
        this.require_Check_Out = require_Check_Out
        this.walkup = walkup
        this.lateness = lateness
        this.type = type
    }

    // A stored "0" means unset and is cleared on read
    fun getRequire_Check_Out(): String? {
        if (require_Check_Out != null && require_Check_Out == "0") {
            // Writing null back changes the instance, so for a stored "0" equals and hashCode can
            // give different results before and after this getter runs.
            require_Check_Out = null
        }
        return require_Check_Out
    }

    fun setRequire_Check_Out(require_Check_Out: String) {
        this.require_Check_Out = require_Check_Out
    }

    // A stored "0" means unset and is cleared on read
    fun getWalkup(): String? {
        if (walkup != null && walkup == "0") {
            walkup = null
        }
        return walkup
    }

    fun setWalkup(walkup: String) {
        this.walkup = walkup
    }

    // A stored "0" means unset and is cleared on read
    fun getLateness(): String? {
        if (lateness != null && lateness == "0") {
            lateness = null
        }
        return lateness
    }

    fun setLateness(lateness: String) {
        this.lateness = lateness
    }

    /**
     * Compares only the nine constructor fields, using the raw private values rather than the
     * getters. Prompt, assignment, hidden flags, PIN, time-zone name, limit and recordGps do not
     * affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as AttendeeClass
        return !(className != that.className
                || classID != that.classID
                || startTime != that.startTime
                || endTime != that.endTime
                || timeZone != that.timeZone
                || require_Check_Out != that.require_Check_Out
                || walkup != that.walkup || lateness != that.lateness || type != that.type)
    }

    /**
     * Hashes the same nine fields as equals, which keeps the pair consistent for the HashSet built
     * in foundSameStartTimeClass.
     */
    override fun hashCode(): Int {
        return Objects.hash(className, classID, startTime, endTime, timeZone, require_Check_Out, walkup, lateness, type)
    }

    /**
     * Shows the nine compared fields plus prompt, assignment, hidden flags, PIN and time-zone
     * name; limit and recordGps are left out. getEarlyStartTimeSession writes this text to the
     * log.
     */
    override fun toString(): String {
        return "AttendeeClass{" +
                "className='" + className + '\''.toString() +
                ", classID='" + classID + '\''.toString() +
                ", startTime='" + startTime + '\''.toString() +
                ", endTime='" + endTime + '\''.toString() +
                ", timeZone='" + timeZone + '\''.toString() +
                ", require_Check_Out='" + require_Check_Out + '\''.toString() +
                ", walkup='" + walkup + '\''.toString() +
                ", lateness='" + lateness + '\''.toString() +
                ", type='" + type + '\''.toString() +
                ", customPromptID='" + customPromptID + '\''.toString() +
                ", assign='" + assign + '\''.toString() +
                ", hidden='" + hidden + '\''.toString() +
                ", hiddenStratusIO='" + hiddenStratusIO + '\''.toString() +
                ", reqPin='" + reqPin + '\''.toString() +
                ", pin='" + pin + '\''.toString() +
                ", timeZoneName='" + timeZoneName + '\''.toString() +
                '}'.toString()
    }

    companion object {

        /**
         * These are the type values that getScenarioFromAttendeeClass recognises; any other type
         * gives no scenario.
         */
        val CLASS_VALUE = "Class"
        val SESSION_VALUE = "Session"


        /**
         * Builds an instance from the cursor's current row, so the caller must position the cursor
         * first. Each column is looked up by name and copied only if the cursor has it, so a
         * partial projection leaves the other fields at their defaults; className then stays "".
         * The nullable return type notwithstanding, the result is never null.
         */
        fun createAttendeeClassRecord(cursor: Cursor): AttendeeClass? {
            var className: String? = null
            val tc = AttendeeClass("")
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_CLASS_ID) >= 0) {
                // Unlike the other columns, a NULL class ID throws NullPointerException here
                // because of the !! assertion.
                tc.classID = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_CLASS_ID))!!
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_CLASS_NAME) >= 0) {
                className = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_CLASS_NAME))
                tc.className = className
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_START_DATE_TIME) >= 0) {
                tc.startTime = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_START_DATE_TIME))
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_CLOSE_DATE_TIME) >= 0) {
                tc.endTime = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_CLOSE_DATE_TIME))
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_TIMEZONE) >= 0) {
                tc.timeZone = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_TIMEZONE))
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_REQUIRE_CHECK_OUT) >= 0) {
                // Assigned straight to the private field, so a stored "0" stays until a getter
                // reads it.
                tc.require_Check_Out = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_REQUIRE_CHECK_OUT))
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_WALKUP) >= 0) {
                tc.walkup = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_WALKUP))
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_LATENESS) >= 0) {
                tc.lateness = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_LATENESS))
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_TYPE) >= 0) {
                tc.type = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_TYPE))
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_TIMEZONE_NAME) >= 0) {
                val tzName = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_TIMEZONE_NAME))
                // className is the value read above, or null if that column was absent.
                StratusApp.gLogger.putt("\n\n\nTimeTrackDBEngine TIMEZONE name found %s, %s\n\n\n", className, tzName)
                tc.timeZoneName = tzName
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_CUSTOM_PROMPT_ID) >= 0) {
                tc.customPromptID = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_CUSTOM_PROMPT_ID))
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_SESSION_IS_HIDDEN) >= 0) {
                tc.hidden = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_SESSION_IS_HIDDEN))
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_SESSION_IS_HIDDEN_STARTUS_IO) >= 0) {
                tc.hiddenStratusIO = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_SESSION_IS_HIDDEN_STARTUS_IO))
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_REQUIRE_PIN) >= 0) {
                tc.reqPin = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN_REQUIRE_PIN))
            }
            if (cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN__PIN_CODE) >= 0) {
                tc.pin = cursor.getString(cursor.getColumnIndex(StratusDBHelper.CLASS_COLUMN__PIN_CODE))
            }
            // The occupancy-limit and GPS columns are looked up by literal name rather than
            // StratusDBHelper constants.
            if (cursor.getColumnIndex("Occupancy_Limit") >= 0) {
                tc.limit = cursor.getString(cursor.getColumnIndex("Occupancy_Limit"))
            }
            if (cursor.getColumnIndex("Record_GPS") >= 0) {
                val GPS = cursor.getString(cursor.getColumnIndex("Record_GPS"))
                // Any value other than "1", NULL included, leaves recordGps false.
                tc.recordGps = if (GPS != null) GPS == "1" else false
            }
            return tc
        }


        /**
         * Picks one of twelve scenarios from type, check-out, walk-up and lateness. Check-out
         * counts only when it equals "1". Walk-up and lateness count only when their number is
         * above zero; null, a cleared "0" and the literal "NULL" all count as absent. Classes use
         * all three flags for eight outcomes, while sessions ignore walk-up for four.
         */
        fun getScenarioFromAttendeeClass(aClass: AttendeeClass?): Scenario? {
            if (aClass == null) return null
            // Read through the getters so that a stored "0" becomes null and takes the same branch
            // as a missing value.
            val require_Check_Out = aClass.getRequire_Check_Out()
            val walkup = aClass.getWalkup()
            val lateness = aClass.getLateness()
            // Example: type "Class" with check-out "1", walk-up "5" and lateness "10" gives
            // SCENARIO_1; the same values with check-out "0" give SCENARIO_2.
            if (aClass.type == CLASS_VALUE) {
                if (require_Check_Out != null && require_Check_Out == "1") {
                    if (walkup == null || walkup == "NULL") {
                        if (lateness == null || lateness == "NULL") {
                            return Scenario.SCENARIO_5
                        } else {
                            // A value that is not null, not "NULL" and not an integer, such as
                            // "abc", makes toInt throw NumberFormatException, and this method does
                            // not catch it.
                            val latenessNum = lateness.toInt()
                            if (latenessNum > 0) {
                                return Scenario.SCENARIO_6
                            } else {
                                return Scenario.SCENARIO_5
                            }
                        }
                    } else {
                        // A walk-up of zero or less, such as "-1", takes the same lateness-only
                        // branch as a missing walk-up, giving SCENARIO_5 or SCENARIO_6.
                        val walkNum = walkup.toInt()
                        if (walkNum > 0) {
                            if (lateness == null || lateness == "NULL") {
                                return Scenario.SCENARIO_8
                            } else {
                                val latenessNum = lateness.toInt()
                                if (latenessNum > 0) {
                                    return Scenario.SCENARIO_1
                                } else {
                                    return Scenario.SCENARIO_8
                                }
                            }
                        } else {
                            if (lateness == null || lateness == "NULL") {
                                return Scenario.SCENARIO_5
                            } else {
                                val latenessNum = lateness.toInt()
                                if (latenessNum > 0) {
                                    return Scenario.SCENARIO_6
                                } else {
                                    return Scenario.SCENARIO_5
                                }
                            }
                        }
                    }
                } else {
                    // Without required check-out, the branches mirror those above: SCENARIO_3 and
                    // SCENARIO_2 replace SCENARIO_8 and SCENARIO_1, and SCENARIO_4 and SCENARIO_7
                    // replace SCENARIO_5 and SCENARIO_6.
                    if (walkup == null || walkup == "NULL") {
                        if (lateness == null || lateness == "NULL") {
                            return Scenario.SCENARIO_4
                        } else {
                            val latenessNum = lateness.toInt()
                            if (latenessNum > 0) {
                                return Scenario.SCENARIO_7
                            } else {
                                return Scenario.SCENARIO_4
                            }
                        }
                    } else {
                        val walkNum = walkup.toInt()
                        if (walkNum > 0) {
                            if (lateness == null || lateness == "NULL") {
                                return Scenario.SCENARIO_3
                            } else {
                                val latenessNum = lateness.toInt()
                                if (latenessNum > 0) {
                                    return Scenario.SCENARIO_2
                                } else {
                                    return Scenario.SCENARIO_3
                                }
                            }
                        } else {
                            if (lateness == null || lateness == "NULL") {
                                return Scenario.SCENARIO_4
                            } else {
                                val latenessNum = lateness.toInt()
                                if (latenessNum > 0) {
                                    return Scenario.SCENARIO_7
                                } else {
                                    return Scenario.SCENARIO_4
                                }
                            }
                        }
                    }
                }
            } else if (aClass.type == SESSION_VALUE) {
                // Sessions ignore walk-up. For example, type "Session" with check-out "1" and
                // lateness "15" gives SCENARIO_9, and with lateness "NULL" gives SCENARIO_12.
                if (require_Check_Out != null && require_Check_Out == "1") {
                    if (lateness == null || lateness == "NULL") {
                        return Scenario.SCENARIO_12
                    } else {
                        val latenessNum = lateness.toInt()
                        if (latenessNum > 0) {
                            return Scenario.SCENARIO_9
                        } else {
                            return Scenario.SCENARIO_12
                        }
                    }
                } else {
                    if (lateness == null || lateness == "NULL") {
                        return Scenario.SCENARIO_10
                    } else {
                        val latenessNum = lateness.toInt()
                        if (latenessNum > 0) {
                            return Scenario.SCENARIO_11
                        } else {
                            return Scenario.SCENARIO_10
                        }
                    }
                }
            } else {
                // Returned for any type other than the two companion constants, null included.
                return null
            }
        }


        /**
         * Returns false when the dates can't be parsed, or when the start time
         * has not passed yet and the end time has already passed; true otherwise
         */

        fun isClassStartDateEndDataOk(aClass: AttendeeClass): Boolean {
            val start = aClass.startTime
            val end = aClass.endTime

            // Parses in the device's default time zone, unlike getEarlyStartTimeSession, which
            // applies each class's own zone.
            val simplePattern = SimpleDateFormat(StratusDBHelper.DATE_FORMAT)
            try {
                val startDate = simplePattern.parse(start)
                val endDate = simplePattern.parse(end)
                val current = Date()
                // Example: a start of yesterday gives true whatever the end is; a start of
                // tomorrow with an end next week gives true; a start of tomorrow with an end an
                // hour ago gives false. A start equal to now falls through to the end check.
                val startNOW = startDate.compareTo(current)
                //If start is pass
                if (startNOW < 0) {
                    return true
                } else {
                    val endNOW = endDate.compareTo(current)
                    //If end not pass
                    if (endNOW > 0) {
                        return true
                    } else {
                        return false
                    }
                }
            } catch (e: ParseException) {
                return false
            } catch (e: NullPointerException) {
                return false
            }

        }

        /**
         * Allows walk-up for any stored value other than null, "0" or "NULL". Unlike
         * getScenarioFromAttendeeClass it never parses the number, so "-1" or "abc" also count as
         * allowed.
         */
        fun isClassAllowWalkup(aClass: AttendeeClass): Boolean {

            val walkupAllow = aClass.getWalkup()
            if (walkupAllow != null && walkupAllow != "NULL" && walkupAllow != "0") {
                return true
            } else {
                return false
            }
        }


        /**
         * @param classList
         * @return the class with the latest start time in the list
         */
        fun getEarliestSession(classList: List<AttendeeClass>): AttendeeClass {
            // An empty list makes this index throw IndexOutOfBoundsException.
            var fistCheckInClass = classList[0]
            // An entry replaces the current pick when its start parses and is strictly later, or
            // when the pick's own start cannot be parsed. Entries with null or unparseable starts
            // are skipped, and ties keep the earlier entry. Example: starts of 09:00, 11:00 and
            // 10:00 give the 11:00 class.
            for (aClass in classList) {
                val start = aClass.startTime
                val firstDateStart = fistCheckInClass.startTime
                // Uses the default time zone; timeZone and timeZoneName are not consulted here.
                val simplePattern = SimpleDateFormat(StratusDBHelper.DATE_FORMAT)
                try {
                    val startDate = simplePattern.parse(start)
                    val firstStartDate = try {
                        simplePattern.parse(firstDateStart)
                    } catch (e: ParseException) {
                        null
                    } catch (e: NullPointerException) {
                        null
                    }

                    if (firstStartDate == null || startDate.compareTo(firstStartDate) > 0) {
                        fistCheckInClass = aClass
                    }
                } catch (e: ParseException) {
                } catch (e: NullPointerException) {
                }

            }
            return fistCheckInClass
        }


        /**
         * Collects earliestClass plus every list entry whose startTime string is exactly equal, so
         * two formats of the same instant do not match, while two null starts do. The set uses
         * equals and hashCode, so entries equal on the nine compared fields collapse to one.
         * earliestClass is included even if it is not in the list.
         */
        fun foundSameStartTimeClass(earliestClass: AttendeeClass, classList: List<AttendeeClass>): Set<AttendeeClass> {
            val sameStartTimeClassSet = HashSet<AttendeeClass>()
            sameStartTimeClassSet.add(earliestClass)
            for (aClass in classList) {
                if (aClass.startTime == earliestClass.startTime) {
                    sameStartTimeClassSet.add(aClass)
                }
            }
            return sameStartTimeClassSet
        }


        /**
         * @param session1
         * @param session2
         * @return the session has earlier start time
         */
        fun getEarlyStartTimeSession(session1: AttendeeClass, session2: AttendeeClass): AttendeeClass? {
            StratusApp.gLogger.putt("TimeTrackDBEngine getEarlyStartTimeSession %s,\n %s\n", session1.toString(), session2.toString())
            val simplePattern1 = SimpleDateFormat(StratusDBHelper.DATE_FORMAT)
            // Each formatter takes the named zone if set, otherwise the offset prefixed with
            // "GMT"; for example "+05:30" becomes GMT+05:30. Values that are null, empty or "NULL"
            // leave the default zone, and TimeZone.getTimeZone returns GMT for an ID it does not
            // recognise.
            if (null != session1.timeZoneName && session1.timeZoneName != "NULL" && session1.timeZoneName != "") {
                val checkInTimeZone = TimeZone.getTimeZone(session1.timeZoneName)
                if (null != checkInTimeZone) {
                    simplePattern1.timeZone = checkInTimeZone
                }
            } else if (null != session1.timeZone && session1.timeZone != "NULL" && session1.timeZone != "") {
                val checkInTimeZone = TimeZone.getTimeZone("GMT" + session1.timeZone)
                simplePattern1.timeZone = checkInTimeZone
            }

            val simplePattern2 = SimpleDateFormat(StratusDBHelper.DATE_FORMAT)
            if (null != session2.timeZoneName && session2.timeZoneName != "NULL" && session2.timeZoneName != "") {
                val checkInTimeZone = TimeZone.getTimeZone(session2.timeZoneName)
                if (null != checkInTimeZone) {
                    simplePattern2.timeZone = checkInTimeZone
                }
            } else if (null != session2.timeZone && session2.timeZone != "NULL" && session2.timeZone != "") {
                val checkInTimeZone = TimeZone.getTimeZone("GMT" + session2.timeZone)
                simplePattern2.timeZone = checkInTimeZone
            }
            try {
                val startDate1 = simplePattern1.parse(session1.startTime)
                val startDate2 = simplePattern2.parse(session2.startTime)
                if (null != startDate1 && null != startDate2) {
                    val startNOW = startDate1.compareTo(startDate2)
                    // Ties return session1, and only a strictly later first start returns
                    // session2. For example, 09:00 in GMT-05:00 and 14:00 in GMT are the same
                    // instant, so session1 is returned.
                    if (startNOW > 0) {
                        return session2
                    } else {
                        return session1
                    }
                } else {
                    return null
                }
            } catch (e: ParseException) {
                // An unparseable start time in either session gives null instead of a session.
                e.printStackTrace()
                return null
            }

        }
    }
}
