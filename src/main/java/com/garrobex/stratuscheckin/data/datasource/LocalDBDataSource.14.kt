package com.garrobex.stratuscheckin.data.datasource

import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import javax.inject.Singleton

/**
 * An injector that honours javax.inject scoping hands out one shared instance.
 */
@Singleton
class LocalDBDataSource : EmployeeRepository, CustomPromptRepository, EventRepository, RecordRepository,
    GeofenceRepository, EquipmentRepository {

    /**
     * These are plain val properties, not const val, so they are read through getters and cannot
     * appear in annotation arguments.
     */
    companion object {

        /**
         * Companion state is shared by the whole process, and reassigning the var replaces the map
         * for every reader. mutableMapOf keeps insertion order.
         */
        var columnMapping: MutableMap<String, String> = mutableMapOf()

        /**
         * Process-wide like columnMapping; the two maps are separate, so a key added to one is not
         * added to the other.
         */
        var columnVisibility: MutableMap<String, Boolean> = mutableMapOf()

        //EMPLOYEE
        val EMPLOYEE_DB_TIME_TRACK_NAME = "employee_db_time_track"
        val SESSION_LIST_DB_NAME = "session_list"
        val RECORDS_DB_NAME = "records_db"
        /**
         * Equals EMPLOYEE_DB_TIME_TRACK_NAME plus ".zip"; change both together.
         */
        val ZIP_OFFLINE_DB_TIME_TRACK_NAME = "employee_db_time_track.zip"
        val THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME = "current_attendees_db"
        val ZIP_THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME = "current_attendees_db.zip"
        val THIS_DAY_ATTENDEE_DB_NAME = "current_attendees"
        /**
         * Same file name as ZIP_THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME, so both refer to one
         * archive; it is not THIS_DAY_ATTENDEE_DB_NAME plus ".zip".
         */
        val ZIP_THIS_DAY_ATTENDEE_DB_NAME = "current_attendees_db.zip"
        val BULK_SCANS_DB_NAME = "bulk_scans_db"
        val ZIP_BULK_SCANS_DB_NAME = "bulk_scans_db.zip"
        /**
         * Slash-separated day, month, four-digit year, 24-hour hour and minute; with no seconds,
         * two times in the same minute format identically.
         */
        val EMERGENCY_DATE_FORMAT = "dd/MM/yyyy/HH/mm"
        val RECORDS_TABLE_NAME = "records_table"

        //Employee table
        val EMPLOYEE_TIME_TRACK_TABLE_NAME =
            "employee_time_track"
        val EMPLOYEE_TIME_TRACK_COLUMN_NAME = "name"
        val EMPLOYEE_TIME_TRACK_COLUMN_PIC = "pic"
        val EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME =
            "first_name"
        val EMPLOYEE_TIME_TRACK_COLUMN_STATUS = "status"
        val EMPLOYEE_TIME_TRACK_COLUMN_EMAIL = "email"
        val EMPLOYEE_TIME_TRACK_COLUMN_PHONE = "phone"
        val EMPLOYEE_TIME_TRACK_COLUMN_NOTES = "notes"
        val EMPLOYEE_TIME_TRACK_COLUMN_TITLE = "title_"
        val EMPLOYEE_TIME_TRACK_COLUMN_COMPANY = "company"
        val EMPLOYEE_TIME_TRACK_COLUMN_DEPARTMENT =
            "department"
        val EMPLOYEE_TIME_TRACK_COLUMN_EMPLOYEE_NUMBER =
            "employee_number"

        //class table
        val CLASS_TABLE_CLASSES = "classes_table"
        val CLASS_COLUMN_CLASS_ID = "id"
        val CLASS_COLUMN_CLASS_NAME = "name"
        val CLASS_COLUMN_START_DATE_TIME =
            "start_date_time"
        val CLASS_COLUMN_CLOSE_DATE_TIME = "close_date_time"
        val CLASS_COLUMN_TIMEZONE = "timezone"
        val CLASS_COLUMN_TIMEZONE_NAME =
            "timezone_name"
        val CLASS_COLUMN_REQUIRE_CHECK_OUT =
            "require_check_out"
        val CLASS_COLUMN_WALKUP = "walkup"
        val CLASS_COLUMN_LATENESS = "lateness"
        val CLASS_COLUMN_TYPE = "type"
        val CLASS_COLUMN_ASSIGNED = "assigned"
        val CLASS_COLUMN_HIDDEN = "hidden"
        val CLASS_COLUMN_SESSION_IS_HIDDEN =
            "session_is_hidden"
        val CLASS_COLUMN_SESSION_IS_HIDDEN_STARTUS_IO =
            "session_is_hidden_status_io"
        val CLASS_COLUMN_REQUIRE_PIN = "require_PIN"
        val CLASS_COLUMN__PIN_CODE = "pin_code"
        val CLASS_COLUMN_CUSTOM_PROMPT_ID =
            "customForm"
        val OFFLINE_CLASS_COLUMN_AUTO_CHECKOUT_INTERVAL =
            "auto_checkout_interval"
        val CLASS_GEOFENCE_ID = "classGeoFenceId"

        //classroster table
        val CLASS_TABLE_CLASS_ROSTER = "classroster_table"
        val CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID =
            "badgeId"
        val CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID =
            "class_id"
        val CLASS_TABLE_CLASS_ROSTER_COLUMN_TITLE = "title"
        val CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME = "name"
        val CLASS_TABLE_CLASS_ROSTER_COLUMN_FIRST_NAME =
            "first_name"
        val CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT =
            "department"
        val CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER =
            "employee_number"
        val CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY = "company"
        val CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL = "email"
        val CLASS_TABLE_CLASS_ROSTER_COLUMN_PHONE = "phone"
        val CLASS_TABLE_CLASS_ROSTER_COLUMN_NOTES = "notes"

        //geofence table
        val CLASS_TABLE_GEOFENCE = "geofence_table"
        val CLASS_TABLE_GEOFENCE_GEOFENCE_ID = "geofence_id"
        val CLASS_TABLE_GEOFENCE_NAME = "name"
        val CLASS_TABLE_GEOFENCE_TYPE = "type"
        val CLASS_TABLE_GEOFENCE_COORDINATES = "coordinates"

        val CLASS_TABLE_VISIBILITY = "visibility"
        val CLASS_TABLE_VISIBILITY_COLUMNS_HEADER = "headers"
        val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY = "display"
        val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN = "displayCheckIn"
        val BULK_DB_RESPONSE_TABLE_NAME = "bulk_scan_db_response"
        val BULK_DB_RESPONSE_BADGE_ID = "badge_id"
        val BULK_DB_RESPONSE_TIMESTAMP = "timestamp"
        val BULK_DB_RESPONSE_UPLOADED = "uploaded"
        val BULK_DB_RESPONSE_COMMENT = "comment"
        /**
         * Same column name as RECORDS_COLUMN_SESSION_ID; renaming one without the other makes the
         * two tables use different column names.
         */
        val TEMP_CLASS_TABLE_CLASS_ROSTER_COLUMN_IS_MOBILE_SESSION_ID =
            "is_mobile_session_id"

        //records table
        val RECORDS_COLUMN_SESSION_ID = "is_mobile_session_id"
        val RECORDS_COLUMN_ORG_ID = "org_id"
        val RECORDS_COLUMN_UPLOADED = "uploaded"

        val OFFLINE_RECORDS_TABLE_NAME = "offline_records_table"

        /**
         * Camel-case "checkIn", unlike "check_in" in the attendee table, so neither name can stand
         * in for the other.
         */
        val COLUMN_CHECKIN = "checkIn"
        val COLUMN_CHECKOUT = "checkOut"
        val RECORDS_COLUMN_MESSAGE = "message"
        val RECORDS_COLUMN_COMMENT = "comment"
        val THIS_DAY_ATTENDEE_TABLE = "this_day_attendee_table"
        val THIS_DAY_ATTENDEE_COLUMN_NAME = "name"
        val THIS_DAY_ATTENDEE_COLUMN_BADGE_ID =
            "badge_id"
        val THIS_DAY_ATTENDEE_COLUMN_CHECK_IN =
            "check_in"
        val THIS_DAY_ATTENDEE_COLUMN_CHECK_OUT =
            "check_out"
        val THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_IN =
            "is_mobile_check_in"
        val THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_OUT =
            "is_mobile_check_out"
        val THIS_DAY_ATTENDEE__SEND_TO_SERVER_TABLE =
            "send_to_server_table"
        val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID = "badge_id"
        /**
         * Spelled "time_stamp" here but "timestamp" in the bulk response table, so the two column
         * constants are not interchangeable.
         */
        val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP = "time_stamp"
        val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID =
            "event_id"

    }

}
