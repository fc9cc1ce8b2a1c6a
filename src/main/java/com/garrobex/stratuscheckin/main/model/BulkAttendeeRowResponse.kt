/*
 * Holds one bulk attendee response row read from a local database cursor, as four nullable
 * strings: timestamp, badge ID, comment and uploaded value. createRecord copies each column only
 * when the cursor reports that it exists, so a query that selects fewer columns leaves the missing
 * fields null instead of failing.
 */
package com.garrobex.stratuscheckin.main.model

import android.database.Cursor

import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource

class BulkAttendeeRowResponse {
    var timestamp: String? = null
    var badgeID: String? = null
    var comment: String? = null
    var uploaded: String? = null

    companion object {
        /**
         * Reads the cursor's current row, so the caller must position the cursor first; this
         * method neither moves nor closes it.
         */
        fun createRecord(cursor: Cursor): BulkAttendeeRowResponse {
            return BulkAttendeeRowResponse().also {
                if (cursor.getColumnIndex(LocalDBDataSource.BULK_DB_RESPONSE_TIMESTAMP) >= 0) {
                    it.timestamp = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.BULK_DB_RESPONSE_TIMESTAMP))
                }
                if (cursor.getColumnIndex(LocalDBDataSource.BULK_DB_RESPONSE_BADGE_ID) >= 0) {
                    it.badgeID = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.BULK_DB_RESPONSE_BADGE_ID))
                }
                if (cursor.getColumnIndex(LocalDBDataSource.BULK_DB_RESPONSE_COMMENT) >= 0) {
                    it.comment = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.BULK_DB_RESPONSE_COMMENT))
                }
                if (cursor.getColumnIndex(LocalDBDataSource.BULK_DB_RESPONSE_UPLOADED) >= 0) {
                    it.uploaded = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.BULK_DB_RESPONSE_UPLOADED))
                }
            }
        }
    }
}
