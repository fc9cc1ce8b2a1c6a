/*
 * Downloads the server's ISL files one after another for the time-track module and reports the
 * outcome through OnUploadOfflineDB. downloadAllDBs asks CihEngine for the file list, then reuses
 * one CihResponseListener for each file request, so the same callback drives the whole chain until
 * the list runs out or a step fails. The current file sits in islFile, while the list itself lives
 * inside CihEngine and is advanced with its first, remove and next calls. Org ID, email and device
 * ID come from the application's timeTrackDataManager on every request.
 */
package com.garrobex.stratuscheckin.timetrack

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import com.garrobex.cih.CihEngine
import com.garrobex.cih.CihResponseListener
import com.garrobex.cih.ISLFile
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp

class TimeTrackUploadOfflineDBEngine(private val activity: Activity, private val uploadFinishListener: OnUploadOfflineDB) {

    private var progressDialog: Dialog? = null
    internal var requestID: String? = null
    /**
     * The file whose download is in flight; it becomes null once CihEngine has no next file.
     */
    internal var islFile: ISLFile? = null

    /**
     * Exactly one of these two methods is called per downloadAllDBs run that ends, and
     * isInternetProblem is true only when the ending comes through onErrorResponse.
     */
    interface OnUploadOfflineDB {
        fun onUploadOfflineAndDownloadDBsFinishSuccess()
        fun onUploadOfflineAndDownloadDBsFinishFailed(msh:String, isInternetProblem: Boolean)
    }

    companion object {
        fun clearParentsBackgrounds(v: View?) {
            var v: View? = v
            while (v != null) {
                val parent = v.parent
                v = if (parent is View) {
                    parent.setBackgroundResource(0)
                    parent
                } else null
            }
        }
    }

    internal fun showProgress(bShow: Boolean, strMessage: String?) {
        if (bShow) {
            val v = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null)
            // An already showing dialog only gets its message updated; otherwise a new dialog
            // replaces the stored reference.
            if (progressDialog != null && progressDialog!!.isShowing) {
                val mess = progressDialog!!.findViewById<View>(R.id.textProgressProcess) as TextView
                mess.text = strMessage
                mess.setTextColor(Color.argb(170, 95, 163, 208))
            } else {
                if (strMessage != null) {
                    val mess = v.findViewById<View>(R.id.textProgressProcess) as TextView
                    mess.text = strMessage
                    mess.setTextColor(Color.argb(170, 95, 163, 208))
                }
                progressDialog = Dialog(activity)
                progressDialog!!.setCancelable(false)
                progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                progressDialog!!.setContentView(v)
                if (!activity.isFinishing) {
                    progressDialog!!.show()
                }
                clearParentsBackgrounds(v)
            }
        } else {
            if (!activity.isFinishing && progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    fun downloadAllDBs():Unit {
        // The anonymous listener below handles both the list response and every file response,
        // telling them apart by iCmd; other command numbers are ignored and give no callback.
        CihEngine.getInstance().doCihGetFilesList(
            object : CihResponseListener {
                override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
                    if (iCmd == Constants.CIH_CMD_GET_FILES_LIST) {
                        if (bResult) {
                            CihEngine.getInstance().getIslFiles()
                            // getIslFiles is called with its result unused, so the first file is
                            // then taken from CihEngine's own list.
                            islFile = CihEngine.getInstance().getFirstIslFile()
                            if (islFile != null) {
                                sendGetDBRequest(islFile!!, this)
                            } else {
                                // An empty list counts as success; the no_new_files text is passed
                                // but success callbacks do not receive a message.
                                finishDownloadFiles(uploadFinishListener, true, activity.resources.getString(R.string.no_new_files), false)
                            }
                        } else {
                            finishDownloadFiles(uploadFinishListener, false, activity.resources.getString(R.string.error_unable_to_get_file_list_from_server), false)
                        }
                    } else if (iCmd == Constants.CIH_CMD_GET_FILE) {
                        if (bResult) {
                            // Current file is done; drop it from the list and move on to the next one
                            CihEngine.getInstance().removeIslFile()
                            // For example, with three files listed, three successful GET_FILE
                            // responses each remove and advance, and the third finds no next file
                            // and reports db_downloaded as success.
                            islFile = CihEngine.getInstance().getNextIslFile()
                            if (islFile != null) {
                                sendGetDBRequest(islFile!!, this)
                            } else {
                                finishDownloadFiles(uploadFinishListener, true, activity.resources.getString(R.string.db_downloaded), false)
                            }
                        } else {
                            // A failed result on any single file ends the whole chain; later files
                            // are not requested.
                            finishDownloadFiles(uploadFinishListener, false, activity.resources.getString(R.string.error_uneble_to_send_ack_to_server), false)
                        }
                    }
                }

                // Network-level errors mark the failure as an internet problem, unlike failed
                // results in onResponse.
                override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                    if (iCmd == Constants.CIH_CMD_GET_FILES_LIST) {
                        finishDownloadFiles(uploadFinishListener, false, activity.resources.getString(R.string.error_unable_to_get_file_list_from_server), true)
                    } else if (iCmd == Constants.CIH_CMD_GET_FILE) {
                        finishDownloadFiles(uploadFinishListener, false, activity.resources.getString(R.string.error_unable_to_get_db_from_server), true)
                    }
                }
            }
            , (activity.application as StratusApp).timeTrackDataManager.savedOrgID
            , (activity.application as StratusApp).timeTrackDataManager.savedEmail
            , (activity.application as StratusApp).timeTrackDataManager.deviceID
            , "7.0")
    }

    /**
     * A null listener makes this a no-op, and msg is used only on the failure path.
     */
    private fun finishDownloadFiles(listener: OnUploadOfflineDB?, isSuccess: Boolean, msg: String, isInternetProblem: Boolean) {
        if (listener != null) {
            if (isSuccess) {
                listener.onUploadOfflineAndDownloadDBsFinishSuccess()
            } else {
                listener.onUploadOfflineAndDownloadDBsFinishFailed(msg, isInternetProblem)
            }
        }
    }

    private fun sendAcknowelendgeRequest(islFile: ISLFile, listener: CihResponseListener) {
        CihEngine.getInstance().doCihSendAck(
            listener
            , (activity.application as StratusApp).timeTrackDataManager.savedEmail
            , (activity.application as StratusApp).timeTrackDataManager.savedEmail
            , islFile
        )
    }

    /**
     * Passing the caller's listener lets each file response return to the same onResponse that
     * started the chain.
     */
    private fun sendGetDBRequest(islFile: ISLFile, listener: CihResponseListener) {
        StratusApp.gLogger.putt(java.lang.String.format("SDM.sendGetDBRequest\n"))
        CihEngine.getInstance().doCihGetFile(
            listener
            , (activity.application as StratusApp).timeTrackDataManager.savedEmail
            , (activity.application as StratusApp).timeTrackDataManager.savedOrgID
            , (activity.application as StratusApp).timeTrackDataManager.deviceID
            , islFile
        )
    }
}
