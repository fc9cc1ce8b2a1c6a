/*
 * Shows a non-cancellable progress dialog and turns bulk-upload results from the CIH layer into a
 * toast and a finish callback. The constructor is private, so the shared instance comes only from
 * getInstance, which also replaces the stored Activity and the companion-held listener on each
 * call. When a bulk-scan upload response or any bulk error response arrives, the callback hides
 * the dialog, toasts any failure text and then calls onUploadFinish, in that order.
 */
package com.garrobex.stratuscheckin.timetrack

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import com.garrobex.cih.CihBulkDataDataResponseListener
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp

/**
 * Singleton reached only through getInstance. Dialogs and toasts use the Activity of the latest
 * getInstance call.
 */
class TimeTrackUploadBulkDataEngine private constructor(private var activity: Activity) : CihBulkDataDataResponseListener {

    /**
     * Holds the most recently created dialog, so a later showProgress(false) can dismiss it; it
     * stays set after dismissal.
     */
    private var progressDialog: Dialog? = null
    internal var requestID: String? = null

    interface UploadFinishListener {
        fun onUploadFinish()
    }

    companion object {
        var instance: TimeTrackUploadBulkDataEngine? = null
        /**
         * The listener and the activity are replaced on every call, so only the latest caller
         * receives onUploadFinish and shows the dialogs.
         */
        fun getInstance(activity: Activity, listener: UploadFinishListener): TimeTrackUploadBulkDataEngine {
            // The listener is set on every call, even when the instance already exists, so an
            // earlier caller stops getting onUploadFinish.
            uploadFinishListener = listener
            if (instance == null) {
                instance = TimeTrackUploadBulkDataEngine(activity)
            } else {
                instance!!.activity = activity
            }
            return instance!!
        }

        /**
         * Walks up from v through each ancestor that is a View and sets its background resource to
         * 0, which removes it; the loop stops at the first parent that is not a View, such as the
         * view root.
         */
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

        /**
         * getInstance assigns this before it can create the instance, so the callbacks below never
         * read it uninitialized.
         */
        internal lateinit var uploadFinishListener: UploadFinishListener
    }

    fun doUploadAttendee(gridName: String): Boolean {
        StratusApp.gLogger.putt("TimeTrackMainActivity doUploadAttendee %s\n", gridName)
        activity.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE)
        return false
    }

    internal fun showProgress(bShow: Boolean, strMessage: String?) {
        if (bShow) {
            val v = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null)
            // If a dialog is already showing, only its message is replaced, with null giving an
            // empty text, and the freshly inflated view v goes unused.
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
                // The dialog is still stored when the Activity is finishing but not shown, so a
                // later show call builds a new one.
                if (!activity.isFinishing) {
                    progressDialog!!.show()
                }
                clearParentsBackgrounds(v)
            }
        } else {
            // Nothing is dismissed while the Activity is finishing.
            if (!activity.isFinishing && progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }


    //CihBulkDataDataResponseListener
    override fun onBulkDataResponse(iCmd: Int, bResult: Boolean, strCihMessage: String, sessionName: String, sessionId: String, requestID: String) {
        StratusApp.gLogger.putt("TimeTrackMainActivity CIH response for command %d: %s, %s\n", iCmd, if (bResult) "true" else "false", strCihMessage)
        // Responses to any other command are only logged; neither the dialog nor the listener is
        // touched.
        if (iCmd == Constants.CIH_CMD_UPLOAD_BULK_SCANS) {
            showProgress(false, null)
            if (!bResult) {
                // A failure shows the CIH message as a long toast before the listener is called;
                // success shows no toast.
                Toast.makeText(activity, strCihMessage, Toast.LENGTH_LONG).show()
            }
            uploadFinishListener.onUploadFinish()
        }
    }

    /**
     * Unlike onBulkDataResponse, this handles every command number the same way.
     */
    override fun onBulkErrorResponse(iCmd: Int, strErrorMessage: String, sessionName: String, sessionId: String, requestID: String) {
        StratusApp.gLogger.putt("TimeTrackMainActivity network error for command %d: %s\n", iCmd, strErrorMessage)
        showProgress(false, null)
        Toast.makeText(activity, strErrorMessage, Toast.LENGTH_LONG).show()
        uploadFinishListener.onUploadFinish()
    }
}
