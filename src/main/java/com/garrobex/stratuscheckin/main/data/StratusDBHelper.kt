package com.garrobex.stratuscheckin.main.data

import android.content.Context
import com.garrobex.stratuscheckin.SQLiteHelper

/**
 * Keeps a separate SQLiteHelper for each database file. All of them start as null, so every use
 * must handle a helper that has not been opened yet.
 */
class StratusDBHelper(private val mContext: Context) : DbHelper {

    private var m_sqlAttendeeStatus: SQLiteHelper? = null

    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Image: SQLiteHelper? = null
    private var m_sqlDB_Sessions: SQLiteHelper? = null

    /**
     * Like the other helpers above, this one starts as null until it is assigned.
     */
    private var m_sqlRecordsDB: SQLiteHelper? = null

    companion object {
        /**
         * const vals are inlined into every caller at compile time, so changing one of these
         * strings requires recompiling the code that uses it.
         */
        const val CLASS_COLUMN_ATTENDEE_LIMIT = "Occupancy_Limit"
        const val CLASS_COLUMN_RECORD_GPS = "Record_GPS"

        // Custom prompts table and columns
        const val CLASS_TABLE_CUSTOM_PROMPTS = "Custom_Prompts"
        const val CLASS_TABLE_CUSTOM_PROMPTS_NAME = "name"
        const val CLASS_TABLE_CUSTOM_PROMPTS_PLACEMENT = "placement"
        const val CLASS_TABLE_CUSTOM_PROMPTS_PROMPT_ID = "custom_prompt_id"
        const val CLASS_TABLE_CUSTOM_PROMPTS_TEXT_PROMPT = "text_prompt"
        const val CLASS_TABLE_CUSTOM_PROMPTS_USER_INPUT = "user_input"
        /**
         * The constant is named VALUES, but the column in Custom_Prompts is "input_parameters".
         */
        const val CLASS_TABLE_CUSTOM_PROMPTS_VALUES = "input_parameters"

        /**
         * These header keys are lower-case, while the matching RECORDS_COLUMN_* values are
         * capitalised (late vs Late, timestamp vs Timestamp). Only the badge id is identical
         * ("CardID") in both sets, so they cannot be swapped where strings are compared exactly.
         */
        const val PERSIST_HEADER_BADGE_ID = "CardID"
        const val PERSIST_HEADER_LATE = "late"
        const val PERSIST_HEADER_REJECTED = "rejected"
        const val PERSIST_HEADER_TIMESTAMP = "timestamp"
        const val PERSIST_HEADER_WALKUP = "walkup"

        // History table columns
        const val RECORDS_COLUMN_BADGE_ID = "CardID"
        const val RECORDS_COLUMN_CUSTOM_PROMPT_RESPONSE = "custom_prompt_response"
        /**
         * The constant is named as a prompt status, but the column actually read and written is
         * "equipment_item_status".
         */
        const val RECORDS_COLUMN_CUSTOM_PROMPT_STATUS = "equipment_item_status"
        /**
         * This holds the same string as CLASS_TABLE_CUSTOM_PROMPTS_PROMPT_ID ("custom_prompt_id"),
         * so the records table and the Custom_Prompts table use the same column name for the
         * prompt id.
         */
        const val RECORDS_COLUMN_CUSTOM_ROMPT_ID = "custom_prompt_id"
        const val RECORDS_COLUMN_LATE = "Late"
        const val RECORDS_COLUMN_LOCATION = "location"
        const val RECORDS_COLUMN_REJECTED = "Rejected"
        /**
         * Session names are stored under the column "Class_Name", not a session-named column.
         */
        const val RECORDS_COLUMN_SESSION_NAME = "Class_Name"
        const val RECORDS_COLUMN_TIMESTAMP = "Timestamp"
        const val RECORDS_COLUMN_WALKUP = "Walkup"

        /**
         * Starts as null, and as a single var it can refer to at most one StratusDBHelper at a
         * time.
         */
        private var instance: StratusDBHelper? = null

        /**
         * Both maps start as null, so readers must handle the case where no mapping or visibility
         * data is loaded.
         */
        private var columnMapping: Map<String, String>? = null
        private var columnVisibility: Map<String, Boolean>? = null

        /**
         * These private vals have no initializer, so Kotlin requires each one to be assigned
         * exactly once before companion initialisation completes. After that they are read-only,
         * and this holds for every uninitialised val below.
         */
        private val SESSION_ID_MOBILE_MIN: Int
        private val SESSION_ID_MOBILE_MAX: Int

        // Database names
        private val EMPLOYEE_DB_TIME_TRACK_NAME: String
        private val SESSION_LIST_DB_NAME: String
        private val EQUIPMENT_STATUS_DB_PATH: String

        private val EMPLOYEE_DB_PATH: String
        private val SESSIONS_DB_PATH: String
        private val RECORDS_DB_NAME: String

        private val ZIP_OFFLINE_DB_TIME_TRACK_NAME: String

        // This day attendee database names
        private val THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME: String
        private val ZIP_THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME: String
        private val THIS_DAY_ATTENDEE_DB_NAME: String
        private val ZIP_THIS_DAY_ATTENDEE_DB_NAME: String
        private val THIS_DAY_DOWNLOAD_ATTENDEE_DB_PATH: String
        private val ZIP_THIS_DOWNLOAD_DAY_ATTENDEE_DB_PATH: String
        private val THIS_DAY_UPLOAD_ATTENDEE_DB_PATH: String
        private val ZIP_THIS_DAY_UPLOAD_ATTENDEE_DB_PATH: String

        // Bulk scan database names
        private val BULK_SCANS_DB_NAME: String
        private val ZIP_BULK_SCANS_DB_NAME: String

        // Attendee status database (late/rejected)
        private val ATTENDEE_STATUS_DB_NAME: String

        // Database paths
        private val RECORDS_DB_PATH: String
        private val ZIP_OFFLINE_DB_PATH: String
        private val BULK_SCANS_DB_PATH: String
        private val ZIP_SCANS_DB_PATH: String
        private val ATTENDEE_STATUS_DB_PATH: String

        // Date formats
        private val DATE_FORMAT: String
        private val EMERGENCY_DATE_FORMAT: String

        // History table
        private val RECORDS_TABLE_NAME: String

        // Time and attendance employee table and columns
        private val EMPLOYEE_TIME_TRACK_TABLE_NAME: String
        private val EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID: String
        private val EMPLOYEE_TIME_TRACK_COLUMN_NAME: String
        private val EMPLOYEE_TIME_TRACK_COLUMN_PIC: String
        private val EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME: String
        private val EMPLOYEE_TIME_TRACK_COLUMN_STATUS: String
        private val EMPLOYEE_TIME_TRACK_COLUMN_COMPANY: String
        private val EMPLOYEE_TIME_TRACK_COLUMN_DEPARTMENT: String
        private val EMPLOYEE_TIME_TRACK_COLUMN_EMPLOYEE_NUMBER: String
        private val EMPLOYEE_TIME_TRACK_COLUMN_EMAIL: String
        private val EMPLOYEE_TIME_TRACK_COLUMN_PHONE: String
        private val EMPLOYEE_TIME_TRACK_COLUMN_NOTES: String
        private val EMPLOYEE_TIME_TRACK_COLUMN_TITLE: String

        // Sessions table and columns
        private val CLASS_TABLE_CLASSES: String
        private val CLASS_COLUMN_CLASS_ID: String
        private val CLASS_COLUMN_CLASS_NAME: String
        private val CLASS_COLUMN_START_DATE_TIME: String
        private val CLASS_COLUMN_CLOSE_DATE_TIME: String
        private val CLASS_COLUMN_TIMEZONE: String
        private val CLASS_COLUMN_TIMEZONE_NAME: String
        private val CLASS_COLUMN_REQUIRE_CHECK_OUT: String
        private val CLASS_COLUMN_WALKUP: String
        private val CLASS_COLUMN_LATENESS: String
        private val CLASS_COLUMN_TYPE: String
        private val CLASS_COLUMN_ASSIGNED: String
        private val CLASS_COLUMN_HIDDEN: String
        private val CLASS_COLUMN_SESSION_IS_HIDDEN: String
        private val CLASS_COLUMN_SESSION_IS_HIDDEN_STARTUS_IO: String

        private val CLASS_COLUMN_REQUIRE_PIN: String
        private val CLASS_COLUMN__PIN_CODE: String
        private val CLASS_COLUMN_CUSTOM_PROMPT_ID: String
        private val OFFLINE_CLASS_COLUMN_AUTO_CHECKOUT_INTERVAL: String

        // Sessions attendance table and columns
        private val CLASS_TABLE_CLASS_ROSTER: String
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID: String
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY: String
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME: String
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID: String
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER: String
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT: String
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_TITLE: String
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL: String
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_PHONE: String
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_NOTES: String

        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_FIRST_NAME: String
        private val TEMP_CLASS_TABLE_CLASS_ROSTER_COLUMN_IS_MOBILE_SESSION_ID: String

        // Offline records table and columns
        private val OFFLINE_RECORDS_TABLE_NAME: String
        private val RECORDS_COLUMN_SESSION_ID: String
        private val RECORDS_COLUMN_MESSAGE: String
        private val RECORDS_COLUMN_ORG_ID: String
        private val RECORDS_COLUMN_COMMENT: String
        private val RECORDS_COLUMN_UPLOADED: String

        //############################ Visibility Column Names #############################
        private val COLUMN_CHECKIN: String
        private val COLUMN_CHECKOUT: String
        private val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN: String

        private val CLASS_TABLE_VISIBILITY: String
        private val CLASS_TABLE_VISIBILITY_COLUMNS_HEADER: String
        private val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY: String

        //############################ Bulk  Table & Column Names ###########################################
        private val BULK_DB_RESPONSE_TABLE_NAME: String
        private val BULK_DB_RESPONSE_TIMESTAMP: String
        private val BULK_DB_RESPONSE_BADGE_ID: String
        private val BULK_DB_RESPONSE_COMMENT: String
        private val BULK_DB_RESPONSE_UPLOADED: String

        //############################# This Day Attendee Table & Column Names #############################
        //------------------- ThisDayAttendee Table and Columns
        private val THIS_DAY_ATTENDEE_TABLE: String
        private val THIS_DAY_ATTENDEE_COLUMN_NAME: String
        private val THIS_DAY_ATTENDEE_COLUMN_BADGE_ID: String
        private val THIS_DAY_ATTENDEE_COLUMN_CHECK_IN: String
        private val THIS_DAY_ATTENDEE_COLUMN_CHECK_OUT: String
        private val THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_IN: String
        private val THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_OUT: String

        //-------------------- ThisDayAttendee__Send_To_Server_ Table and Columns
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_TABLE: String
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID: String
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP: String
        private val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID: String
    }
}
