package com.garrobex.stratuscheckin.main.data

import android.content.Context

/**
 * Single shared helper: the constructor is private, so instances come only from getInstance.
 */
class StratusDBHelper private constructor(context: Context) :
    DbHelper {

    companion object{
        /**
         * Holds the one instance once getInstance has run; it stays null until the first call.
         */
        private var instance: StratusDBHelper? = null

        /**
         * Lower bound of the mobile session id range. Both bounds fit in a 32-bit Int, whose
         * maximum is 2,147,483,647, so raising MAX by more than about 147 million would overflow
         * Int.
         */
        val SESSION_ID_MOBILE_MIN = 1000000000
        /**
         * Upper bound of the mobile session id range, with a span of exactly 1,000,000,000 between
         * the two bounds.
         */
        val SESSION_ID_MOBILE_MAX = 2000000000
        val EMPLOYEE_DB_TIME_TRACK_NAME = "SC_DB_Time_Track"

        /** GLOBAL VARIABLES
         *
         */
        lateinit var SESSION_LIST_DB_NAME: String
            /**
             * Reading any of these lateinit names before assignment throws
             * UninitializedPropertyAccessException. The private setter means only code inside this
             * companion can assign them, so callers get read-only access.
             */
            private set
        lateinit var EQUIPMENT_STATUS_DB_PATH: String
            private set
        lateinit var EMPLOYEE_DB_PATH: String
            private set
        lateinit var SESSIONS_DB_PATH: String
            private set
        lateinit var RECORDS_DB_NAME: String
            private set
        lateinit var ZIP_OFFLINE_DB_TIME_TRACK_NAME: String
            private set
        lateinit var THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME: String
            private set
        lateinit var ZIP_THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME: String
            private set
        lateinit var THIS_DAY_ATTENDEE_DB_NAME: String
            private set
        lateinit var ZIP_THIS_DAY_ATTENDEE_DB_NAME: String
            private set
        lateinit var THIS_DAY_DOWNLOAD_ATTENDEE_DB_PATH: String
            private set
        lateinit var ZIP_THIS_DOWNLOAD_DAY_ATTENDEE_DB_PATH: String
            private set
        lateinit var THIS_DAY_UPLOAD_ATTENDEE_DB_PATH: String
            private set
        lateinit var ZIP_THIS_DAY_UPLOAD_ATTENDEE_DB_PATH: String
            private set
        lateinit var BULK_SCANS_DB_NAME: String
            private set
        lateinit var ZIP_BULK_SCANS_DB_NAME: String
            private set
        lateinit var ATTENDEE_STATUS_DB_NAME: String
            private set
        lateinit var RECORDS_DB_PATH: String
            private set
        lateinit var ZIP_OFFLINE_DB_PATH: String
            private set
        lateinit var BULK_SCANS_DB_PATH: String
            private set
        lateinit var ZIP_SCANS_DB_PATH: String
            private set
        lateinit var ATTENDEE_STATUS_DB_PATH: String
            private set
        lateinit var DATE_FORMAT: String
            private set
        lateinit var EMERGENCY_DATE_FORMAT: String
            private set
        lateinit var RECORDS_TABLE_NAME: String
            private set
        lateinit var EMPLOYEE_TIME_TRACK_TABLE_NAME: String
            private set
        lateinit var EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID: String
            private set
        lateinit var EMPLOYEE_TIME_TRACK_COLUMN_NAME: String
            private set
        lateinit var EMPLOYEE_TIME_TRACK_COLUMN_PIC: String
            private set
        lateinit var EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME: String
            private set
        lateinit var EMPLOYEE_TIME_TRACK_COLUMN_STATUS: String
            private set
        lateinit var EMPLOYEE_TIME_TRACK_COLUMN_COMPANY: String
            private set
        lateinit var EMPLOYEE_TIME_TRACK_COLUMN_DEPARTMENT: String
            private set
        lateinit var EMPLOYEE_TIME_TRACK_COLUMN_EMPLOYEE_NUMBER: String
            private set
        lateinit var EMPLOYEE_TIME_TRACK_COLUMN_EMAIL: String
            private set
        lateinit var EMPLOYEE_TIME_TRACK_COLUMN_PHONE: String
            private set
        lateinit var EMPLOYEE_TIME_TRACK_COLUMN_NOTES: String
            private set

        lateinit var EMPLOYEE_TIME_TRACK_COLUMN_TITLE: String
            private set

        //class table
        lateinit var CLASS_TABLE_CLASSES: String
            private set
        lateinit var CLASS_COLUMN_CLASS_ID: String
            private set
        lateinit var CLASS_COLUMN_CLASS_NAME: String
            private set
        lateinit var CLASS_COLUMN_START_DATE_TIME: String
            private set
        lateinit var CLASS_COLUMN_CLOSE_DATE_TIME: String
            private set
        lateinit var CLASS_COLUMN_TIMEZONE: String
            private set
        lateinit var CLASS_COLUMN_TIMEZONE_NAME: String
            private set
        lateinit var CLASS_COLUMN_REQUIRE_CHECK_OUT: String
            private set
        lateinit var CLASS_COLUMN_WALKUP: String
            private set
        lateinit var CLASS_COLUMN_LATENESS: String
            private set
        lateinit var CLASS_COLUMN_TYPE: String
            private set
        lateinit var CLASS_COLUMN_ASSIGNED: String
            private set
        lateinit var CLASS_COLUMN_HIDDEN: String
            private set
        lateinit var CLASS_COLUMN_SESSION_IS_HIDDEN: String
            private set
        lateinit var CLASS_COLUMN_SESSION_IS_HIDDEN_STARTUS_IO: String
            private set
        lateinit var CLASS_COLUMN_REQUIRE_PIN: String
            private set
        lateinit var CLASS_COLUMN__PIN_CODE: String
            private set
        lateinit var CLASS_COLUMN_CUSTOM_PROMPT_ID: String
            private set
        lateinit var OFFLINE_CLASS_COLUMN_AUTO_CHECKOUT_INTERVAL: String
            private set

        //class roster table
        lateinit var CLASS_TABLE_CLASS_ROSTER: String
            private set
        lateinit var CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID: String
            private set
        lateinit var CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY: String
            private set
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_NAME():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_TITLE():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_TITLE }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_PHONE():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_PHONE }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_NOTES():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_NOTES }
        fun getCLASS_TABLE_CLASS_ROSTER_COLUMN_FIRST_NAME():String{ return CLASS_TABLE_CLASS_ROSTER_COLUMN_FIRST_NAME }
        fun getTEMP_CLASS_TABLE_CLASS_ROSTER_COLUMN_IS_MOBILE_SESSION_ID():String{ return TEMP_CLASS_TABLE_CLASS_ROSTER_COLUMN_IS_MOBILE_SESSION_ID}

        //OFFLINE RECORD DATA
        lateinit var OFFLINE_RECORDS_TABLE_NAME: String
            private set

        /**
         * Record column accessors. Each call reads the field again, so a later reassignment shows
         * up without re-fetching.
         */
        fun getRECORDS_COLUMN_SESSION_ID():String{ return RECORDS_COLUMN_SESSION_ID}
        fun getRECORDS_COLUMN_MESSAGE():String{ return RECORDS_COLUMN_MESSAGE}
        fun getRECORDS_COLUMN_ORG_ID():String{ return RECORDS_COLUMN_ORG_ID}
        fun getRECORDS_COLUMN_COMMENT():String{ return RECORDS_COLUMN_COMMENT }
        fun getRECORDS_COLUMN_UPLOADED():String{ return RECORDS_COLUMN_UPLOADED}
        fun getCOLUMN_CHECKIN():String{ return COLUMN_CHECKIN}
        fun getCOLUMN_CHECKOUT():String{ return COLUMN_CHECKOUT}

        /**
         * Unlike the names above, these two maps have public setters, so any caller may replace
         * them. Reading either one before its first assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var columnMapping: Map<String, String>
        lateinit var columnVisibility: Map<String, Boolean>

        /**FOR BULK SCAN
         */
        fun getBULK_DB_RESPONSE_TABLE_NAME():String{ return BULK_DB_RESPONSE_TABLE_NAME }
        fun getBULK_DB_RESPONSE_TIMESTAMP():String{ return BULK_DB_RESPONSE_TIMESTAMP }
        fun getBULK_DB_RESPONSE_BADGE_ID():String{ return BULK_DB_RESPONSE_BADGE_ID }
        fun getBULK_DB_RESPONSE_COMMENT():String{ return BULK_DB_RESPONSE_COMMENT }
        fun getBULK_DB_RESPONSE_UPLOADED():String{ return BULK_DB_RESPONSE_UPLOADED }

        /**GETTERS
         */
        fun getTHIS_DAY_ATTENDEE_TABLE():String{ return THIS_DAY_ATTENDEE_TABLE }
        fun getTHIS_DAY_ATTENDEE_COLUMN_NAME():String{ return THIS_DAY_ATTENDEE_COLUMN_NAME }
        fun getTHIS_DAY_ATTENDEE_COLUMN_BADGE_ID():String{ return THIS_DAY_ATTENDEE_COLUMN_BADGE_ID }
        fun getTHIS_DAY_ATTENDEE_COLUMN_CHECK_IN():String{ return THIS_DAY_ATTENDEE_COLUMN_CHECK_IN }
        fun getTHIS_DAY_ATTENDEE_COLUMN_CHECK_OUT():String{ return THIS_DAY_ATTENDEE_COLUMN_CHECK_OUT }
        fun getTHIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_IN():String{ return THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_IN }
        fun getTHIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_OUT():String{ return THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_OUT }
        fun getTHIS_DAY_ATTENDEE__SEND_TO_SERVER_TABLE():String{ return THIS_DAY_ATTENDEE__SEND_TO_SERVER_TABLE }
        fun getTHIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID():String{ return THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID }
        fun getTHIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP():String{ return THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP }
        fun getTHIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID():String{ return THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID }

        fun getCLASS_TABLE_VISIBILITY():String{ return CLASS_TABLE_VISIBILITY }
        fun getCLASS_TABLE_VISIBILITY_COLUMNS_HEADER():String{ return CLASS_TABLE_VISIBILITY_COLUMNS_HEADER }
        fun getCLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY():String{ return CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY }
        fun getCLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN():String{ return CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN }
        /**
         * Creates the instance on the first call only. Later calls return that same object and
         * ignore ctx, so the Context given first is the one the helper was built with.
         */
        fun getInstance(ctx: Context): StratusDBHelper {
            if (instance == null) {
                instance = StratusDBHelper(ctx)
            }
            // The cast unwraps the nullable property, because Kotlin cannot smart-cast a mutable
            // var property after the null check.
            return instance as StratusDBHelper
        }

    }
}
