/*
 * Declares the admin screen's data operations: it checks that the needed databases and their
 * headers exist, downloads database files from the server, and sends a create-employee request.
 * The two network calls return nothing and report their outcome through the nested listener
 * interfaces.
 */
package com.garrobex.stratuscheckin.main.main

import com.garrobex.stratuscheckin.main.model.Employee

interface MainAdminInteractor {
    fun isAllNeededDBPresent(): Boolean
    fun isAllNeededDBHeadersOk(): Boolean
    fun downloadAllDBs(username: String, password: String, listener: OnDataBaseUploadDownloadListener?)
    fun createEmployeeRequest(username: String, password: String, listener: OnCreateEmployeeListener, employee: Employee)

    interface OnOfflineDBUploadListener {
        fun onUploadOfflineDBError(msg: String, isInternetProblem: Boolean)
        fun onUploaddOfflineDBSuccess(msg: String)
    }

    interface OnCreateEmployeeListener {
        fun onCreateEmployeeError(msg: String?, isInternetProblem: Boolean, employee: Employee)
        fun onCreateEmployeeSuccess(msg: String?, employee: Employee)
    }

    interface OnDataBaseUploadDownloadListener {
        fun onUploadDownloadDBError(msg: String?, isInternetProblem: Boolean)
        fun onUploadDownloadDBSuccess(msg: String?)
        fun onUploadFailedDownloadDBSuccess(msg: String?)
    }
}
