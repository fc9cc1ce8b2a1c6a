package com.garrobex.stratuscheckin.data.datasource

import android.content.ContentValues
import android.database.Cursor
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.utils.FileManager
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import com.garrobex.stratuscheckin.utils.Zipper
import java.io.File
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class LocalDBDataSource :
    EmployeeRepository,
    CustomPromptRepository,
    EventRepository,
    RecordRepository,
    GeofenceRepository,
    EquipmentRepository {

    private var m_sqlRecordsDB: SQLiteHelper? = null

    private val fileManager: FileManager

    override suspend fun addRecordToRecordDB(attendee: Attendee): Boolean {
        Timber.i("DB addRecordToRecordDB attendee=%s,\n", attendee.toString())
        val cv: ContentValues = Attendee.getContentValues(attendee)
        // Opens the DB lazily; returns false without inserting if it is closed and cannot be
        // opened.
        if (!(isRecordsDBOpened()) && !openRecordsDB()) {
            return false
        }
        val m_sqlRecordsDB = m_sqlRecordsDB
        return m_sqlRecordsDB!!.addRow(RECORDS_TABLE_NAME, cv)
    }

    override suspend fun foundRecordInRecordDB(attendee: Attendee): Attendee? {
        Timber.i("DB foundRecordInRecordDB attendee=%s,\n", attendee.toString())
        // Single quotes are doubled so the values stay inside the SQL literals
        val where = (RECORDS_COLUMN_SESSION_ID + " LIKE '" + attendee.eventID.toString().replace("'", "''")
                + "' AND " + EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " LIKE '" + attendee.email.toString().replace("'", "''") + "'")

        if (!(isRecordsDBOpened())) openRecordsDB()

        val cursor = m_sqlRecordsDB!!.selectCursor(
            RECORDS_TABLE_NAME,
            "*",
            where,
            false
        )
        // A non-null cursor may still have no rows; moveToFirst decides, and only the first match
        // is returned. The cursor is closed on both paths.
        if (cursor != null) {
            Timber.i("foundRecordInRecordDB ATTENDEE FOUND")
            val moveToFirst = cursor.moveToFirst()
            if (moveToFirst) {
                val found = Attendee.createAttendeeFromCursor(cursor)
                cursor.close()
                return found
            }
            cursor.close()
        }
        return null
    }

    override suspend fun createTempBulkScansDBZipped(attendeeList: List<Attendee>?): String? {
        var trDBnameZip: String? = null
        // A null or empty list returns null before any file is touched, so an earlier bulk DB or
        // zip stays on disk.
        if (attendeeList == null || attendeeList.size <= 0) return null
        Timber.i("DB createTempBulkScansDBZipped attendees size=%s,\n", attendeeList.size)

        // Old bulk DB and zip are removed first so the new archive holds only this list's rows.
        if (fileManager.isFilePresent(fileManager.bulkScansDBPath)) {
            fileManager.deleteFile(fileManager.bulkScansDBPath)
        }

        if (fileManager.isFilePresent(fileManager.zipScansDBPath)) {
            fileManager.deleteFile(fileManager.zipScansDBPath)
        }
        try {
            // The 200 ms pause comes before the bulk DB is recreated; an interrupt is only printed
            // and creation goes on.
            Thread.sleep(200)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        val m_BulkDBHelper = createSqlBulkDB()
        m_BulkDBHelper.openDB(fileManager.bulkScansDBPath, true)

        val arr: Array<ContentValues?> = getContentValuesArrayFromAttendeeList(attendeeList)

        m_BulkDBHelper.insertBulkData(OFFLINE_RECORDS_TABLE_NAME, arr)

        trDBnameZip = addToZipBulkScans()
        return trDBnameZip
    }

    /**
     * Zips the bulk scans database and returns the path of the archive.
     */
    private suspend fun addToZipBulkScans(): String? {
        Timber.i("DB.addToZipBulkScans")
        val strFiles = arrayOf(
            fileManager.bulkScansDBPath
        )
        val trDBnameZip = fileManager.zipScansDBPath
        Zipper.addToZip(strFiles, trDBnameZip)
        return trDBnameZip
    }

    private suspend fun addToZipAttendnceScans(): String? {
        Timber.i("DB.addToZipAttendnceScans")
        val strFiles = arrayOf(
            fileManager.thisDayUploadAttendeeScansDBPath
        )
        val trDBnameZip = fileManager.zipThisDayUploadAttendeeScansDBPath
        Zipper.addToZip(strFiles, trDBnameZip)
        return trDBnameZip
    }

    private suspend fun getContentValuesArrayFromAttendeeList(attendeeLis: List<Attendee>): Array<ContentValues?> {
        // One slot per attendee in list order; the loop fills every slot, so no nulls remain.
        val arr: Array<ContentValues?> = arrayOfNulls<ContentValues>(attendeeLis.size)
        for (i in arr.indices) {
            arr[i] = Attendee.getContentValues(attendeeLis[i])
        }
        return arr
    }

    /**
     * Keeps non-null entries in their order; an empty or all-null array gives an empty array.
     */
    suspend fun removeNull(arr: Array<ContentValues?>): Array<ContentValues> {
        val list: MutableList<ContentValues> = ArrayList()
        for (s in arr) {
            if (s != null) {
                list.add(s)
            }
        }
        return list.toTypedArray()
    }

    override suspend fun deleteRecordsDB() {
        Timber.i("DB deleteRecordsDB")
        val f = File(fileManager.recordDBPath)
        if (f.exists()) {
            // The handle is closed and dropped before the file is deleted, so later calls go
            // through openRecordsDB again.
            closeRecordsDB()
            m_sqlRecordsDB = null
            f.delete()
        }
    }

    override suspend fun removeRecordFromRecordDB(attendee: Attendee) {
        Timber.i("DB removeRecordFromRecordDB attendee = %s\n", attendee)
        // Without a records file there is nothing to delete, and the DB is not created.
        if (!isRecordsDBPresent()) return
        // Single quotes are doubled so the e-mail stays inside the SQL literal
        val where = (EMPLOYEE_TIME_TRACK_COLUMN_EMAIL + " LIKE '" + attendee.email.toString().replace("'", "''")
                + "' AND " + "Timestamp" + " = '" + attendee.timeStamp + "'")

        // Uses the open handle if there is one, otherwise opens once; if opening fails, no row is
        // deleted.
        if (m_sqlRecordsDB != null && m_sqlRecordsDB!!.isOpened()) {
            m_sqlRecordsDB!!.deleteRow(
                RECORDS_TABLE_NAME,
                where
            )
        } else if (openRecordsDB()) {
            m_sqlRecordsDB!!.deleteRow(
                RECORDS_TABLE_NAME,
                where
            )
        }
    }

    /**
     * Reads column 0 of each row; an exception ends the loop and returns the rows read so far, and
     * the cursor is always closed.
     */
    private suspend fun getListFromCursor(cursor: Cursor): ArrayList<String> {
        val list = ArrayList<String>()
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
        } catch (e: Exception) {
        } finally {
            cursor.close()
        }
        return list
    }
}
