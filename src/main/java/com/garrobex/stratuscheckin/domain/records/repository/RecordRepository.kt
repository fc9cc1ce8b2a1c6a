/*
 * Contract for a local store of attendee scan records: it creates, opens, checks and deletes the
 * database, and it adds, finds, removes and marks records uploaded. It also packs bulk scans for
 * upload. Every call suspends, so callers run them from coroutines.
 */
package com.garrobex.stratuscheckin.domain.records.repository

import com.garrobex.stratuscheckin.main.model.BulkAttendeeRowResponse
import com.garrobex.stratuscheckin.timetrack.Attendee

interface RecordRepository {
    suspend fun createRecordsDB()
    suspend fun openRecordsDB(): Boolean
    suspend fun closeRecordsDB()
    suspend fun deleteRecordsDB()
    suspend fun isRecordsDBPresent(): Boolean

    suspend fun isRecordsDBHeadersOk(): Boolean
    suspend fun allNotUploadedRecords(): ArrayList<Attendee>?
    suspend fun addRecordToRecordDB(attendee: Attendee): Boolean
    suspend fun foundRecordInRecordDB(attendee: Attendee): Attendee?
    suspend fun removeRecordFromRecordDB(attendee: Attendee)
    suspend fun setRecordUploaded(attendee: Attendee)

    /**
     * Accepts a null list and may return null.
     */
    suspend fun createTempBulkScansDBZipped(attendees: List<Attendee>?): String?
    suspend fun getBulkResponse(requestID: String): List<BulkAttendeeRowResponse>?
}
