package com.garrobex.stratuscheckin.data.datasource

import android.database.Cursor
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class LocalDBDataSource :
    EmployeeRepository, CustomPromptRepository, EventRepository, RecordRepository,
    GeofenceRepository, EquipmentRepository {

    private val EMPLOYEE_TIME_TRACK_COLUMN_EMAIL = "Email"
    private val EMPLOYEE_TIME_TRACK_COLUMN_NAME = "Name"
    private val EMPLOYEE_TIME_TRACK_COLUMN_STATUS = "Status"
    private val EMPLOYEE_TIME_TRACK_COLUMN_COMPANY = "Company"
    private val EMPLOYEE_TIME_TRACK_TABLE_NAME = "Employee"

    private val RECORDS_COLUMN_ORG_ID = "Org_ID"
    private val RECORDS_COLUMN_UPLOADED = "Uploaded"

    private val RECORDS_TABLE_NAME = "Record"


    /**
     * Each helper stays null until its open method runs. Queries open it lazily on first use.
     */
    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Sessions: SQLiteHelper? = null
    private var m_sqlRecordsDB: SQLiteHelper? = null


    override suspend fun allActiveEmployee(): ArrayList<Employee>? {
        Timber.i("DB getAllActiveEmployee")
        // SQLite LIKE without wildcards matches the whole value but ignores ASCII case, so
        // "active" or "ACTIVE" rows also count as active.
        val wherePhrase = "$EMPLOYEE_TIME_TRACK_COLUMN_STATUS LIKE 'Active'"
        var cursor: Cursor? = null
        if (isEmployeeDBOpened() || openEmployeeDB()) {
            cursor = m_sqlDB_Employee!!.selectCursor(
                EMPLOYEE_TIME_TRACK_TABLE_NAME,
                "*",
                wherePhrase, true
            )
        }
        // Returns null, not an empty list, both when no row matches and when the employee DB
        // cannot be opened.
        var listAllEmployee: ArrayList<Employee>? = null
        if (cursor != null && cursor.count > 0) {
            listAllEmployee = ArrayList<Employee>()
            while (cursor.moveToNext()) {
                val e = Employee.createEmployee(cursor)
                listAllEmployee.add(e)
            }
        }
        return listAllEmployee
    }

    override suspend fun allNotUploadedRecords(): ArrayList<Attendee>? {
        Timber.i("DB allNotUploadedRecords")
        // A missing records DB gives null before any attempt to open it.
        if (!isRecordsDBPresent()) {
            return null
        }
        val wherePhrase = "'$RECORDS_COLUMN_UPLOADED' NOT LIKE 'Yes'"
        var cursor: Cursor? = null
        if (isRecordsDBOpened() || openRecordsDB()) {
            cursor =
                m_sqlRecordsDB!!.selectCursor(RECORDS_TABLE_NAME, "*", wherePhrase, true)
        }
        var listRecords: ArrayList<Attendee>? = null
        if (cursor != null && cursor.count > 0) {
            listRecords = ArrayList<Attendee>()
            while (cursor.moveToNext()) {
                val attendee: Attendee? = Attendee.createAttendeeFromCursor(cursor)
                // Rows that createAttendeeFromCursor cannot turn into an Attendee are skipped, so
                // the list may be shorter than the cursor.
                if (attendee != null) {
                    listRecords.add(attendee)
                }
            }
        }
        return listRecords
    }

    override suspend fun allEmployeeCompanies(): Array<String>? {
        Timber.i("DB getAllCompany")
        if (isEmployeeDBOpened() || openEmployeeDB()) {
            return m_sqlDB_Employee!!.selectColumnUniqueValues(
                EMPLOYEE_TIME_TRACK_TABLE_NAME,
                EMPLOYEE_TIME_TRACK_COLUMN_COMPANY, null, true,
                EMPLOYEE_TIME_TRACK_COLUMN_COMPANY
            )
        }
        return null
    }


    suspend fun isRecordsDBOpened(): Boolean {
        return m_sqlRecordsDB != null && m_sqlRecordsDB!!.isOpened()
    }

    suspend fun isEmployeeDBOpened(): Boolean {
        return m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened()
    }

    suspend fun isSessionsDBOpened(): Boolean {
        return m_sqlDB_Sessions != null && m_sqlDB_Sessions!!.isOpened()
    }

    override suspend fun isEmployeeHeadersOk(): Boolean {
        Timber.i(
            "DB isEmployeeHeadersOk"
        )
        // The open result is not used. The check below depends only on whether the helper exists.
        openEmployeeDB()
        if (m_sqlDB_Employee != null) {
            val headers =
                m_sqlDB_Employee!!.getHeader(EMPLOYEE_TIME_TRACK_TABLE_NAME)
            // A table with no header columns is treated the same as a missing DB, so the result is
            // false.
            if (headers != null && headers.size > 0) {
                // Only Badge_ID, Name and Email are required. Status and Company are queried
                // elsewhere but are not checked here.
                if (headers.contains("Badge_ID")
                    && headers.contains(EMPLOYEE_TIME_TRACK_COLUMN_NAME)
                    && headers.contains(EMPLOYEE_TIME_TRACK_COLUMN_EMAIL)
                ) {
                    Timber.i(
                        "DB isEmployeeHeadersOk true"
                    )
                    return true
                }
                Timber.i(
                    "DB isEmployeeHeadersOk false"
                )
                return false
            }
        }
        return false
    }

    override suspend fun isRecordsDBHeadersOk(): Boolean {
        Timber.i(
            "DB isRecordsDBHeadersOk"
        )
        openRecordsDB()
        if (m_sqlRecordsDB != null) {
            val headers = m_sqlRecordsDB!!.getHeader(RECORDS_TABLE_NAME)
            if (headers != null && headers.size > 0) {
                // The records table must have Email, Timestamp and Org_ID. Email reuses the
                // employee column name.
                return (headers.contains(
                    EMPLOYEE_TIME_TRACK_COLUMN_EMAIL
                ) && headers.contains("Timestamp")
                        && headers.contains(RECORDS_COLUMN_ORG_ID))
            }
        }
        return false
    }


}
