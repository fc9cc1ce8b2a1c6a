package com.garrobex.stratuscheckin.main.data

import android.content.Context
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.utils.FileManager
import java.util.HashMap

class StratusDBHelper private constructor(context: Context) : DbHelper {

    /**
     * Keeps the application context, so the helper never holds an Activity alive.
     */
    private val mContext: Context = context.applicationContext

    /**
     * Short-circuits: if the employee file is missing, the session file is never checked and its
     * log line does not appear.
     */
    override fun isAllNeededDBsPresent(): Boolean {
        return isEmployeePresent() && isSessionDBPresent()
    }

    /**
     * Same short-circuit as the presence check: the session headers are only checked once the
     * employee headers pass.
     */
    override fun isAllNeededDBHeadersOk(): Boolean {
        return isEmployeeHeadersOk() && isSessionsHeadersOk()
    }

    override fun isEmployeePresent(): Boolean {
        // Logs the result and returns it unchanged.
        return FileManager.isFilePresent(EMPLOYEE_DB_PATH).also { isPresent ->
            StratusApp.gLogger.putt("DB isEmployeePresent %b\n", isPresent)
        }
    }

    override fun isSessionDBPresent(): Boolean {
        val present = FileManager.isFilePresent(SESSIONS_DB_PATH)
        StratusApp.gLogger.putt("DB isSessionDBPresent %b\n", present)
        return present
    }

    companion object {
        /**
         * These maps live in the companion, so every instance shares them. HashMap does no
         * locking, so concurrent writers must coordinate outside this class.
         */
        private var columnMapping: MutableMap<String, String> = HashMap()
        private var columnVisibility: MutableMap<String, Boolean> = HashMap()

        /**
         * The range spans 1000 ids, from 1000000 up to 1001000.
         */
        private val SESSION_ID_MOBILE_MIN = 1000000
        @SuppressWarnings("unused")
        private val SESSION_ID_MOBILE_MAX = 1001000
        private val EMPLOYEE_DB_TIME_TRACK_NAME = "Employee_DB_TimeTrack.sql"
        private val SESSION_LIST_DB_NAME = "SessionListDB.sql"
        // Paths below contain "null" in place of the directory when external storage is unavailable
        private val EQUIPMENT_STATUS_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' + Constants.ROSTER_NAME + "/EquipmentStatus.sql"
        /**
         * Every path is built once, when the companion is first loaded, and is not rebuilt
         * afterwards. If external storage is unavailable at that moment, the path stays that way
         * for the rest of the process. StratusApp.context must already be set before any member of
         * this class is first touched.
         */
        private val EMPLOYEE_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + EMPLOYEE_DB_TIME_TRACK_NAME
        private val SESSIONS_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + SESSION_LIST_DB_NAME
        private val RECORDS_DB_NAME = "RecordsDB.sql"
        private val ZIP_OFFLINE_DB_TIME_TRACK_NAME = "OfflineUpdates.zip"
        private val THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME = "AttendanceForThisDay.sql"
        private val ZIP_THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME = "AttendanceForThisDay.zip"
        private val THIS_DAY_ATTENDEE_DB_NAME = "Attendance.sql"
        private val ZIP_THIS_DAY_ATTENDEE_DB_NAME = "Attendance.zip"
        private val THIS_DAY_DOWNLOAD_ATTENDEE_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME
        private val ZIP_THIS_DOWNLOAD_DAY_ATTENDEE_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + ZIP_THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME
        private val THIS_DAY_UPLOAD_ATTENDEE_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + THIS_DAY_ATTENDEE_DB_NAME
        private val ZIP_THIS_DAY_UPLOAD_ATTENDEE_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + ZIP_THIS_DAY_ATTENDEE_DB_NAME
        private val BULK_SCANS_DB_NAME = "BulkScans.sql"
        private val ZIP_BULK_SCANS_DB_NAME = "BulkScans.zip"
        private val ATTENDEE_STATUS_DB_NAME = "AttendeeStatus.sql"

        private val RECORDS_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + RECORDS_DB_NAME
        private val ZIP_OFFLINE_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + ZIP_OFFLINE_DB_TIME_TRACK_NAME
        private val BULK_SCANS_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + BULK_SCANS_DB_NAME
        private val ZIP_SCANS_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + ZIP_BULK_SCANS_DB_NAME
        private val ATTENDEE_STATUS_DB_PATH = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' +
                Constants.ROSTER_NAME + '/' + ATTENDEE_STATUS_DB_NAME

        private val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
        /**
         * Uses underscores and hyphens instead of a space and colons. For example, the time part
         * reads HH-mm-ss rather than HH:mm:ss.
         */
        private val EMERGENCY_DATE_FORMAT = "yyyy-MM-dd_HH-mm-ss"


        private val RECORDS_TABLE_NAME = "Scans"

        private val EMPLOYEE_TIME_TRACK_TABLE_NAME = "main"
        private val EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID = "Badge_ID"
        private val EMPLOYEE_TIME_TRACK_COLUMN_NAME = "Name"
        private val EMPLOYEE_TIME_TRACK_COLUMN_PIC = "Picture_URL"
        private val EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME = "First_Name"
        private val EMPLOYEE_TIME_TRACK_COLUMN_STATUS = "Status"
        private val EMPLOYEE_TIME_TRACK_COLUMN_COMPANY = "Company"
        private val EMPLOYEE_TIME_TRACK_COLUMN_DEPARTMENT = "Department"
        private val EMPLOYEE_TIME_TRACK_COLUMN_EMPLOYEE_NUMBER = "Employee_Number"
        private val EMPLOYEE_TIME_TRACK_COLUMN_EMAIL = "Email"
        private val EMPLOYEE_TIME_TRACK_COLUMN_PHONE = "Phone"
        private val EMPLOYEE_TIME_TRACK_COLUMN_NOTES = "Notes"
        private val EMPLOYEE_TIME_TRACK_COLUMN_TITLE = "Title"

        private val CLASS_TABLE_CLASSES = "Sessions"
        private val CLASS_COLUMN_CLASS_ID = "Session_ID"
        private val CLASS_COLUMN_CLASS_NAME = "Session_Name"
        private val CLASS_COLUMN_START_DATE_TIME = "Start_Datetime"
        private val CLASS_COLUMN_CLOSE_DATE_TIME = "Close_Datetime"
        private val CLASS_COLUMN_TIMEZONE = "Timezone"
        private val CLASS_COLUMN_TIMEZONE_NAME = "Timezone_Name"
        private val CLASS_COLUMN_REQUIRE_CHECK_OUT = "Require_Check_Out"
        private val CLASS_COLUMN_WALKUP = "Walkup"
        private val CLASS_COLUMN_LATENESS = "Lateness"
        private val CLASS_COLUMN_TYPE = "Type"
        private val CLASS_COLUMN_ASSIGNED = "Assigned"
        private val CLASS_COLUMN_HIDDEN = "Hidden"
        /**
         * Despite its name, this maps to "Roster_Member_App".
         * CLASS_COLUMN_SESSION_IS_HIDDEN_STARTUS_IO and CLASS_COLUMN_HIDDEN both map to "Hidden".
         */
        private val CLASS_COLUMN_SESSION_IS_HIDDEN = "Roster_Member_App"
        private val CLASS_COLUMN_SESSION_IS_HIDDEN_STARTUS_IO = "Hidden"
        private val CLASS_COLUMN_REQUIRE_PIN = "Require_Pin"
        private val CLASS_COLUMN__PIN_CODE = "Pin_Code"
        private val CLASS_COLUMN_CUSTOM_PROMPT_ID = "custom_prompt_id"
        private val OFFLINE_CLASS_COLUMN_AUTO_CHECKOUT_INTERVAL = "Auto_Checkout_Interval"

        private val CLASS_TABLE_CLASS_ROSTER = "Session_Roster"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID = "Session_ID"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY = "Company"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME = "Name"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID = "Badge_ID"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER = "Employee_Number"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT = "Department"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_TITLE = "Title"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL = "Email"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_PHONE = "Phone"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_NOTES = "Notes"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_FIRST_NAME = "First_Name"
        private val TEMP_CLASS_TABLE_CLASS_ROSTER_COLUMN_IS_MOBILE_SESSION_ID = "IsMobileSessionId"

        /**
         * Several table constants are "Scans". Each one belongs to a different database file, so
         * the table name alone does not identify which file is meant.
         */
        private val OFFLINE_RECORDS_TABLE_NAME = "Scans"
        private val RECORDS_COLUMN_SESSION_ID = "Session_ID"
        private val RECORDS_COLUMN_MESSAGE = "Message"
        private val RECORDS_COLUMN_ORG_ID = "Organization_ID"

        private val RECORDS_COLUMN_COMMENT = "Comment"
        private val RECORDS_COLUMN_UPLOADED = "Uploaded"

        private val COLUMN_CHECKIN = "Checkin"
        private val COLUMN_CHECKOUT = "Checkout"

        private val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN = "display_in_checkin"
        private val CLASS_TABLE_VISIBILITY = "columns_visibility"
        private val CLASS_TABLE_VISIBILITY_COLUMNS_HEADER = "header"
        private val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY = "display"

        /**
         * This is the "Scans" table inside the bulk scans file, where the badge column is "CardID"
         * rather than "Badge_ID".
         */
        private val BULK_DB_RESPONSE_TABLE_NAME = "Scans"
        private val BULK_DB_RESPONSE_TIMESTAMP = "Timestamp"
        private val BULK_DB_RESPONSE_BADGE_ID = "CardID"
        private val BULK_DB_RESPONSE_COMMENT = "Comment"
        private val BULK_DB_RESPONSE_UPLOADED = "Uploaded"

        private val THIS_DAY_ATTENDEE_TABLE = "Attendees"
        private val THIS_DAY_ATTENDEE_COLUMN_NAME = "Name"
        private val THIS_DAY_ATTENDEE_COLUMN_BADGE_ID = "Badge_ID"
        private val THIS_DAY_ATTENDEE_COLUMN_CHECK_IN = "CheckIn"
        private val THIS_DAY_ATTENDEE_COLUMN_CHECK_OUT = "Checkout"
        private val THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_IN = "IsMobileCheckIn"
        /**
         * The column name literally contains parentheses, so it must be quoted in SQL.
         */
        private val THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_OUT = "IsMobileCheckout(optional)"

        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_TABLE = "Attendees"
        /**
         * This table uses lowercase snake-case column names, unlike the "Badge_ID" style in the
         * downloaded attendee table. The two sets must not be swapped.
         */
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID = "badge_id"
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP = "timestamp"
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID = "event_id"
    }
}
