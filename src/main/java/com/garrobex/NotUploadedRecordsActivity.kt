/*
 * Shows the device's not-yet-uploaded attendance records in a grid and lets the user upload or
 * delete them all from a floating action button menu. onCreate reads the records from
 * StratusApp.dataManager, builds the grid header and fills one row per Attendee. doUpload starts a
 * chain: each record is taken off the front of uploadingList and sent with one asynchronous
 * CihEngine call, and only that call's success callback starts the next one. Records with a
 * non-empty message go through doCihSendSMS and the rest through doCihUploadPersistentData. A
 * record is marked uploaded and removed from the database only on success, and the grid is re-read
 * from the database once the list runs out.
 */
package com.garrobex

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garrobex.cih.CihEngine
import com.garrobex.cih.CihPersistentDataResponseListener
import com.garrobex.cih.CihResponseListener
import com.garrobex.grid.GridMagic
import com.garrobex.stratuscheckin.Constants.CIH_CMD_UPLOAD_FILE
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.RECORDS_COLUMN_MESSAGE
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.RECORDS_COLUMN_SESSION_ID
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.RECORDS_COLUMN_UPLOADED
import com.garrobex.stratuscheckin.timetrack.Attendee

import java.util.ArrayList

class NotUploadedRecordsActivity : AppCompatActivity() {
    internal lateinit var empty_view: TextView

    internal var strGridZippath: String? = null
    internal var strGridPath: String? = null
    private var m_strIslPrefix: String? = null

    /**
     * Set to false by doUpload and to true when a server response reports failure; read once the
     * chain empties to choose the closing toast.
     */
    internal var isHasNotUploaded: Boolean = false
    internal var cih_isl_sequence_number: Int = 0
    internal var m_strCihLogin: String? = null
    internal var m_strCihPassword: String? = null
    internal lateinit var ll: LinearLayout

    internal lateinit var fabUpload: FloatingActionButton
    internal lateinit var fabDelete: FloatingActionButton
    /**
     * Tracks whether the two secondary buttons are shown, so the main button toggles between
     * showFABMenu and closeFABMenu.
     */
    internal var isFABOpen: Boolean = false

    /**
     * Holds only the most recently shown dialog; showProgress(false) dismisses this one.
     */
    internal var progressDialog: Dialog? = null
    /**
     * Records as last read from dataManager; null means nothing was returned, and onCreate then
     * closes the screen.
     */
    internal var arMissedFiles: ArrayList<Attendee>? = null
    /**
     * Assigned the same list object as arMissedFiles, so each removeAt during upload also shrinks
     * arMissedFiles.
     */
    internal var uploadingList: ArrayList<Attendee>? = null

    private lateinit var m_Grid: GridMagic
    /**
     * Thirteen column names, the first being "N"; its size sets the grid's column count and header
     * count.
     */
    private val m_straGridHeaderStandart = arrayOf("N", EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID, "Class_Name",
            EMPLOYEE_TIME_TRACK_COLUMN_EMAIL, "Timestamp", RECORDS_COLUMN_SESSION_ID, "custom_prompt_id", "custom_prompt_response", RECORDS_COLUMN_MESSAGE,
            RECORDS_COLUMN_UPLOADED, "Late", "Walkup", "location")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.absentfiles)
        ll = this.findViewById<View>(R.id.LinearLayout01) as LinearLayout
        empty_view = this.findViewById<View>(R.id.empty_view) as TextView
        val it = intent
        // The cast fails with an exception if dataManager returns a List that is not an ArrayList;
        // a null result passes through and is handled below.
        arMissedFiles = StratusApp.dataManager.allNotUploadedAttendees as ArrayList<Attendee>?

        m_Grid = GridMagic(this, 1, m_straGridHeaderStandart.size)
        m_Grid.setWindow(this.window)
        m_Grid.setTextSize(30)
        setupGrid()
        m_Grid.setBackground()
        ll.addView(m_Grid.view)
        // The grid is already built and attached at this point, but with no data the activity
        // finishes before any buttons are wired.
        if (arMissedFiles == null) {
            finish()
            return
        }
        fillGrid(arMissedFiles!!)
        m_Grid.refresh()

        val fab = findViewById<FloatingActionButton>(R.id.fab)!!
        fabUpload = findViewById(R.id.fab1)!!
        fabDelete = findViewById(R.id.fab2)!!

        fab.setOnClickListener {
            if (!isFABOpen) {
                showFABMenu()
            } else {
                closeFABMenu()
            }
        }

        fabUpload.setOnClickListener { doUpload() }
        fabDelete.setOnClickListener { deleteAllRecords() }
    }

    private fun deleteAllRecords() {

        // A confirmation is required; only the Delete button wipes the records, and Cancel does
        // nothing.
        val builder = AlertDialog.Builder(this@NotUploadedRecordsActivity, R.style.AlertDialogTheme)
        builder.setTitle("Note")
        builder.setMessage("Do you want to delete all not uploaded records?")
        builder.setPositiveButton("Delete") { _, _ ->
            StratusApp.dataManager.deleteRecordsDB()
            // Re-reads from the database so the screen reflects the deletion.
            updateGrid()
        }
        builder.setNegativeButton("Cancel") { _, _ -> }
        builder.show()
    }

    private fun errorDialog(errorMessage: String?) {
        val builder = AlertDialog.Builder(this@NotUploadedRecordsActivity, R.style.AlertDialogTheme)
        builder.setTitle("Note")
        var msg = "Error"
        // A null server message falls back to the plain text "Error".
        if (errorMessage != null)
            msg = errorMessage
        builder.setMessage(msg)
        builder.setPositiveButton("Ok", null)
        builder.show()
    }

    fun setupGrid() {
        StratusApp.gLogger.putt("NotUploadedRecordsActivity. setupGrid\n")
        // The header must be set up and prepared before createGrid and addRow are used in
        // fillGrid.
        m_Grid.initHeader(m_straGridHeaderStandart.size)
        (0..m_straGridHeaderStandart.size - 1).forEach { it ->
            m_Grid.setHeader(it, m_straGridHeaderStandart[it])
        }
        m_Grid.prepareHeadersInGrid()
        m_Grid.refresh()
    }

    private fun addGrid() {
        val gridName = "not_uploaded_records"
        StratusApp.gLogger.putt("grid would be saved with nameL %s\n", gridName)
        // Called at the start of every fillGrid, so each fill creates a grid under this fixed
        // name.
        m_Grid.createGrid(gridName)
    }

    private fun fillGrid(notUploadedRecords: ArrayList<Attendee>) {
        addGrid()
        for (attendee in notUploadedRecords) {
            m_Grid.addRow()
            // The new row is always the last one, so its index is rowCount minus one.
            val iRowNumber = m_Grid.rowCount - 1
            val arAttendee = prepareAttendeeArray(attendee)
            // Values are passed with start index 1 and there are 12 of them against 13 header
            // names. requireNoNulls throws if any entry is null, which prepareAttendeeArray rules
            // out by substituting "Null".
            m_Grid.setRow(iRowNumber, 1, arAttendee!!.requireNoNulls())
        }
    }

    private fun prepareAttendeeArray(attendee: Attendee): Array<String?>? {
        // The placeholder strings from the map below are all replaced by the twelve assignments
        // that follow, so none of them reaches the grid.
        var arAttendee: Array<String?> = arrayOfNulls(12)
        arAttendee = (0..arAttendee.size - 1).map<Int, String?> {
            "it = $it"
        }.toTypedArray()
        // The order here must match the header after "N": badge, class name, email, timestamp,
        // session, prompt id, prompt response, message, uploaded, late, walkup and location.
        arAttendee[0] = attendee.badgeID ?: "Null"
        arAttendee[1] = attendee.eventName ?: "Null"
        arAttendee[2] = attendee.email ?: "Null"
        arAttendee[3] = attendee.timeStamp ?: "Null"
        arAttendee[4] = attendee.eventID ?: "Null"
        arAttendee[5] = attendee.customPromptId ?: "Null"
        arAttendee[6] = attendee.customPromptResponse ?: "Null"
        arAttendee[7] = attendee.message ?: "Null"
        arAttendee[8] = attendee.uploaded ?: "Null"
        arAttendee[9] = attendee.late ?: "Null"
        arAttendee[10] = attendee.walkup ?: "Null"
        arAttendee[11] = attendee.location ?: "Null"
        return arAttendee
    }

    private fun doUpload() {
        isHasNotUploaded = false
        // With no records the method returns silently, with no progress dialog or toast.
        if (arMissedFiles == null || arMissedFiles!!.size <= 0)
            return
        uploadingList = arMissedFiles
        // Only the first record is started here; later records are started from the success
        // callbacks through tryToUploadNextAttendee.
        val attendee = uploadingList!!.removeAt(0)
        // records carrying a message are sent as SMS, the rest are uploaded as persistent data
        if (attendee.message == null || attendee.message!!.isEmpty())
            uploadAttendee(attendee)
        else
            sendMessage(attendee)
    }

    private fun showToast(strMessage: String?) {
        Toast.makeText(this, strMessage, Toast.LENGTH_LONG).show()
    }

    private fun showAlert(strTitle: String?, strContent: String?) {
        val builder = AlertDialog.Builder(this@NotUploadedRecordsActivity, R.style.AlertDialogTheme)
        builder.setTitle(strTitle)
        builder.setMessage(strContent)
        builder.setPositiveButton("OK") { _, _ -> }
        builder.show()
    }

    fun uploadAttendee(attendee: Attendee) {
        showProgress(CIH_CMD_UPLOAD_FILE, true, "Uploading...")
        CihEngine.getInstance().doCihUploadPersistentData(object : CihPersistentDataResponseListener {
            // Calls to setRecordUploaded and removeRecordFromRecordDB use the attendee captured
            // from the outer call, not attendee1.
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String, attendee1: Attendee) {
                if (bResult) {
                    showProgress(CIH_CMD_UPLOAD_FILE, false, null)
                    StratusApp.dataManager.setRecordUploaded(attendee)
                    StratusApp.dataManager.removeRecordFromRecordDB(attendee)
                    // If records remain, the next one is started; otherwise a summary toast is
                    // shown and the grid is refreshed.
                    if (uploadingList != null && uploadingList!!.size > 0) {
                        showProgress(CIH_CMD_UPLOAD_FILE, false, null)
                        tryToUploadNextAttendee()
                    } else {
                        if (isHasNotUploaded)
                            Toast.makeText(this@NotUploadedRecordsActivity, "Not all data uploaded", Toast.LENGTH_LONG).show()
                        else
                            Toast.makeText(this@NotUploadedRecordsActivity, "All data uploaded", Toast.LENGTH_LONG).show()
                        updateGrid()
                    }
                } else {
                    isHasNotUploaded = true
                    showProgress(CIH_CMD_UPLOAD_FILE, false, null)
                    Toast.makeText(this@NotUploadedRecordsActivity, "Attendee not uploaded", Toast.LENGTH_LONG).show()
                    errorDialog(strCihMessage)
                }
            }

            // A transport error only dismisses the progress and shows a toast. It neither sets
            // isHasNotUploaded nor continues the chain.
            override fun onErrorResponse(iCmd: Int, strErrorMessage: String, attendee1: Attendee) {
                showProgress(CIH_CMD_UPLOAD_FILE, false, null)
                Toast.makeText(this@NotUploadedRecordsActivity, "Attendee not uploaded", Toast.LENGTH_LONG).show()
            }
        }, attendee.email, attendee.orgID, attendee, StratusApp.dataManager.deviceID)
    }

    private fun tryToUploadNextAttendee() {
        // Only called when uploadingList is non-empty, so removeAt(0) has an element to take. It
        // applies the same message-based routing as doUpload.
        val attendee = uploadingList!!.removeAt(0)
        if (attendee.message == null || attendee.message!!.isEmpty())
            uploadAttendee(attendee)
        else
            sendMessage(attendee)
    }

    fun sendMessage(attendee: Attendee) {
        showProgress(CIH_CMD_UPLOAD_FILE, true, "Sending message...")
        CihEngine.getInstance().doCihSendSMS(object : CihResponseListener {
            // Success mirrors uploadAttendee: the record is marked uploaded, removed from the
            // database, then the chain continues or ends with a toast and grid refresh.
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
                if (bResult) {
                    showProgress(CIH_CMD_UPLOAD_FILE, false, null)
                    StratusApp.dataManager.setRecordUploaded(attendee)
                    StratusApp.dataManager.removeRecordFromRecordDB(attendee)
                    if (uploadingList != null && uploadingList!!.size > 0) {
                        showProgress(CIH_CMD_UPLOAD_FILE, false, null)
                        tryToUploadNextAttendee()
                    } else {
                        if (isHasNotUploaded)
                            Toast.makeText(this@NotUploadedRecordsActivity, "Not all data uploaded", Toast.LENGTH_LONG).show()
                        else
                            Toast.makeText(this@NotUploadedRecordsActivity, "All data uploaded", Toast.LENGTH_LONG).show()
                        updateGrid()
                    }
                } else {
                    isHasNotUploaded = true
                    showProgress(CIH_CMD_UPLOAD_FILE, false, null)
                    Toast.makeText(this@NotUploadedRecordsActivity, "Message not sent", Toast.LENGTH_LONG).show()
                    errorDialog(strCihMessage)
                }
            }

            override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                showProgress(CIH_CMD_UPLOAD_FILE, false, null)
                Toast.makeText(this@NotUploadedRecordsActivity, "Message not sent", Toast.LENGTH_LONG).show()
            }
        }, attendee, StratusApp.dataManager.deviceID)
    }

    private fun showFABMenu() {
        isFABOpen = true

        // Negative translationY moves the buttons up, stacking upload 55 and delete 100 dimension
        // units above the main button.
        fabUpload.animate().translationY(-resources.getDimension(R.dimen.standard_55))
        fabDelete.animate().translationY(-resources.getDimension(R.dimen.standard_100))
    }

    private fun closeFABMenu() {
        isFABOpen = false
        // Zero translation returns both buttons to their resting position behind the main button.
        fabUpload.animate().translationY(0f)
        fabDelete.animate().translationY(0f)
    }

    private fun updateGrid() {
        arMissedFiles = StratusApp.dataManager.allNotUploadedAttendees as ArrayList<Attendee>?
        if (arMissedFiles != null) {
            fillGrid(arMissedFiles!!)
            m_Grid.refresh()
        } else {
            ll.visibility = View.GONE
            empty_view.visibility = View.VISIBLE
        }
    }

    private fun showProgress(cmd: Int, bShow: Boolean, strMessage: String?) {
        // Only the upload command shows or hides progress, and nothing happens while the activity
        // is finishing, to avoid showing a dialog on a closing window.
        if (cmd == CIH_CMD_UPLOAD_FILE && !this@NotUploadedRecordsActivity.isFinishing) {
            if (bShow) {
                val inflater = this@NotUploadedRecordsActivity.layoutInflater
                val arrow = inflater.inflate(R.layout.progress_dialog, null)
                if (strMessage != null) {
                    val textView = arrow.findViewById<TextView>(R.id.textProgressProcess)
                    textView!!.text = strMessage
                    // The alpha of 170 out of 255 leaves the text partly transparent.
                    textView.setTextColor(Color.argb(170, 95, 163, 208))
                }
                // A new non-cancelable dialog is made on every show, replacing the stored
                // reference.
                progressDialog = Dialog(this@NotUploadedRecordsActivity)
                progressDialog!!.setCancelable(false)
                progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                progressDialog!!.setContentView(arrow)
                progressDialog!!.show()
                // Runs after show(), when the inflated view is attached inside the dialog's
                // window, so the walk up its parents can reach the window's own views.
                clearParentsBackgrounds(arrow)
            } else if (progressDialog != null)
                progressDialog!!.dismiss()
        }
    }

    companion object {

        /**
         * Walks up from the view's parent and clears the background of every ancestor that is a
         * View. It stops at the first parent that is not a View, or at once on null input.
         */
        fun clearParentsBackgrounds(view: View?) {
            var view = view
            while (view != null) {
                val parent = view.parent
                view = if (parent is View) {
                    parent.setBackgroundResource(0x0)
                    parent
                } else {
                    null
                }
            }
        }
    }
}
