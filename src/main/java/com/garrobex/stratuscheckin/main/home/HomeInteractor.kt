/*
 * Defines the home screen's data layer. Database upload/download and the settings fetch report
 * through MainAdminInteractor's listener, and SMS sending reports through CihSendSmsListener. The
 * boolean properties report whether the employee, sessions and records databases are present and
 * whether their headers pass a check.
 */
package com.garrobex.stratuscheckin.main.home

import com.garrobex.cih.CihSendSmsListener
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee

interface HomeInteractor {

    fun doUploadDownload(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener)

    fun downloadAllDBs(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener)

    fun getSettings(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener)

    fun sendMessage(attendee: Attendee, listener: CihSendSmsListener)

    /**
     * The result is nullable, so callers must handle an email with no matching employee.
     */
    fun getEmployeeByEmail(email: String): Employee?

    fun createOfflineDB()

    val isRecordsDBPresent: Boolean

    val isEmployeeHeadersOk: Boolean

    val isSessionsHeadersOk: Boolean

    val isAllNeededDBHeadersOk: Boolean

    val isEmployeeDBPresent: Boolean

    val isSessionsDBPresent: Boolean

    val isAllNeededDBPresent: Boolean
}
