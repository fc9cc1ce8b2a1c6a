package com.garrobex.stratuscheckin.data.datasource

import android.database.Cursor
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.timetrack.CustomPrompt
import com.garrobex.stratuscheckin.timetrack.createCustomPromptRecord
import com.garrobex.stratuscheckin.utils.FileManager
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Serves several repository interfaces from the employee and sessions databases, so one instance
 * keeps both handles open between calls.
 */
@Singleton
class LocalDBDataSource @Inject constructor(
    private val fileManager: FileManager,
) : EmployeeRepository, CustomPromptRepository, EventRepository, RecordRepository, GeofenceRepository,
    EquipmentRepository {

    /**
     * Null until first opened; each method reopens the handle when it is null or closed.
     */
    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Sessions: SQLiteHelper? = null

    /**
     * True only when both tables report every listed column; a null or empty header list counts as
     * a failure.
     */
    override suspend fun isClassHeadersOK(): Boolean {

        openSessionsDB()

        val headers =
            m_sqlDB_Sessions!!.getHeader(
                CLASS_TABLE_CLASSES
            )

        val headersArrayClassRosterTable =
            m_sqlDB_Sessions!!.getHeader(
                CLASS_TABLE_CLASS_ROSTER
            )

        val isClassesTableHeaderOk = headers != null && headers.isNotEmpty() && headers.contains(
            CLASS_COLUMN_CLASS_ID
        ) && headers.contains(CLASS_COLUMN_CLASS_NAME)
                && headers.contains(CLASS_COLUMN_START_DATE_TIME)
                && headers.contains(CLASS_COLUMN_CLOSE_DATE_TIME)
                && headers.contains(CLASS_COLUMN_TIMEZONE)
                && headers.contains(CLASS_COLUMN_REQUIRE_CHECK_OUT)
                && headers.contains(CLASS_COLUMN_WALKUP)
                && headers.contains(CLASS_COLUMN_LATENESS)
                && headers.contains(CLASS_COLUMN_TYPE)

        val isClassRosterTableHeaderOk =
            headersArrayClassRosterTable != null && headersArrayClassRosterTable.isNotEmpty() && headersArrayClassRosterTable.contains(
                CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID
            )
                    && headersArrayClassRosterTable.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID)
                    && headersArrayClassRosterTable.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT)
                    && headersArrayClassRosterTable.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY)
                    && headersArrayClassRosterTable.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER)
                    && headersArrayClassRosterTable.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME)

        return (isClassRosterTableHeaderOk && isClassesTableHeaderOk)

    }

    override suspend fun isEqipmentStatusDBExist(): Boolean {
        return fileManager.isFilePresent(fileManager.getEquipmentStatusDBPath())
    }


    override suspend fun customPromptList(): List<CustomPrompt>? {

        // Null here means the events database is absent, which differs from an empty list.
        if (!isEventsDBPresent()) {
            return null
        }

        openSessionsDB()

        var cursor: Cursor? = null
        // The cursor stays null when Custom_Prompts is missing, so the method returns null rather
        // than an empty list.
        if (m_sqlDB_Sessions!!.isTablePresent("Custom_Prompts")) cursor = m_sqlDB_Sessions!!.selectCursor(
            "Custom_Prompts",
            "*",
            null,
            false
        )

        if (cursor != null) {

            Timber.i("DB getCustomPrompt ")
            val result = ArrayList<CustomPrompt>()


            while (cursor.moveToNext()) {
                // Rows that do not convert are skipped, so the list may be shorter than the table.
                val cP = createCustomPromptRecord(cursor)

                if (cP != null) {
                    result.add(cP)
                }
            }

            cursor.close()
            return result


        }
        return null

    }

    override suspend fun isEmployeeDBHasPicColumn(): Boolean {

        if (m_sqlDB_Employee?.isOpened() != true) {
            openEmployeeDB()
        }
        // Checked again because opening can fail; the method then returns false.
        if (m_sqlDB_Employee!!.isOpened()) {
            val headers = m_sqlDB_Employee!!.getHeader("main")
            if (headers != null) {
                for (h in headers) {
                    if (h == EMPLOYEE_TIME_TRACK_COLUMN_PIC) {
                        Timber.i("DB isEmployeeDBHasPicColumn has pic items to download")
                        return true
                    }
                }
            }
        }
        return false
    }

    override suspend fun isEmployeeDBHasFirstNameData(): Boolean {
        Timber.i("DB isEmployeeDBHasFirstNameData")
        if (m_sqlDB_Employee?.isOpened() != true) {
            openEmployeeDB()
        }
        if (m_sqlDB_Employee!!.isOpened()) {
            val column = EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME
            val isColumnExist = m_sqlDB_Employee!!.isColumnExist("main", column)

            if (isColumnExist) {
                val cursor = m_sqlDB_Employee!!.selectCursor(
                    EMPLOYEE_TIME_TRACK_TABLE_NAME,
                    column,
                    "$column IS NOT NULL AND $column != \"\"",
                    false
                )
                // The cursor is closed on both the found and not-found paths.
                if (cursor != null && cursor.count > 0) {
                    Timber.i("DB isEmployeeDBHasFirstNameData has data")
                    cursor.close()
                    return true
                }
                cursor?.close()

            }
        }
        return false
    }


    /**
     * Null means no cursor came back. An empty set means the column had no non-null values.
     * Repeated URLs collapse to one entry.
     */
    override suspend fun employeeDBHasPicSet(): Set<String>? {

        if (m_sqlDB_Employee?.isOpened() != true) {
            openEmployeeDB()
        }
        val imageCursor =
            m_sqlDB_Employee!!.selectColumnCursor("main", EMPLOYEE_TIME_TRACK_COLUMN_PIC, null)
        val picSet = HashSet<String>()
        if (imageCursor != null) {
            if (imageCursor.count > 0) {
                Timber.i("DB getEmployeeDBHasPicSet has pic items to download")
                while (imageCursor.moveToNext()) {
                    // The cursor selects only the pic column, so index 0 is that column.
                    val url = imageCursor.getString(0)
                    if (url != null) {
                        picSet.add(url)
                    }
                }
            }
            imageCursor.close()
        } else {
            Timber.i("DB getEmployeeDBHasPicSet no pic items ")
            return null
        }

        return picSet
    }


}
