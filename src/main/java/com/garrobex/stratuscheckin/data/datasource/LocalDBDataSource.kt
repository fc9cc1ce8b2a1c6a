package com.garrobex.stratuscheckin.data.datasource

import android.content.Context
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.utils.FileManager
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import timber.log.Timber

/**
 * A single app-wide instance serves all six repository interfaces, so every repository shares the
 * helpers and the mutex below.
 */
@Singleton
class LocalDBDataSource @Inject constructor(@ApplicationContext val context: Context, val fileManager: FileManager) :
    EmployeeRepository,CustomPromptRepository, EventRepository, RecordRepository,
    GeofenceRepository, EquipmentRepository {
    /**
     * Each helper is nullable and starts as null, so callers must handle the case where no
     * database has been opened.
     */
    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Image: SQLiteHelper? = null
    private var m_sqlDB_Sessions: SQLiteHelper? = null
    private var m_sqlRecordsDB: SQLiteHelper? = null
    /**
     * A coroutine Mutex is not reentrant, so a coroutine already holding it must not lock it again
     * or it suspends forever.
     */
    val mutex = Mutex()


    /**
     * This tests only that the file exists, so an empty or unreadable database still returns true.
     */
    override suspend fun isEmployeePresent(): Boolean {
        val isFilePresent = fileManager.isFilePresent(path = fileManager.employeeDBPath)
        Timber.i("DB isEmployeePresent %b\n", isFilePresent)
        return isFilePresent
    }

    /**
     * Events are backed by the sessions database file, which is why the log text says SessionDB.
     */
    override suspend fun isEventsDBPresent(): Boolean {
        val isFilePresent = fileManager.isFilePresent(path = fileManager.sessionDBPath)
        Timber.i("DB isSessionDBPresent %b\n", isFilePresent)
        return isFilePresent
    }

    override suspend fun isRecordsDBPresent(): Boolean {
        val isFilePresent = fileManager.isFilePresent(path = fileManager.recordDBPath)
        Timber.i("DB isRecordsDBPresent %b\n", isFilePresent)
        return isFilePresent
    }

    override suspend fun getImage(
        orgId: String,
        email: String,
        deviceId: String,
        imageName: String
    ): Resource<File> {
        TODO("Not yet implemented")
    }

    companion object {

        //Employee DB file
        private const val EMPLOYEE_DB_TIME_TRACK_NAME = "Employee_DB_TimeTrack.sql"
        private const val EMPLOYEE_TIME_TRACK_TABLE_NAME = "main"
        private const val EMPLOYEE_TIME_TRACK_COLUMN_NAME = "Name"
        const val EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID = "Badge_ID"
        private const val EMPLOYEE_TIME_TRACK_COLUMN_PIC = "Picture_URL"
        private const val EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME = "First_Name"
        private const val EMPLOYEE_TIME_TRACK_COLUMN_STATUS = "Status"
        private const val EMPLOYEE_TIME_TRACK_COLUMN_COMPANY = "Company"
        private const val EMPLOYEE_TIME_TRACK_COLUMN_DEPARTMENT = "Department"
        private const val EMPLOYEE_TIME_TRACK_COLUMN_EMPLOYEE_NUMBER = "Employee_Number"
        private const val EMPLOYEE_TIME_TRACK_COLUMN_EMAIL = "Email"
        private const val EMPLOYEE_TIME_TRACK_COLUMN_PHONE = "Phone"
        private const val EMPLOYEE_TIME_TRACK_COLUMN_NOTES = "Notes"
        private const val EMPLOYEE_TIME_TRACK_COLUMN_TITLE = "Title"

        const val PERSIST_HEADER_WALKUP = "walkup"
        const val PERSIST_HEADER_LATE = "late"
        const val PERSIST_HEADER_TIMESTAMP = "timestamp"
        const val PERSIST_HEADER_REJECTED = "rejected"
        /**
         * This shares the value CardID with RECORDS_COLUMN_BADGE_ID and BULK_DB_RESPONSE_BADGE_ID.
         * Changing one alone breaks the header-to-column match.
         */
        const val PERSIST_HEADER_BADGE_ID = "CardID"

        /**
         * The pattern contains no colons or spaces, so the formatted text can be used inside a
         * file name.
         */
        private const val EMERGENCY_DATE_FORMAT = "yyyy-MM-dd_HH-mm-ss"

        //Sessions file
        private const val SESSION_LIST_DB_NAME = "SessionListDB.sql"

        //Upload archives and attendance files
        private const val ZIP_OFFLINE_DB_TIME_TRACK_NAME = "OfflineUpdates.zip"
        /**
         * Each attendance and bulk-scan .sql name has a matching .zip name below.
         */
        private const val THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME = "AttendanceForThisDay.sql"
        private const val ZIP_THIS_DAY_ATTENDEE_DB_TIME_TRACK_NAME = "AttendanceForThisDay.zip"
        private const val THIS_DAY_ATTENDEE_DB_NAME = "Attendance.sql"
        private const val ZIP_THIS_DAY_ATTENDEE_DB_NAME = "Attendance.zip"
        private const val BULK_SCANS_DB_NAME = "BulkScans.sql"
        private const val ZIP_BULK_SCANS_DB_NAME = "BulkScans.zip"

        //Sessions DB table definitions
        const val CLASS_COLUMN_ATTENDEE_LIMIT = "Occupancy_Limit"
        const val CLASS_COLUMN_RECORD_GPS = "Record_GPS"

        private const val CLASS_TABLE_CLASSES = "Sessions"
        private const val CLASS_COLUMN_CLASS_ID = "Session_ID"
        private const val CLASS_COLUMN_CLASS_NAME = "Session_Name"
        private const val CLASS_COLUMN_START_DATE_TIME = "Start_Datetime"
        private const val CLASS_COLUMN_CLOSE_DATE_TIME = "Close_Datetime"
        private const val CLASS_COLUMN_TIMEZONE = "Timezone"
        private const val CLASS_COLUMN_TIMEZONE_NAME = "Timezone_Name"

        private const val CLASS_COLUMN_REQUIRE_CHECK_OUT = "Require_Check_Out"
        private const val CLASS_COLUMN_WALKUP = "Walkup"
        private const val CLASS_COLUMN_LATENESS = "Lateness"
        private const val CLASS_COLUMN_TYPE = "Type"

        private const val CLASS_COLUMN_ASSIGNED = "Assigned"

        private const val CLASS_COLUMN_HIDDEN = "Hidden"
        /**
         * Two columns mark a session hidden: this one and Hidden, which is given twice under two
         * constants with the same value.
         */
        private const val CLASS_COLUMN_SESSION_IS_HIDDEN = "Roster_Member_App"
        private const val CLASS_COLUMN_SESSION_IS_HIDDEN_STARTUS_IO = "Hidden"
        private const val CLASS_COLUMN_REQUIRE_PIN = "Require_Pin"
        private const val CLASS_COLUMN__PIN_CODE = "Pin_Code"
        /**
         * This value equals CLASS_TABLE_CUSTOM_PROMPTS_PROMPT_ID and
         * RECORDS_COLUMN_CUSTOM_ROMPT_ID. It is the key that joins sessions, prompts and records,
         * so keep all three in step.
         */
        private const val CLASS_COLUMN_CUSTOM_PROMPT_ID = "custom_prompt_id"
        const val CLASS_TABLE_CUSTOM_PROMPTS = "Custom_Prompts"
        const val CLASS_TABLE_CUSTOM_PROMPTS_PROMPT_ID = "custom_prompt_id"
        const val CLASS_TABLE_CUSTOM_PROMPTS_NAME = "name"
        const val CLASS_TABLE_CUSTOM_PROMPTS_VALUES = "input_parameters"
        const val CLASS_TABLE_CUSTOM_PROMPTS_TEXT_PROMPT = "text_prompt"
        const val CLASS_TABLE_CUSTOM_PROMPTS_USER_INPUT = "user_input"
        const val CLASS_TABLE_CUSTOM_PROMPTS_PLACEMENT = "placement"

        private const val OFFLINE_CLASS_COLUMN_AUTO_CHECKOUT_INTERVAL: String =
            "Auto_Checkout_Interval"

        /**
         * This matches CLASS_TABLE_GEOFENCE_GEOFENCE_ID, linking a session to its Geofencing row.
         */
        private const val CLASS_GEOFENCE_ID = "geofence_id"

        private const val CLASS_TABLE_CLASS_ROSTER = "Session_Roster"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID = "Session_ID"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY = "Company"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME = "Name"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID = "Badge_ID"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER = "Employee_Number"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT = "Department"

        private const val CLASS_TABLE_GEOFENCE = "Geofencing"
        private const val CLASS_TABLE_GEOFENCE_GEOFENCE_ID = "geofence_id"
        private const val CLASS_TABLE_GEOFENCE_NAME = "name"
        private const val CLASS_TABLE_GEOFENCE_TYPE = "type"
        private const val CLASS_TABLE_GEOFENCE_COORDINATES = "coordinates"

        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_TITLE = "Title"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL = "Email"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_PHONE = "Phone"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_NOTES = "Notes"
        private const val CLASS_TABLE_CLASS_ROSTER_COLUMN_FIRST_NAME = "First_Name"

        private const val TEMP_CLASS_TABLE_CLASS_ROSTER_COLUMN_IS_MOBILE_SESSION_ID = "IsMobileSessionId"

        //Records DB file
        private const val RECORDS_DB_NAME = "RecordsDB.sql"
        /**
         * The records, offline records and bulk response tables are all named Scans. Which one a
         * query reaches depends on the database file it runs against.
         */
        private const val RECORDS_TABLE_NAME = "Scans"
        const val RECORDS_COLUMN_SESSION_NAME = "Class_Name"

        const val RECORDS_COLUMN_BADGE_ID = "CardID"
        const val RECORDS_COLUMN_TIMESTAMP = "Timestamp"
        const val RECORDS_COLUMN_LOCATION = "location"

        //Offline DB Records ADDITIONS
        private const val OFFLINE_RECORDS_TABLE_NAME = "Scans"
        private const val RECORDS_COLUMN_SESSION_ID = "Session_ID"
        const val RECORDS_COLUMN_CUSTOM_ROMPT_ID = "custom_prompt_id"
        /**
         * The constant name and the stored name differ. The column actually read and written is
         * equipment_item_status.
         */
        const val RECORDS_COLUMN_CUSTOM_PROMPT_STATUS = "equipment_item_status"
        const val RECORDS_COLUMN_CUSTOM_PROMPT_RESPONSE = "custom_prompt_response"
        private const val RECORDS_COLUMN_MESSAGE = "Message"
        private const val RECORDS_COLUMN_ORG_ID = "Organization_ID"
        private const val RECORDS_COLUMN_COMMENT = "Comment"
        private const val RECORDS_COLUMN_UPLOADED = "Uploaded"

        const val RECORDS_COLUMN_REJECTED = "Rejected"
        const val RECORDS_COLUMN_LATE = "Late"
        const val RECORDS_COLUMN_WALKUP = "Walkup"

        private const val COLUMN_CHECKIN = "Checkin"
        private const val COLUMN_CHECKOUT = "Checkout"

        private const val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN = "display_in_checkin"

        /**
         * These live in the companion object, so they are process-wide and reassignable rather
         * than per instance. Both start as empty maps.
         */
        private var columnMapping: Map<String, String> = HashMap()
        private var columnVisibility: Map<String, Boolean> = HashMap()

        private const val CLASS_TABLE_VISIBILITY = "columns_visibility"
        private const val CLASS_TABLE_VISIBILITY_COLUMNS_HEADER = "header"
        private const val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY = "display"

        private const val BULK_DB_RESPONSE_TABLE_NAME = "Scans"
        private const val BULK_DB_RESPONSE_TIMESTAMP = "Timestamp"
        private const val BULK_DB_RESPONSE_BADGE_ID = "CardID"
        private const val BULK_DB_RESPONSE_COMMENT = "Comment"
        private const val BULK_DB_RESPONSE_UPLOADED = "Uploaded"

        private const val THIS_DAY_ATTENDEE_TABLE = "Attendees"
        private const val THIS_DAY_ATTENDEE_COLUMN_NAME = "Name"
        private const val THIS_DAY_ATTENDEE_COLUMN_BADGE_ID = "Badge_ID"
        /**
         * SQLite treats column names case-insensitively, so CheckIn and Checkout need no common
         * casing.
         */
        private const val THIS_DAY_ATTENDEE_COLUMN_CHECK_IN = "CheckIn"
        private const val THIS_DAY_ATTENDEE_COLUMN_CHECK_OUT = "Checkout"
        private const val THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_IN = "IsMobileCheckIn"
        /**
         * The parentheses are part of the column name, so SQL must quote it as an identifier, e.g.
         * "IsMobileCheckout(optional)".
         */
        private const val THIS_DAY_ATTENDEE_COLUMN_IS_MOBILE_CHECK_OUT =
            "IsMobileCheckout(optional)"

        /**
         * This reuses the table name Attendees but with lower-case column names. It is told apart
         * from the table above only by the database file it lives in.
         */
        private const val THIS_DAY_ATTENDEE__SEND_TO_SERVER_TABLE = "Attendees"
        private const val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_BADGE_ID = "badge_id"
        private const val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_TIMESTAMP = "timestamp"
        private const val THIS_DAY_ATTENDEE__SEND_TO_SERVER_COLUMN_EVENT_ID = "event_id"
    }

}
