package com.garrobex.stratuscheckin.data.datasource

import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class LocalDBDataSource : EmployeeRepository, CustomPromptRepository, EventRepository, RecordRepository, GeofenceRepository, EquipmentRepository {

    /**
     * These strings must match the column names in the database files exactly. Class_ID is used in
     * both tables, and the roster subquery joins on it.
     */
    companion object {
        private val EMPLOYEE_TIME_TRACK_TABLE_NAME = "Employee_Time_Track"
        private val EMPLOYEE_TIME_TRACK_COLUMN_NAME = "Name"

        private val CLASS_TABLE_CLASSES = "Classes"
        private val CLASS_COLUMN_CLASS_ID = "Class_ID"
        private val CLASS_COLUMN_CLASS_NAME = "Class_Name"
        private val CLASS_COLUMN_START_DATE_TIME = "Date_Time"
        private val CLASS_COLUMN_CLOSE_DATE_TIME = "Close_Checkin_Timestamp"
        private val CLASS_COLUMN_TIMEZONE = "Timezone"
        private val CLASS_COLUMN_REQUIRE_CHECK_OUT = "Require_Checkout"
        private val CLASS_COLUMN_WALKUP = "Walkup_Allowed"
        private val CLASS_COLUMN_LATENESS = "Late_After_Minutes"
        private val CLASS_COLUMN_TYPE = "Type"

        private val CLASS_TABLE_CLASS_ROSTER = "Class_Roster"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID = "Class_ID"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY = "Company"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME = "Name"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID = "Badge_ID"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER = "Employee_Number"
        private val CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT = "Department"
    }

    /**
     * Null until the matching open call succeeds.
     */
    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Sessions: SQLiteHelper? = null

    override suspend fun isEventsHeadersOk(): Boolean {
        Timber.i("DB isSessionsHeadersOk")
        openSessionsDB()

        if (m_sqlDB_Sessions != null) {
            val headerSource = m_sqlDB_Sessions!!.getHeader(CLASS_TABLE_CLASSES)
            val headerRoster = m_sqlDB_Sessions!!.getHeader(CLASS_TABLE_CLASS_ROSTER)

            // Session Table checks
            if (!(headerSource != null && headerSource.isNotEmpty() &&
                            headerSource!!.contains(CLASS_COLUMN_CLASS_ID) &&
                            headerSource!!.contains(CLASS_COLUMN_CLASS_NAME) &&
                            headerSource!!.contains(CLASS_COLUMN_START_DATE_TIME) &&
                            headerSource!!.contains(CLASS_COLUMN_CLOSE_DATE_TIME) &&
                            headerSource!!.contains(CLASS_COLUMN_TIMEZONE) &&
                            headerSource!!.contains(CLASS_COLUMN_REQUIRE_CHECK_OUT) &&
                            headerSource!!.contains(CLASS_COLUMN_WALKUP) &&
                            headerSource!!.contains(CLASS_COLUMN_LATENESS) &&
                            headerSource!!.contains(CLASS_COLUMN_TYPE)
                    )
            ) {
                return false
            }

            // Class Roster checks
            if (!(headerRoster != null && headerRoster.isNotEmpty() &&
                            headerRoster!!.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID) &&
                            headerRoster!!.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID) &&
                            headerRoster!!.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT) &&
                            headerRoster!!.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY) &&
                            headerRoster!!.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER) &&
                            headerRoster!!.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME)
                    )
            ) {
                return false
            }
        } else {
            // When the sessions database could not be opened, the headers count as not OK.
            return false
        }
        return true
    }

    suspend fun listOFSessionThatNotInRoster(): Array<String>? {
        openSessionsDB()
        // Class IDs from the classes table that have no entry in the roster table
        val sql = "SELECT $CLASS_COLUMN_CLASS_ID" +
                " FROM " + CLASS_TABLE_CLASSES +
                " WHERE NOT EXISTS (" +
                "SELECT * FROM " + CLASS_TABLE_CLASS_ROSTER +
                " WHERE " + CLASS_TABLE_CLASSES + "." + CLASS_COLUMN_CLASS_ID +
                " = " + CLASS_TABLE_CLASS_ROSTER + "." + CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID + ")"
        return m_sqlDB_Sessions!!.selectColumnUniqueValuesRaw(sql)
    }


    /**
     * Values come from the roster's Class_ID, so a class with no roster rows never appears here.
     */
    private suspend fun listOfSessionIDs(): Array<String>? {
        openSessionsDB()
        return m_sqlDB_Sessions!!.selectColumnUniqueValues(
            CLASS_TABLE_CLASS_ROSTER,
            CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID,
            null,
            false,
            null
        )
    }

    override suspend fun badgeNameMap(): Map<String, String>? {
        Timber.i("DB getBadgeNameMap")
        val result = HashMap<String, String>()

        // The helper is reused while it stays open; it is reopened only when absent or closed.
        if (m_sqlDB_Employee == null || !m_sqlDB_Employee!!.isOpened) {
            openEmployeeDB()
        }
        // Checked again because opening can fail, and that case returns null rather than an empty
        // map.
        if (m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened) {
            val cursor =
                m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", null, false)

            if (cursor != null) {
                Timber.i("DB getBadgeNameMap employee FOUND")

                while (cursor.moveToNext()) {

                    // A missing Name or Badge_ID column ends the loop on the first row, so the
                    // caller gets an empty map rather than null.
                    if (cursor.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_NAME) < 0 || cursor.getColumnIndex(
                            "Badge_ID"
                        ) < 0
                    ) {
                        break
                    }
                    val name =
                        cursor.getString(cursor.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_NAME))
                    val badgeID =
                        cursor.getString(cursor.getColumnIndex("Badge_ID"))
                    // A later row with the same badge ID replaces the earlier name. A null badge
                    // ID or name in any row throws here.
                    result[badgeID!!] = name!!
                }
                cursor.close()
            } else {
                // A null cursor also gives null, so callers can tell a failed read from an
                // employee table with no rows.
                return null
            }
        } else {
            return null
        }
        return result
    }


    override suspend fun allEvents(): Set<AttendeeEvent> {
        openSessionsDB()

        // A set, so rows that produce equal AttendeeEvent values collapse into one.
        val result = HashSet<AttendeeEvent>()

        val cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", null, false)

        if (cursor != null) {
            Timber.i("DB.getAllAttendeeEvents")
            while (cursor.moveToNext()) {
                val attendeeEvent = AttendeeEvent.createAttendeeClassRecord(cursor)
                result.add(attendeeEvent)
            }
            cursor.close()
        }
        return result
    }

}
