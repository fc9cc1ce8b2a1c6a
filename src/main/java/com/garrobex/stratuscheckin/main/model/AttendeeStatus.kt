/*
 * Builds one attendee's status for one session from the current row of a database cursor. The
 * companion factory copies whichever of five known columns that row holds: email, session ID,
 * session name, check-in and check-out. Check-in and check-out are stored as text and turned into
 * booleans.
 */
package com.garrobex.stratuscheckin.main.model

import android.database.Cursor

import com.garrobex.stratuscheckin.main.data.StratusDBHelper

import kotlin.text.equals

class AttendeeStatus {

    var email: String? = null
    var sessionID: String? = null
    var sessionName: String? = null
    var isCheckin = false
    var isCheckout = false

    /**
     * A null field prints as the text null inside its quotes.
     */
    override fun toString(): String {
        return "AttendeeStatus{" +
                "email='" + email + '\''.toString() +
                ", sessionID='" + sessionID + '\''.toString() +
                ", sessionName='" + sessionName + '\''.toString() +
                ", checkin=" + isCheckin +
                ", checkout=" + isCheckout +
                '}'
    }

    companion object {

        /**
         * Reads only the row the cursor already points at, so the caller must position it first.
         * The cursor is neither moved nor closed here.
         */
        fun createAttendeeStatus(cursor: Cursor): AttendeeStatus {
            val attendeeStatus = AttendeeStatus()

            // Each column is read only when the cursor has it, so a query that selects fewer
            // columns still works and leaves those fields at their defaults.
            if (cursor.getColumnIndex(StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL) >= 0) {
                attendeeStatus.email = cursor.getString(cursor.getColumnIndex(StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL))
            }
            if (cursor.getColumnIndex(StratusDBHelper.RECORDS_COLUMN_SESSION_ID) >= 0) {
                attendeeStatus.sessionID = cursor.getString(cursor.getColumnIndex(StratusDBHelper.RECORDS_COLUMN_SESSION_ID))
            }
            if (cursor.getColumnIndex("Class_Name") >= 0) {
                attendeeStatus.sessionName = cursor.getString(cursor.getColumnIndex("Class_Name"))
            }
            if (cursor.getColumnIndex(StratusDBHelper.getCOLUMN_CHECKIN()) >= 0) {
                val checkinStr = cursor.getString(cursor.getColumnIndex(StratusDBHelper.getCOLUMN_CHECKIN()))
                // Only the exact text "1" sets the flag; "0", "true" or a null value all give
                // false.
                if (checkinStr != null && checkinStr.equals("1", ignoreCase = true)) {
                    attendeeStatus.isCheckin = true
                } else {
                    attendeeStatus.isCheckin = false
                }
            }
            if (cursor.getColumnIndex(StratusDBHelper.getCOLUMN_CHECKOUT()) >= 0) {
                val checkoutStr = cursor.getString(cursor.getColumnIndex(StratusDBHelper.getCOLUMN_CHECKOUT()))
                if (checkoutStr != null && checkoutStr.equals("1", ignoreCase = true)) {
                    attendeeStatus.isCheckout = true
                } else {
                    attendeeStatus.isCheckout = false
                }
            }

            return attendeeStatus
        }
    }
}
