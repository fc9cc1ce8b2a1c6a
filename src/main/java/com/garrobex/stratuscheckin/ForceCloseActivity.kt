/*
 * Packs the app's log file, the device database, a logcat dump and an optional typed description
 * into one timestamped zip, uploads it through the CIH engine and reports the outcome. The intent
 * picks one of two modes. In the description mode, Send unlocks once the text reaches ten
 * characters. In the other mode, Yes opens a name dialog, and the typed name becomes the upload
 * login. prepareSendLog closes the shared logger before zipping and reopens it afterwards, then
 * doSendLog starts the upload behind a progress dialog. The two CIH callbacks report the result
 * and delete the zip, and preferences are saved when the activity is destroyed.
 */
package com.garrobex.stratuscheckin

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.garrobex.cih.CihEngine
import com.garrobex.cih.CihResponseListener
import com.garrobex.utils.FileManager
import com.garrobex.utils.LogcatWriter
import com.garrobex.utils.Zipper

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar

/**
 * Also acts as the CIH listener; both callbacks delete the file named by strZipname, so they
 * expect prepareSendLog to have set it before the upload started.
 */
class ForceCloseActivity :  AppCompatActivity(), CihResponseListener  {
    /**
     * Path of the log whose last path segment ends the zip name; when the intent gives none,
     * prepareSendLog fills in the default log path under the external files directory.
     */
    private var m_strLogname: String? = null
    private var strZipname: String? = null
    private var m_strDeviceId: String? = null
    /**
     * Login handed to the upload: the saved email in description mode, otherwise the "isl_user"
     * extra, which the name dialog then overwrites; doSendLog sends nothing while it is null.
     */
    private var m_strIslLogin: String? = null
    private var m_strLogPassword: String? = null
    private val PREF_LOG_ASSOCIATE_NAME = "log_associate_name"
    private val PREF_INCLUSE_SYS_LOG = "include_system_log"
    /**
     * prepareSendLog sets this back to true on each run, so the logcat dump is always zipped; its
     * value is also saved to preferences.
     */
    private var m_bSysLog = true
    /**
     * Only built in the non-description branch of onCreate; askForIslLogin dereferences it and is
     * reached only from that branch's Yes button.
     */
    private var dlgAskLogPassword: AlertDialog.Builder? = null
    /**
     * prepareSendLog dereferences this with !! and prefixes the zip name with "Crash_" when it
     * contains "Force Close".
     */
    private var m_strTitle: String? = null
    private var m_strMessage: String? = null
    internal var progressDialog: Dialog? = null
    internal var layout: View? = null
    internal var poi = "poi"
    /**
     * Description text; when non-empty, prepareSendLog writes it to Notes/description.txt and adds
     * that file to the zip.
     */
    internal var noteStr: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.forcecloseactivity)
        val i = getIntent()

        // The extra key is read exactly as spelled here; any sender must use the same spelling to
        // get the description mode.
        val isEnterDescription = i.getBooleanExtra("isEnterDescriprion", false)
        if (isEnterDescription) {
            val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
            toolbar.setVisibility(View.GONE)

            val title = findViewById<View>(R.id.textMessage) as TextView
            val require = findViewById<View>(R.id.text_require) as TextView
            title.setText("Please Describe the problem")
            require.setVisibility(View.VISIBLE)

            val okBtn = findViewById<View>(R.id.buttonYes) as Button
            okBtn.isEnabled = false

            val edt_comment = findViewById<View>(R.id.edt) as EditText
            edt_comment.setVisibility(View.VISIBLE)
            edt_comment.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    noteStr = s.toString()
                    // Checked on every edit: 9 characters leave Send disabled, the 10th enables
                    // it, and deleting back below 10 disables it again.
                    if (s.length >= 10) {
                        okBtn.isEnabled = true
                    } else {
                        okBtn.isEnabled = false
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })

            okBtn.text = "Send"
            // Send goes straight to packing and upload with no name dialog; the login here is the
            // saved email read below.
            okBtn.setOnClickListener { prepareSendLog() }

            val cancelButton = findViewById<View>(R.id.buttonNo) as Button
            cancelButton.text = "Cancel"
            cancelButton.setOnClickListener { finish() }

            m_strDeviceId = i.getStringExtra("deviceid")
            m_strLogname = i.getStringExtra("logname")
            m_strIslLogin = StratusApp.dataManager.savedEmail
            m_strTitle = i.getStringExtra("title")
        } else {
            setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
            getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
            getSupportActionBar()!!.setTitle(getString(R.string.force_close_title))


            m_strDeviceId = i.getStringExtra("deviceid")
            m_strLogname = i.getStringExtra("logname")
            m_strIslLogin = i.getStringExtra("isl_user")
            m_strTitle = i.getStringExtra("title")
            m_strMessage = i.getStringExtra("message")

            // When this flag is true, the log is packed and sent from onCreate at once, without
            // waiting for Yes.
            val b = i.getBooleanExtra("message", false)

            StratusApp.gLogger.putt("RegisterActivity.onCreate\n")
            Log.i(TAG, "ForceClose.onCreate")

            setTitle(m_strTitle)

            val textMessage = findViewById<View>(R.id.textMessage) as TextView
            textMessage.setText(m_strMessage)

            val btnYes = findViewById<View>(R.id.buttonYes) as Button
            btnYes.setOnClickListener {
                Log.i(TAG, "Yes")
                // Yes only opens the name dialog; the upload starts after a non-empty name is
                // confirmed there.
                askForIslLogin()
            }

            val btnNo = findViewById<View>(R.id.buttonNo) as Button
            btnNo.setOnClickListener {
                Log.i(TAG, "No")
                finish()
            }

            // =================== ISL Log in procedure startup code ======================

            dlgAskLogPassword = AlertDialog.Builder( this, R.style.AlertDialogTheme )

            // This immediate send skips the name dialog, so the login is whatever "isl_user"
            // carried; if that was null, doSendLog uploads nothing.
            if (b) {
                prepareSendLog()
            }


        }

    }

    private fun askForIslLogin() {
        val inflater = applicationContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(
            R.layout.log_password,
            findViewById<View>(R.id.llLogPassword) as ViewGroup?
        )

        val editLogPwd = layout.findViewById<View>(R.id.editLogPassword) as EditText
        val sysLog = layout.findViewById<View>(R.id.checkSendLogcat) as CheckBox

        // editLogPwd is used as the associate name text box
        editLogPwd.inputType = InputType.TYPE_CLASS_TEXT
        // The logcat checkbox is hidden because prepareSendLog forces m_bSysLog to true
        // regardless.
        sysLog.visibility = View.GONE


        dlgAskLogPassword!!.setCancelable(true)
        dlgAskLogPassword!!.setView(layout)
        dlgAskLogPassword!!.setMessage("Please enter a name to associate with log files")
        dlgAskLogPassword!!.setPositiveButton("OK") { dialog, which ->
            // the entered name is used as the login for the log upload
            val strInPwd = editLogPwd.text.toString()
            m_strIslLogin = strInPwd
            // An empty name still replaces m_strIslLogin with "" but sends nothing; the dialog
            // closes after the toast, so the user must press Yes again.
            if (strInPwd.length > 0) {
                prepareSendLog()
            } else {
                Toast.makeText(applicationContext, "Name is required to send log.", Toast.LENGTH_LONG).show()
            }
        }
        dlgAskLogPassword!!.setNegativeButton("Cancel") { dialog, which ->
            finish()
        }
        dlgAskLogPassword!!.show()

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun prepareSendLog() {
        m_bSysLog = true

        var strZipHeader: String? = ""
        val c = Calendar.getInstance()
        // Yields year, month and day, an underscore, then hours, minutes and seconds, each
        // zero-padded: 4+2+2 digits, "_", 2+2+2 digits, 15 characters in all.
        val strTimeStamp = String.format(
            "%tY%tm%td_%tH%tM%tS",
            c, c, c, c, c, c
        )
        if (m_strLogname == null) {
            m_strLogname = StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.LOG_NAME
        }
        // Keeps the text after the last "/"; with no slash lastIndexOf gives -1, so the whole
        // string is kept.
        val strLogName = m_strLogname!!.substring(m_strLogname!!.lastIndexOf("/") + 1)

        StratusApp.gLogger.putt("log name: %s\n", strLogName)
        Log.i(TAG, "log name: " + strLogName)

        if (m_strTitle!!.indexOf("Force Close") > -1) {
            strZipHeader = "Crash_"
        }

        // With header "Crash_", device id "D1" and log name "log.txt", this gives
        // <external>/<FOLDER_NAME>/Crash_D1_<stamp>_log.txt; a null device id is formatted as
        // "null".
        strZipname = String.format(
            "%s/%s%s_%s_%s", StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.FOLDER_NAME, strZipHeader,
            m_strDeviceId, strTimeStamp, strLogName
        )
        // Replaces every ".txt" in the path, not only the extension, so "log.txt" above ends as
        // "log.zip".
        strZipname = strZipname!!.replace(".txt", ".zip")

        Log.i(TAG, "zip name: " + strZipname!!)
        StratusApp.gLogger.putt("zip name: %s\n", strZipname)

        // close log file before zipping
        StratusApp.gLogger.close()

        // The app log is added only if it exists, while the device database path is added
        // unconditionally.
        val lstFiles = ArrayList<String>()
        if (File(StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.LOG_NAME).exists()) {
            lstFiles.add(StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.LOG_NAME)
        }
        lstFiles.add(StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.DEVICE_DB_NAME)

        if (m_bSysLog) {
            // read logcat file and save to local device
            val strFilename = "Logcat.txt"
            // The list entry expects the dump at /sdcard under this name, while the writer gets
            // only the bare name; the same path is deleted after zipping.
            lstFiles.add("/sdcard/$strFilename")
            LogcatWriter.doWriteLogcat(strFilename)
        }
        // The note file is written before its path is listed, so the zip picks up the current
        // text.
        if (noteStr != null && noteStr!!.length > 0) {
            generateNoteOnSD(this, "description.txt", noteStr!!)
            lstFiles.add(
                StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.FOLDER_NAME + "/Notes/description.txt"
            )
        }

        // The zip is built before the logcat dump is deleted and before the logger is reopened, so
        // both source files are still in place while zipping.
        Zipper.addToZip(lstFiles.toTypedArray(), strZipname!!)

        // remove log files
        val fLog = File("/sdcard/Logcat.txt")
        if (fLog.exists()) {
            fLog.delete()
        }

        // reopen log file and continue
        StratusApp.gLogger.open(StratusApp.gLogger.filename, true)

        // send log file only
        doSendLog(strZipname!!)
    }

    /**
     * Creates the Notes folder if needed and writes the body into the file, replacing earlier
     * content; an IOException is only printed, and prepareSendLog still lists the path afterwards.
     */
    fun generateNoteOnSD(context: Context, sFileName: String, sBody: String) {
        try {
            val root = File(StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.FOLDER_NAME, "Notes")
            if (!root.exists()) {
                root.mkdirs()
            }
            val noteFile = File(root, sFileName)
            val writer = FileWriter(noteFile)
            writer.append(sBody)
            writer.flush()
            writer.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Stores the typed text in noteStr only when it is non-empty; nothing is sent from here, and
     * the next prepareSendLog picks it up.
     */
    private fun addNote() {
        //set up dialog
        val dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        dialog.setTitle("Please enter a note")
        val input = EditText(this)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        input.layoutParams = lp
        dialog.setView(input)

        //Ok Button
        dialog.setPositiveButton("OK") { dialog, which ->
            if (!TextUtils.isEmpty(input.text.toString())) {
                noteStr = input.text.toString()
            }
        }

        dialog.show()
    }


    /**
     * Returns silently when there is no login; otherwise shows the progress dialog and starts the
     * upload with this activity as the listener.
     */
    internal fun doSendLog(strFileForUpload: String) {
        StratusApp.gLogger.putt("doSendLog: %s\n", strFileForUpload)

        if (m_strIslLogin != null) {
            showProgress(true, "Sending log to\n" + StratusApp.CIH_DOMAIN)
            CihEngine.getInstance().doCihUploadLog( this, m_strIslLogin!!, poi, strFileForUpload );
        }
    }

    /**
     * Each show builds a new dialog that cannot be cancelled and replaces progressDialog; a hide
     * dismisses only the dialog currently held there.
     */
    private fun showProgress(bShow: Boolean, strMessage: String?) {
        if (bShow) {
            val inflater = layoutInflater
            val layout = inflater.inflate(R.layout.progress_dialog, null)
            if (strMessage != null) {
                val txt = layout.findViewById<View>(R.id.textProgressProcess) as TextView
                txt.text = strMessage
                txt.setTextColor(Color.GREEN)
            }
            progressDialog = Dialog(this)
            progressDialog!!.setCancelable(false)
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog!!.setContentView(layout)
            progressDialog!!.show()
        } else {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    /**
     * commit writes synchronously; a null name given to putString removes the stored key rather
     * than storing a value.
     */
    private fun savePreferences() {
        // Save user preferences. We need an Editor object to
        // make changes.
        val settings = applicationContext.getSharedPreferences(
            Constants.PREFS,
            android.content.Context.MODE_PRIVATE
        )
        val editor = settings.edit()

        editor.putString(PREF_LOG_ASSOCIATE_NAME, m_strIslLogin)
        editor.putBoolean(PREF_INCLUSE_SYS_LOG, m_bSysLog)

        // Commit the edits!
        editor.commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including Cancel and No, so the last name and flag are kept even
        // when nothing was sent.
        savePreferences()
    }

    private fun showAlert(strTitle: String, strContent: String) {
        val alert = AlertDialog.Builder(this@ForceCloseActivity, R.style.AlertDialogTheme)

        alert.setTitle(strTitle)
        alert.setMessage(strContent)

        // Acknowledging the alert closes the activity.
        alert.setPositiveButton("OK") { dialog, whichButton ->
            finish()
        }
        alert.show()
    }

    private fun askClearLog() {
        val dlgAsk = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        dlgAsk.setCancelable(true)
        dlgAsk.setMessage("Do you want to clear Log file?")

        // Both answers end the activity; only Yes also clears the shared log.
        dlgAsk.setPositiveButton("Yes") { dialog, which ->
            //if clicked, reset the log file
            StratusApp.gLogger.clear()
            finish()
        }
        dlgAsk.setNegativeButton("No") { dialog, which ->
            finish()
        }
        dlgAsk.show()
    }

    companion object {
        private val TAG = "MobileAttendance"
    }
    /**
     * Only the upload command is handled: it hides the progress dialog, then offers to clear the
     * log on success or shows the server message on failure, and in both cases deletes the zip.
     */
    override fun onResponse( iCmd: Int, bResult: Boolean, strCihMessage: String? ) {
        StratusApp.gLogger.putt( "CIH response for command %d: %s, %s\n", iCmd, if ( bResult ) "true" else "false", strCihMessage );
        if ( iCmd == Constants.CIH_CMD_UPLOAD_LOG ) {
            showProgress(false, null)
            if (bResult) {
                Toast.makeText(applicationContext, "CIH response: " + strCihMessage, Toast.LENGTH_LONG).show();

                askClearLog();
            } else {
                val strTitle = getString(R.string.app_name);
                showAlert(strTitle, strCihMessage as String);
            }

            FileManager.DeleteFile(strZipname!!)

        }
    }

    /**
     * Shows the error text and deletes the zip built by prepareSendLog.
     */
    override fun onErrorResponse( iCmd: Int, strErrorMessage: String? ) {
        showAlert( "MobileAttendance", strErrorMessage as String );
        FileManager.DeleteFile(strZipname!!)

    }

}//End ForceCloseActivity
