/*
 * Holds one attendee check-in record and moves it between a database Cursor and ContentValues,
 * with a lateness test against a session's start. createAttendeeFromCursor reads whichever known
 * columns the cursor has, and returns null unless six identifying fields are non-empty.
 * getContentValues writes the fields back under the same column names, except name and uploaded.
 * Equality and hashing use only email and timestamp. isLate reads only the AttendeeClass passed to
 * it and the current clock.
 */
package com.garrobex.stratuscheckin.timetrack

import android.content.ContentValues
import android.database.Cursor
import java.util.Objects

/**
 * Every property is var, so a record stored in a hash set or used as a map key must not have email
 * or timeStamp changed while it is stored.
 */
class Attendee(
    var badgeID: String,
    var eventID: String, var eventName: String, var email: String,
    var timeStamp: String, var message: String? = null, var orgID: String,
    var uploaded: String? = null, var customPromptId: String? = null, var late: String? = null,
    var walkup: String? = null, var location: String? = null, var name: String? = null,
    var customPromptResponse: String? = null
) : java.io.Serializable {

    // Two attendees are equal when email and timestamp match.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This compares exact classes rather than using an is check; since Attendee is final, it
        // only rejects other types.
        if (other == null || javaClass != other.javaClass) return false
        val attendee = other as Attendee

        // Badge, event, organisation and the other fields are ignored, so the same email and
        // timestamp under two different events compare equal.
        if (this.email == attendee.email && this.timeStamp == attendee.timeStamp) return true
        return false
    }

    override fun hashCode(): Int {
        // Same fields as equals.
        return Objects.hash(this.email, this.timeStamp)
    }

    companion object {
        /**
         * True when the current time, read in the session's time zone (a named zone wins over an
         * offset), is at or past its start time plus its lateness in minutes. A start time that
         * can't be parsed is never late.
         */
        fun isLate(attendeeClass: AttendeeClass): Boolean {
            val sdf = java.text.SimpleDateFormat(com.garrobex.stratuscheckin.Constants.DATE_FORMAT)
            val zoneName = attendeeClass.timeZoneName
            val zone = attendeeClass.timeZone
            // The literal string "NULL" is treated like an absent value. When neither zone field
            // is usable, the formatter keeps the device's default zone.
            if (!zoneName.isNullOrEmpty() && zoneName != "NULL") {
                sdf.timeZone = java.util.TimeZone.getTimeZone(zoneName)
            } else if (!zone.isNullOrEmpty() && zone != "NULL") {
                // An offset such as "-05:00" becomes the ID "GMT-05:00". Java's TimeZone falls
                // back to GMT for an ID it cannot parse.
                sdf.timeZone = java.util.TimeZone.getTimeZone("GMT$zone")
            }
            var curDate: java.util.Date? = null
            var dateClassStart: java.util.Date? = null
            var late = 0
            try {
                // Formatting now and parsing it back puts the current time in the same zone and at
                // the same precision as DATE_FORMAT, so both sides of the comparison drop the same
                // detail.
                curDate = sdf.parse(sdf.format(java.util.Date()))
                // A null startTime becomes an empty string, which fails to parse and ends in false
                // below.
                dateClassStart = sdf.parse(attendeeClass.startTime ?: "")
                // Lateness is read only after both dates parse. If it is not an integer, late
                // stays 0 and the check runs with no grace period.
                late = attendeeClass.getLateness()?.toInt() ?: 0
            } catch (e: java.text.ParseException) {
                e.printStackTrace()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            if (dateClassStart == null || curDate == null) return false
            // Grace is added in milliseconds. A start of 09:00 with lateness 15 gives 09:00 plus
            // 900000 ms, so 09:15 exactly counts as late and 09:14 does not.
            return java.util.Date(dateClassStart.time + late * 1000 * 60.toLong()) <= curDate
        }

        /**
         * Returns null when any of badge, org, session, class name, email or timestamp is missing
         * or empty. Message, uploaded, prompt fields, late, walkup, location and name may stay
         * null.
         */
        fun createAttendeeFromCursor(cursor: Cursor): Attendee? {
            var mBadgeId: String? = null
            var mEventId: String? = null
            var mEventName: String? = null
            var mEmail: String? = null
            var mTimeStamp: String? = null
            var mMessage: String? = null
            var mOrgId: String? = null
            var mUploaded: String? = null
            var mCustomPromptId: String? = null
            var mName: String? = null
            var mCustomPromptResponse: String? = null
            var mLate: String? = null
            var mWalkup: String? = null
            var mLocation: String? = null
            // getColumnIndex returns -1 for a column the query did not select, so each field is
            // read only when present and one method serves queries with different column sets.
            if (cursor.getColumnIndex("Badge_ID") >= 0) {
                mBadgeId = cursor.getString(cursor.getColumnIndex("Badge_ID"))
            }
            if (cursor.getColumnIndex(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_NAME) >= 0) {
                mName = cursor.getString(cursor.getColumnIndex(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_NAME))
            }
            if (cursor.getColumnIndex(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL) >= 0) {
                mEmail = cursor.getString(cursor.getColumnIndex(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL))
            }
            if (cursor.getColumnIndex("Timestamp") >= 0) {
                mTimeStamp = cursor.getString(cursor.getColumnIndex("Timestamp"))
            }
            if (cursor.getColumnIndex(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.RECORDS_COLUMN_SESSION_ID) >= 0) {
                mEventId = cursor.getString(cursor.getColumnIndex(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.RECORDS_COLUMN_SESSION_ID))
            }
            if (cursor.getColumnIndex("Class_Name") >= 0) {
                mEventName = cursor.getString(cursor.getColumnIndex("Class_Name"))
            }
            if (cursor.getColumnIndex("custom_prompt_id") >= 0) {
                mCustomPromptId = cursor.getString(cursor.getColumnIndex("custom_prompt_id"))
            }
            if (cursor.getColumnIndex("custom_prompt_response") >= 0) {
                mCustomPromptResponse =
                    cursor.getString(cursor.getColumnIndex("custom_prompt_response"))
            }
            if (cursor.getColumnIndex(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.RECORDS_COLUMN_UPLOADED) >= 0) {
                mUploaded = cursor.getString(cursor.getColumnIndex(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.RECORDS_COLUMN_UPLOADED))
            }
            if (cursor.getColumnIndex(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.RECORDS_COLUMN_MESSAGE) >= 0) {
                mMessage = cursor.getString(cursor.getColumnIndex(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.RECORDS_COLUMN_MESSAGE))
            }
            if (cursor.getColumnIndex(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.RECORDS_COLUMN_ORG_ID) >= 0) {
                mOrgId = cursor.getString(cursor.getColumnIndex(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.RECORDS_COLUMN_ORG_ID))
            }
            if (cursor.getColumnIndex("Late") >= 0) {
                mLate = cursor.getString(cursor.getColumnIndex("Late"))
            }
            if (cursor.getColumnIndex("Walkup") >= 0) {
                mWalkup = cursor.getString(cursor.getColumnIndex("Walkup"))
            }
            if (cursor.getColumnIndex("location") >= 0) {
                mLocation = cursor.getString(cursor.getColumnIndex("location"))
            }
            if (mBadgeId.isNullOrEmpty() || mOrgId.isNullOrEmpty() || mEventId.isNullOrEmpty()
                || mEventName.isNullOrEmpty() || mEmail.isNullOrEmpty() || mTimeStamp.isNullOrEmpty()
            ) {
                return null
            } else {
                // Arguments are positional, so their order must follow the constructor's parameter
                // order exactly.
                return Attendee(
                    mBadgeId, mEventId, mEventName, mEmail, mTimeStamp, mMessage,
                    mOrgId, mUploaded, mCustomPromptId, mLate, mWalkup, mLocation, mName,
                    mCustomPromptResponse
                )
            }
        }

        /**
         * Null optional fields are stored as SQL NULL. Name and uploaded are not put, so these
         * values never set those columns.
         */
        fun getContentValues(attendee: Attendee): ContentValues {
            val cv = ContentValues()
            cv.put("Badge_ID", attendee.badgeID)
            cv.put(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL, attendee.email)
            cv.put("Timestamp", attendee.timeStamp)
            cv.put(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.RECORDS_COLUMN_ORG_ID, attendee.orgID)
            cv.put(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.RECORDS_COLUMN_MESSAGE, attendee.message)
            cv.put(com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource.RECORDS_COLUMN_SESSION_ID, attendee.eventID)
            cv.put("Class_Name", attendee.eventName)
            cv.put("custom_prompt_id", attendee.customPromptId)
            cv.put("custom_prompt_response", attendee.customPromptResponse)
            cv.put("Late", attendee.late)
            cv.put("Walkup", attendee.walkup)
            cv.put("location", attendee.location)
            return cv
        }
    }
}
