/*
 * Lists the calls a manage-events screen must answer: showing event lists, progress and messages,
 * sync and send results, code scanning or entry, the outcome of an event lookup, and the
 * upload-check flow.
 */
package com.garrobex.stratuscheckin.main.manage_events

import com.garrobex.stratuscheckin.timetrack.AttendeeClass

interface ManageEventsMvpView  {
    fun updateAdapter(classList: List<AttendeeClass>)
    fun onSyncResult(isSuccess: Boolean, msg: String?, isInternetProblem: Boolean)
    fun isNetworkConnected(): Boolean

    fun showProgress(msg : String)
    fun showMsg(msg : String)
    fun hideProgress()

    fun openCameraToScanCode()

    fun showEnterCodeDialogFragment()
    fun eventNotFound()
    fun processEventFound(attendeeClass: AttendeeClass)
    fun processEventNotFound(code: String)

    fun showUploadingFragment()
    fun checkNotUploaded()
    fun startNotUploadedChecking()

    fun updateUI()
    fun showSendMessageResult(isSuccess: Boolean, mgs: String)

    fun showSendCheckinResult(isSuccess: Boolean, mgs: String)

    fun finishFragment()

}
