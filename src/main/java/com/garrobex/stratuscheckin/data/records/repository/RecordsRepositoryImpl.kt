/*
 * Implements RecordRepository by forwarding every call unchanged to LocalDBDataSource. It holds no
 * state of its own and never catches, retries or reorders anything. Results such as false, null or
 * a null path reach callers exactly as the data source returns them, and any exception from the
 * data source also passes through. Any required order, such as opening the records database before
 * adding or reading rows, is a matter for the data source and the callers, not for this class.
 */
package com.garrobex.stratuscheckin.data.records.repository

import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.main.model.BulkAttendeeRowResponse
import com.garrobex.stratuscheckin.timetrack.Attendee

import java.util.ArrayList

/**
 * The data source is the only collaborator, so the behaviour of each method is entirely that of
 * the matching data-source method.
 */
class RecordsRepositoryImpl(
    private val dataSource: LocalDBDataSource,
) : RecordRepository {


    override suspend fun createRecordsDB() {
        dataSource.createRecordsDB()
    }

    override suspend fun isRecordsDBPresent(): Boolean {
        return dataSource.isRecordsDBPresent()
    }

    override suspend fun openRecordsDB(): Boolean {
        return dataSource.openRecordsDB()
    }

    override suspend fun isRecordsDBHeadersOk(): Boolean {
        return dataSource.isRecordsDBHeadersOk()
    }

    override suspend fun addRecordToRecordDB(attendee: Attendee): Boolean {
        return dataSource.addRecordToRecordDB(attendee)
    }

    override suspend fun setRecordUploaded(attendee: Attendee) {
        dataSource.setRecordUploaded(attendee)
    }

    /**
     * The result is nullable, so callers must treat null as distinct from an empty list.
     */
    override suspend fun allNotUploadedRecords(): ArrayList<Attendee>? {
        return dataSource.allNotUploadedRecords()
    }

    override suspend fun foundRecordInRecordDB(attendee: Attendee): Attendee? {
        return dataSource.foundRecordInRecordDB(attendee)
    }

    /**
     * The attendee list is passed on even when it is null, and the nullable String comes straight
     * from the data source.
     */
    override suspend fun createTempBulkScansDBZipped(attendees: List<Attendee>?): String? {
        return dataSource.createTempBulkScansDBZipped(attendees)
    }

    /**
     * The requestID string is forwarded as is, and null from the data source is passed back
     * unchanged.
     */
    override suspend fun getBulkResponse(requestID: String): List<BulkAttendeeRowResponse>? {
        return dataSource.getBulkResponse(requestID)
    }

    override suspend fun removeRecordFromRecordDB(attendee: Attendee) {
        dataSource.removeRecordFromRecordDB(attendee)
    }

    override suspend fun closeRecordsDB() {
        dataSource.closeRecordsDB()
    }

    override suspend fun deleteRecordsDB() {
        dataSource.deleteRecordsDB()
    }
}
