package com.garrobex.stratuscheckin.main.home

import com.garrobex.cih.CihSendSmsListener
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee

/**
 * Data and sync operations behind the home screen's presenter.
 */
interface HomeInteractor {

    fun doUploadDownload(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener)

    fun downloadAllDBs(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener)

    fun getSettings(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener)

    fun sendMessage(attendee: Attendee, listener: CihSendSmsListener)

    fun getEmployeeByEmail(email: String): Employee

    fun createOfflineDB()

    fun isRecordsDBPresent(): Boolean

    fun isEmployeeHeadersOk(): Boolean

    fun isSessionsHeadersOk(): Boolean

    /**
     * Combines the per-database header checks.
     */
    fun isAllNeededDBHeadersOk(): Boolean

    fun isEmployeeDBPresent(): Boolean

    fun isSessionsDBPresent(): Boolean

    /**
     * Combines the per-database presence checks.
     */
    fun isAllNeededDBPresent(): Boolean
}
