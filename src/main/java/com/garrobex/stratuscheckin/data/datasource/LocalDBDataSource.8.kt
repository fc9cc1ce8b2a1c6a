package com.garrobex.stratuscheckin.data.datasource

import android.content.Context
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.main.model.BulkAttendeeRowResponse
import com.garrobex.stratuscheckin.utils.FileManager
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * One instance backs all six repositories and keeps one helper each for the employee, sessions and
 * records databases.
 */
@Singleton
class LocalDBDataSource @Inject constructor(
    private val context: Context,
    private val fileManager: FileManager,
) : EmployeeRepository, CustomPromptRepository, EventRepository, RecordRepository, GeofenceRepository, EquipmentRepository {
    companion object {
        private const val CLASS_TABLE_VISIBILITY_COLUMNS_NAME = "columns_visibility"
        private const val CLASS_TABLE_VISIBILITY_COLUMNS_HEADER = "header"
        private const val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY = "display_name"
        private val CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN = CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY + "_checkin"

        /**
         * Shared through the companion and null until an open employee database with a
         * columns_visibility table has been read.
         */
        private var columnMapping: Map<String, String>? = null
        private var columnVisibility: Map<String, Boolean>? = null

        /**
         * Must be assigned before getBulkResponse runs, since reading a lateinit that was never
         * set throws.
         */
        private lateinit var BULK_DB_RESPONSE_TABLE_NAME: String
    }

    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Sessions: SQLiteHelper? = null
    private var m_sqlRecordsDB: SQLiteHelper? = null

    override suspend fun openEmployeeDB(): Boolean {
        Timber.i("DB openEmployeeDB")
        if (m_sqlDB_Employee == null) {
            m_sqlDB_Employee = SQLiteHelper(fileManager.getEmployeeDBPath(), false, true)
        } else {
            // closeEmployeeDB only logs, so the existing helper is reopened on the same path.
            closeEmployeeDB()
            m_sqlDB_Employee!!.openDB(fileManager.getEmployeeDBPath(), true)
        }
        // The maps are reloaded only when the database opened, so a failed open keeps the previous
        // maps.
        if (m_sqlDB_Employee?.isOpened == true) {
            getColumnMapping()
            getColumnVisibility()
        }
        return m_sqlDB_Employee!!.isOpened
    }

    override suspend fun closeEmployeeDB() {
        Timber.i("DB closeEmployeeDB")
        // The database is left open.
    }

    private suspend fun getColumnMapping() {
        // openEmployeeDB calls this only after a successful open, so this branch never re-enters
        // it from there.
        if (m_sqlDB_Employee?.isOpened != true) openEmployeeDB()
        if (m_sqlDB_Employee!!.isTablePresent(CLASS_TABLE_VISIBILITY_COLUMNS_NAME)) {
            val mapping = mutableMapOf<String, String>()
            val cursor = m_sqlDB_Employee!!.selectCursor(CLASS_TABLE_VISIBILITY_COLUMNS_NAME, "*", null, false)
            if (cursor != null) {
                Timber.i("getColumnMapping.have data")
                val headerIndex = cursor.getColumnIndex(CLASS_TABLE_VISIBILITY_COLUMNS_HEADER)
                val displayIndex = cursor.getColumnIndex(CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY)
                // If either column is missing, an empty map replaces the old mapping; a null
                // cursor leaves the old one in place.
                if ((headerIndex > -1) && (displayIndex > -1)) {
                    while (cursor.moveToNext()) {
                        // Rows with a null header or a null display name are skipped.
                        cursor.getString(headerIndex)?.let { header ->
                            cursor.getString(displayIndex)?.let { display ->
                                mapping[header] = display
                            }
                        }
                    }
                }
                columnMapping = mapping
            }
        }
    }

    private suspend fun getColumnVisibility() {
        if (m_sqlDB_Employee?.isOpened != true) openEmployeeDB()
        if (m_sqlDB_Employee!!.isTablePresent(CLASS_TABLE_VISIBILITY_COLUMNS_NAME)) {
            val visibility = mutableMapOf<String, Boolean>()
            val cursor = m_sqlDB_Employee!!.selectCursor(CLASS_TABLE_VISIBILITY_COLUMNS_NAME, "*", null, false)
            if (cursor != null) {
                Timber.i("getColumnMapping.have data")
                val headerIndex = cursor.getColumnIndex(CLASS_TABLE_VISIBILITY_COLUMNS_HEADER)
                // The check-in column counts as visible only when it holds "1"; any other value
                // means hidden.
                val displayIndex = cursor.getColumnIndex(CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY_CHECKIN)
                if ((headerIndex > -1) && (displayIndex > -1)) {
                    while (cursor.moveToNext()) {
                        cursor.getString(headerIndex)?.let { header ->
                            cursor.getString(displayIndex)?.let { display ->
                                visibility[header] = display == "1"
                            }
                        }
                    }
                }
                columnVisibility = visibility
            }
        }
    }

    override suspend fun openRecordsDB(): Boolean {
        Timber.i("DB openRecordsDB")

        if (m_sqlRecordsDB == null) {
            // Both branches must leave m_sqlRecordsDB non-null, or the !! below throws.
            if (isRecordsDBPresent()) m_sqlRecordsDB = SQLiteHelper(fileManager.getRecordDBPath(), false, true) else createRecordsDB()
            return m_sqlRecordsDB!!.isOpened
        } else {
            closeRecordsDB()
            m_sqlRecordsDB!!.openDB(fileManager.getRecordDBPath(), true)
            return m_sqlRecordsDB!!.isOpened
        }
    }

    override suspend fun openSessionsDB(): Boolean {
        Timber.i("DB openSessionsDB")
        if (m_sqlDB_Sessions == null) {
            m_sqlDB_Sessions = SQLiteHelper(fileManager.getSessionDBPath(), false, true)
        } else {
            closeSessionsDB()
            m_sqlDB_Sessions!!.openDB(fileManager.getSessionDBPath(), true)
        }
        return m_sqlDB_Sessions!!.isOpened
    }

    override suspend fun closeRecordsDB() {
        Timber.i("DB closeRecordsDB")
        // The database is left open.
    }

    override suspend fun closeSessionsDB() {
        Timber.i("DB closeSessionsDB")
        // The database is left open.
    }

    override suspend fun getBulkResponse(requestID: String): List<BulkAttendeeRowResponse>? {
        val dbPath = this.context.getExternalFilesDir(null)?.absolutePath + "/roster/BulkScans_${requestID}.sql"
        if (fileManager.isFilePresent(dbPath)) {
            val m_sql = SQLiteHelper(dbPath, false, true)
            m_sql.openDB(dbPath, true)
            if (m_sql.isOpened) {
                val resultCursor = m_sql.selectCursor(BULK_DB_RESPONSE_TABLE_NAME, "*", null, false)

                // A missing cursor returns null, but a table with no rows returns an empty list.
                if (resultCursor != null) {
                    Timber.i("getBulkResponse.have data")
                    val response: ArrayList<BulkAttendeeRowResponse> = arrayListOf()

                    while (resultCursor.moveToNext()) {
                        val recordResp = BulkAttendeeRowResponse.createRecord(resultCursor)
                        response.add(recordResp)
                    }

                    resultCursor.close()

                    // The file is deleted once read, when there is no cursor, or when it fails to
                    // open, so a second call for the same requestID returns null.
                    fileManager.deleteFile(dbPath)
                    return response
                } else {
                    Timber.i("DB getBulkResponse no data !!!")
                    fileManager.deleteFile(dbPath)
                    return null
                }
            } else {
                Timber.i("DB getBulkResponse db not opened !!!")
                fileManager.deleteFile(dbPath)
                return null
            }
        } else {
            Timber.i("DB getBulkResponse file not found!!!")
            return null
        }
    }
}
