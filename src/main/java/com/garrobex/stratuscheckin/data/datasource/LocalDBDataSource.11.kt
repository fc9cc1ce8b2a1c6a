package com.garrobex.stratuscheckin.data.datasource

import android.content.Context
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.utils.FileManager
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * A single instance serves all six repository interfaces. It holds the employee and sessions DB
 * handles across calls.
 */
@Singleton
class LocalDBDataSource @Inject constructor(
    private val context: Context,
    private val fileManager: FileManager
) : EmployeeRepository,
    CustomPromptRepository,
    EventRepository,
    RecordRepository,
    GeofenceRepository,
    EquipmentRepository {

    private var m_sqlDB_Employee: SQLiteHelper? = null

    private var m_sqlDB_Sessions: SQLiteHelper? = null


    override suspend fun isScanInEmployeeDB(scan: String): Boolean {
        Timber.i("DB.isScanInEmployeeDB strTagId = %s\n", scan)

        // The employee DB is opened lazily on first use and reopened if it was closed.
        if (null == m_sqlDB_Employee || !(m_sqlDB_Employee!!.isOpened)) {
            openEmployeeDB()
        }

        // A scan counts as known only if it resolves to an attendee record.
        return foundAttendeeInEmployeeDB(scan) != null
    }

    override suspend fun foundAssignedAttendeesInClassDB(attendeeEvent: AttendeeEvent): List<Attendee>? {
        Timber.i("DB foundAssignedAttendeesInClassDB ClassID = %s\n", attendeeEvent.classID)

        // Always null, whatever class is passed.
        return null
    }

    override suspend fun foundEmployeeNameByBadgeID(badgeID: String): String? {
        Timber.i("DB foundEmployeeNameByBadgeID")

        if (null == m_sqlDB_Employee || !(m_sqlDB_Employee!!.isOpened)) {
            openEmployeeDB()
        }

        var name: String? = null
        // Checked again because openEmployeeDB may leave the handle null or closed. In that case
        // the lookup returns null instead of throwing.
        if (null != m_sqlDB_Employee && m_sqlDB_Employee!!.isOpened) {
            // Single quotes are doubled so the value stays inside the SQL string literal, e.g.
            // O'Neil becomes 'O''Neil'. LIKE with no wildcard matches the whole value, but ASCII
            // case is ignored in SQLite.
            val where = "Badge_ID LIKE '${badgeID.replace("'", "''")}'"
            val cursor = m_sqlDB_Employee!!.selectCursor(
                EMPLOYEE_TIME_TRACK_TABLE_NAME,
                EMPLOYEE_TIME_TRACK_COLUMN_NAME,
                where,
                false
            )
            if (null != cursor) {
                Timber.i("DB foundEmployeeNameByBadgeID employee FOUND")
                // getColumnIndex returns -1 when the column is absent. Only the first matching row
                // is read.
                if (cursor.moveToNext() && cursor.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_NAME) >= 0) {
                    name = cursor.getString(cursor.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_NAME))
                }
                cursor.close()
            }
        }

        return name
    }

    override suspend fun getAttendeeClassesByCode(code: String): AttendeeEvent? {
        openSessionsDB()

        var attendeeClass: AttendeeEvent? = null

        // The !! throws if openSessionsDB left the handle null.
        val cursor = m_sqlDB_Sessions!!.selectCursor(
            CLASS_TABLE_CLASSES,
            "*",
            CLASS_COLUMN__PIN_CODE + " LIKE '" + code.replace("'", "''") + "'",
            false
        )
        if (null != cursor) {
            Timber.i("DB.getAttendeeClassesByCode %s\n", code)

            if (cursor.moveToFirst()) {
                attendeeClass = AttendeeEvent.createAttendeeClassRecord(cursor)
            }
            cursor.close()
        }

        return attendeeClass
    }

    override suspend fun getAttendeeClassByID(classID: String): AttendeeEvent? {
        openSessionsDB()
        val where = "$CLASS_COLUMN_CLASS_ID='${classID.replace("'", "''")}'"
        val cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", where, false)

        var attendeeClass: AttendeeEvent? = null
        if (cursor != null && cursor.moveToFirst()) {
            Timber.i("DB.getAttendeeClassByID")
            attendeeClass = AttendeeEvent.createAttendeeClassRecord(cursor)
        }
        cursor?.close()

        return attendeeClass
    }

    override suspend fun getSetAttendeeClassesByID(listclassID: Set<String>): Set<AttendeeEvent> {
        openSessionsDB()
        val result = mutableSetOf<AttendeeEvent>()

        // IDs with no matching row are skipped, so an empty input or unknown IDs give an empty
        // set.
        for (classID in listclassID) {
            val where = "$CLASS_COLUMN_CLASS_ID='${classID.replace("'", "''")}'"
            val cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", where, false)

            var attendeeClass: AttendeeEvent? = null
            if (cursor != null && cursor.moveToFirst()) {
                Timber.i("DB.getAttendeeClassByID")
                attendeeClass = AttendeeEvent.createAttendeeClassRecord(cursor)
            }
            cursor?.close()

            if (attendeeClass != null) {
                result.add(attendeeClass)
            }
        }

        return result
    }

    override suspend fun getAttendeeClassByName(name: String): AttendeeEvent? {
        openSessionsDB()

        var attendeeClass: AttendeeEvent? = null

        val cursor = m_sqlDB_Sessions!!.selectCursor(
            CLASS_TABLE_CLASSES,
            "*",
            CLASS_COLUMN_CLASS_NAME + " = '" + name.replace("'", "''") + "'",
            false
        )
        if (null != cursor) {
            Timber.i("DB getAttendeeClassByName")
            if (cursor.moveToNext()) {
                attendeeClass = AttendeeEvent.createAttendeeClassRecord(cursor)
            }
            cursor.close()
        }

        return attendeeClass
    }

    override suspend fun getValueFromEquipmentDB(
        dbName: String,
        tableName: String,
        scanColumn: String,
        valueColumn: String,
        scanID: String
    ): String? {
        var value: String? = null

        // With dbName "tools", the path is <external files dir>/roster/tools.sql. A new helper is
        // built on every call, not cached like the employee and sessions handles.
        val dbEquipmentID = SQLiteHelper(
            context.getExternalFilesDir(null)?.absolutePath + "/roster/" + dbName + ".sql",
            false,
            true
        )
        dbEquipmentID.openDB(
            context.getExternalFilesDir(null)?.absolutePath + "/roster/" + dbName + ".sql",
            true
        )

        if (dbEquipmentID.isOpened) {
            val cursor = dbEquipmentID.selectCursor(
                tableName,
                valueColumn,
                "$scanColumn LIKE '${scanID.replace("'", "''")}'",
                false
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Index 0 is valueColumn, because only that column is selected.
                    value = cursor.getString(0)
                }
                cursor.close()
            }
        }

        return value
    }

    override suspend fun getStatusFromEquipmentStatusDB(itemID: String): String? {
        var status: String? = null

        val dbEquipmentStatus = SQLiteHelper(
            fileManager.equipmentStatusDBPath,
            false,
            true
        )
        // The status DB location comes from FileManager rather than the roster folder.
        dbEquipmentStatus.openDB(fileManager.equipmentStatusDBPath, true)

        if (dbEquipmentStatus.isOpened) {
            // Status rows live in a table named "main", keyed by Item_ID.
            val TABLE_EmployeeAccount = "main"
            val TABLE_COLUMN_Status = "Status"
            val where = "Item_ID LIKE '${itemID.replace("'", "''")}'"
            val cursor = dbEquipmentStatus.selectCursor(
                TABLE_EmployeeAccount,
                TABLE_COLUMN_Status,
                where,
                false
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    status = cursor.getString(0)
                }
                cursor.close()
            }
        }

        return status
    }
}
