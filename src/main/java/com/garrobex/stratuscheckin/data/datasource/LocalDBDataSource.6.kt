package com.garrobex.stratuscheckin.data.datasource

import android.database.Cursor
import android.database.DatabaseUtils
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.main.model.StratusGeofence
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import java.util.LinkedHashMap
import javax.inject.Singleton
import timber.log.Timber

/**
 * One object serves six repository interfaces, so all of them share the two database helpers
 * below.
 */
@Singleton
class LocalDBDataSource : EmployeeRepository,
    CustomPromptRepository,
    EventRepository,
    RecordRepository,
    GeofenceRepository,
    EquipmentRepository {

    /**
     * Both helpers start null and are opened on demand by openEmployeeDB and openSessionsDB.
     */
    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Sessions: SQLiteHelper? = null

    /**
     * Returns the first employee row whose Badge_ID equals badgeID, or null. The employee database
     * is closed on every return, so the next lookup reopens it.
     */
    override suspend fun isEmployeeExist(badgeID: String): Employee? {
        Timber.i("DB isEmployeeExist badgeID =%s\n", badgeID)
        var employee: Employee? = null

        // if there's a DB object, use local DB object to read
        if (m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened) {
            // sqlEscapeString wraps the value in single quotes and doubles any quote inside, so
            // O'Neil becomes 'O''Neil'.
            val selection = "Badge_ID = " + DatabaseUtils.sqlEscapeString(badgeID)
            val cursor: Cursor? = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", selection, false)
            cursor?.let {
                // When several rows share a badge, only the first is used.
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB isEmployeeExist found ")
                    employee = Employee.createEmployee(cursor)
                }
                cursor.close()
            }
        } else if (openEmployeeDB()) {
            val selection = "Badge_ID = " + DatabaseUtils.sqlEscapeString(badgeID)
            val cursor: Cursor? = m_sqlDB_Employee!!.selectCursor(CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID, "*", selection, false)
            cursor?.let {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB isEmployeeExist found 2")
                    employee = Employee.createEmployee(cursor)
                }
                cursor.close()
            }
        }
        // This runs even when nothing was found or the open failed.
        m_sqlDB_Employee?.closeDB()
        return employee
    }

    /**
     * Returns null when the database cannot be opened or no active employee has this email. Unlike
     * isEmployeeExist, the database is left open.
     */
    override suspend fun getEmployeeByEmail(email: String): Employee? {
        Timber.i("DB getEmployeeByEmail email =%s\n", email)
        openEmployeeDB()
        var employee: Employee? = null

        if (m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened) {
            // SQLite LIKE ignores ASCII case, so both the email and the 'Active' status match
            // regardless of letter case.
            val strSelection = "$EMPLOYEE_TIME_TRACK_COLUMN_EMAIL LIKE ${DatabaseUtils.sqlEscapeString(email)} AND " +
                    "$EMPLOYEE_TIME_TRACK_COLUMN_STATUS LIKE 'Active'"
            val cursor: Cursor? = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", strSelection, false)
            cursor?.let {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB getEmployeeByEmail found ")
                    employee = Employee.createEmployee(cursor)
                }
                cursor.close()
            }
        }
        return employee
    }
    /**
     * Returns column name to value for the first matching row, in column order. Returns null when
     * no row matches.
     */
    override suspend fun getEmployeeFieldsMapByEmail(email: String): LinkedHashMap<String, String>? {
        Timber.i("foundEmployeeInEmployeeDBByEmail strTagId = %s\n", email)
        if (m_sqlDB_Employee == null || !m_sqlDB_Employee!!.isOpened) { openEmployeeDB() }

        val strSelection = "$EMPLOYEE_TIME_TRACK_COLUMN_EMAIL LIKE ${DatabaseUtils.sqlEscapeString(email)} AND " +
                "$EMPLOYEE_TIME_TRACK_COLUMN_STATUS LIKE 'Active'"
        val cursor = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, "*", strSelection, false)
        // collect the fields of the active employee with this email
        cursor?.let {
            Timber.i("foundEmployeeInEmployeeDBByEmail ATTENDEE FOUND")

            // An empty result gives null, not an empty map.
            if (!cursor.moveToFirst()) {
                cursor.close()
                return null
            }
            val colCount = cursor.columnCount
            val customFieldMap = linkedMapOf<String, String>()
            var fieldName = ""
            var fieldValue : String?
            // start from 1 to skip the first column
            for (i in 1 until colCount) {
                fieldName = cursor.getColumnName(i)
                fieldValue = cursor.getString(i)
                // Columns holding SQL NULL are left out, so the map can have fewer entries than
                // colCount - 1.
                fieldValue?.let { customFieldMap[fieldName] = it }
            }
            cursor.close()
            return customFieldMap
        }
        return null
    }

    /**
     * attendeeEvent is not read here. The match is on roster email only, and the sessions database
     * is left open afterwards.
     */
    override suspend fun foundEmployeeInClassDB(attendeeEvent: AttendeeEvent, email : String): Employee? {
        Timber.i("DB.foundAttendeeInClassDB email = %s\n", email)
        var employee: Employee? = null
        if (m_sqlDB_Sessions != null && m_sqlDB_Sessions!!.isOpened) {
            val selection = "$CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL LIKE ${DatabaseUtils.sqlEscapeString(email)}"
            val cursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASS_ROSTER, "*", selection, false)
            // check if attendee email is found in the class roster
            cursor?.let {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB foundAttendeeInClassDB found ")
                    employee = Employee.createEmployee(cursor)
                }
                cursor.close()
            }
        } else if (openSessionsDB()) {
            val selection = "$CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL LIKE ${DatabaseUtils.sqlEscapeString(email)}"
            val cursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASS_ROSTER, "*", selection, false)
            cursor?.let {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB foundAttendeeInClassDB found ")
                    employee = Employee.createEmployee(cursor)
                }
                cursor.close()
            }
        }
        return employee
    }

    override suspend fun foundGeofenceByID(id: String): StratusGeofence? {
        Timber.i("DB.foundGeofenceByID id = %s\n", id)
        var geofence: StratusGeofence? = null
        if (m_sqlDB_Sessions != null && m_sqlDB_Sessions!!.isOpened) {
            // Geofence IDs must match exactly with '=', unlike the email lookups, which use LIKE.
            val selection = "$CLASS_TABLE_GEOFENCE_GEOFENCE_ID = ${DatabaseUtils.sqlEscapeString(id)}"
            val cursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_GEOFENCE, "*", selection, false)
            // check if geofence with this ID is found
            cursor?.let {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB foundGeofenceByID found ")
                    geofence = StratusGeofence.createGeofence(cursor)
                }
                cursor.close()
            }
        } else if (openSessionsDB()) {
            val selection = "$CLASS_TABLE_GEOFENCE_GEOFENCE_ID = ${DatabaseUtils.sqlEscapeString(id)}"
            val cursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_GEOFENCE, "*", selection, false)
            cursor?.let {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    Timber.i("DB foundAttendeeInClassDB found ")
                    geofence = StratusGeofence.createGeofence(cursor)
                }
                cursor.close()
            }
        }
        return geofence
    }



}
