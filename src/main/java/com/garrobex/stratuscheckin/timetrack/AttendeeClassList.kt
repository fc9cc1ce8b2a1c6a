package com.garrobex.stratuscheckin.timetrack

class AttendeeClassList {
    var listName: String? = null
    var listRowNumber: Int = 0
    var listStatus: Int = 0
    var sessionID: String? = ""
    var sessionName: String?= ""

    companion object {
        // New, not yet uploaded
        val STATUS_NOTUPLOADED = 1

        // New, waiting to start upload
        val STATUS_WAITING = 2

        // In upload process
        val STATUS_UPLOADING = 3

        // Successfully uploaded
        val STATUS_UPLOADED = 4

        /**
         * 10 and 11 index the last two entries of STATUS_TEXT. Codes 5 to 9 have text but no
         * constant.
         */
        val STATUS_PARTIALLY_UPLOADED = 10
        val STATUS_EMPTY = 11

        val CIH_INV_TYPE_RECEIVE = 1

        val CIH_INV_TYPE_USE = 2

        val CIH_INV_TYPE_PHYSINV = 3

        // Indexed by status code; keep the order in sync with the STATUS_ values
        private val STATUS_TEXT = arrayOf(
            "Undefined",
            "New",
            "Waiting for upload",
            "Uploading",
            "Uploaded",
            "Network Connection Failed",
            "Server error",
            "Discarded",
            "Editing",
            "Connection broken",
            "Partially uploaded",
            "Empty"
        )

        /**
         * Indexes the array directly, so codes outside 0..11 throw ArrayIndexOutOfBoundsException.
         * For example, STATUS_UPLOADED (4) gives "Uploaded".
         */
        fun getStatusString(iStatus: Int): String? {
            return STATUS_TEXT.get(iStatus)
        }
    }
}
