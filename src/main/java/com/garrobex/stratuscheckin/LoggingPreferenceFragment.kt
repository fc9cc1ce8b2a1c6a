/*
 * Backs a settings screen for the app's diagnostic log. It loads the preference layout, shows the
 * stored size limit and wires three entries to handlers. The size entry opens an input dialog
 * whose OK button checks the number against a 30720 cap, then updates the preference, the
 * logging_size field and the summary together. The clear entry reads the log file length and asks
 * before clearing through the shared logger, and the send entry starts a separate activity with
 * the log path and device id.
 */
package com.garrobex.stratuscheckin

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.preference.Preference
import android.preference.PreferenceFragment
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import java.io.File

class LoggingPreferenceFragment : PreferenceFragment() {

    internal var blogging = false
    internal var logSizeSelectDialog: AlertDialog.Builder? = null
    internal var dlgAskLogClear: AlertDialog.Builder? = null
    internal var dlgAskLogPassword: AlertDialog.Builder? = null
    private val m_strLogPassword = ""
    private val m_strLastZip = ""

    private val m_strIslLog = ""
    internal var s = "poi"
    /**
     * Size limit as typed into the dialog labelled KB, with 4096 as the fallback when nothing is
     * stored; setLogging passes whatever this field holds at the time to the shared logger.
     */
    internal var logging_size: Long = 4096

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preference_logging)

        // The builders are created once here and reused; askClearLog and showLogSizeSelectDialog
        // dereference them with !!, so they must run only after onCreate.
        dlgAskLogClear = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
        dlgAskLogPassword = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
        logSizeSelectDialog = AlertDialog.Builder(activity, R.style.AlertDialogTheme)

        // logging size
        val preference = findPreference("logging_size")
        // Same key and default as showLogSizeSelectDialog, so the summary and the dialog's
        // prefilled text start from the same stored value.
        logging_size = preferenceManager.sharedPreferences.getLong("logging_size", 4096)
        preference.summary = logging_size.toString()
        preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            showLogSizeSelectDialog()
            true
        }

        // clear log
        findPreference("pref_delete_log_btn").onPreferenceClickListener = Preference.OnPreferenceClickListener {
            askClearLog()
            true
        }

        // send log
        findPreference("pref_send_log_btn").onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openForceClose()
            true
        }
    }

    private fun openForceClose() {

        val intent = Intent(activity, ForceCloseActivity::class.java)
        intent.putExtra("deviceid", StratusApp.dataManager.deviceID)
        // Built the same way as the path setLogging opens; if the external files directory is
        // null, Kotlin's nullable string concatenation makes this start with "null/".
        intent.putExtra("logname", StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.LOG_NAME)
        intent.putExtra("title", getString(R.string.app_name))
        intent.putExtra("message", "Do you want to send log file to " + StratusApp.CIH_DOMAIN + "?")
        startActivity(intent)
    }

    internal fun setLogging(bEnable: Boolean) {
        if (bEnable) {
            // The limit is passed on every enable, even when the logger is already open, so a
            // changed size reaches an open log.
            StratusApp.gLogger.setFileLengthLimit(logging_size)
            // The start banner is written only when this call opens the file, while the max-size
            // line below is written on every enable.
            if (!StratusApp.gLogger.isOpened) {
                StratusApp.gLogger.open(StratusApp.context.getExternalFilesDir(null)?.absolutePath + "/" + Constants.LOG_NAME, true)
                val info = String.format("=== Start log [max size: %d]===\n", logging_size)
                StratusApp.gLogger.putt(info)
            }

            val info = String.format("log max size: %d\n", logging_size)
            StratusApp.gLogger.putt(info)

        } else {
            if (StratusApp.gLogger.isOpened) {

                StratusApp.gLogger.putt(String.format("LoggingPreferenceFragment.setLogging.Close log\n"))
                StratusApp.gLogger.close()
            }
        }
    }

    internal fun showLogSizeSelectDialog() {
        val paramLong = preferenceManager.sharedPreferences.getLong("logging_size", 4096)
        logSizeSelectDialog!!.setCancelable(true)
        val text = EditText(activity)
        text.inputType = InputType.TYPE_CLASS_NUMBER
        text.setText(paramLong.toString())
        text.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        logSizeSelectDialog!!.setView(text)
        logSizeSelectDialog!!.setMessage("Max size log (KB)")
        // Null listeners here; the real OK handler is set on the button itself in the show
        // listener, replacing the default auto-dismiss so the dialog closes only through explicit
        // dismiss calls.
        logSizeSelectDialog!!.setPositiveButton(android.R.string.ok, null)
        logSizeSelectDialog!!.setNegativeButton(android.R.string.cancel, null)

        val editAlert = logSizeSelectDialog!!.create()
        editAlert.setCanceledOnTouchOutside(false)
        // getButton returns the button only once the dialog has been shown, which is why the
        // handler is attached here.
        editAlert.setOnShowListener {
            val b = editAlert.getButton(AlertDialog.BUTTON_POSITIVE)
            b.setOnClickListener {
                val editor = preferenceManager.sharedPreferences.edit()
                try {
                    // Empty text, or a value beyond Long's range such as 99999999999999999999,
                    // throws NumberFormatException and ends in the alert below.
                    val freeLogSize = text.text.toString().toLong()
                    StatFs(Environment.getExternalStorageDirectory().path)
                    // log size is capped at 30720 kB
                    if (freeLogSize > 30720L) {
                        val dlg = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                        dlg.setMessage(java.lang.String.format("Unable to set size more than  %d kB", 30720L))
                        dlg.setTitle("Warning")
                        dlg.setPositiveButton(android.R.string.ok) { dialog12, which ->
                            dialog12.dismiss()
                            editAlert.dismiss()
                        }

                        dlg.setNegativeButton(android.R.string.cancel) { dialog1, which ->
                            text.setText(logging_size.toString())
                            dialog1.dismiss()
                            editAlert.dismiss()
                        }

                        dlg.setOnDismissListener { dialog13 ->
                            text.setText(logging_size.toString())
                            dialog13.dismiss()
                            editAlert.dismiss()
                        }

                        val alertDialog = dlg.create()
                        alertDialog.show()
                        // Skips the dismiss at the end, so the input dialog stays open until the
                        // warning's buttons or dismiss listener close it.
                        return@setOnClickListener
                    }
                    logging_size = freeLogSize

                    editor.putLong("logging_size", logging_size)
                    // commit writes synchronously, so the stored value is updated before the
                    // summary changes.
                    editor.commit()
                    findPreference("logging_size").summary = logging_size.toString()
                } catch (e: NumberFormatException) {

                    showAlert(getString(R.string.app_name), "Wrong log size. Please correct.")
                }

                // Reached both after a successful save and after the parse-error alert, closing
                // the input dialog in either case.
                editAlert.dismiss()
            }
        }

        editAlert.show()
    }

    private fun showAlert(strTitle: String, strContent: String) {
        StratusApp.gLogger.putt(String.format("showAlert. Title:%s  Content:%s \n", strTitle, strContent))

        val alertDialog = AlertDialog.Builder(activity)
        alertDialog.setTitle(strTitle)
        alertDialog.setMessage(strContent)
        alertDialog.setPositiveButton(android.R.string.ok, null)
        alertDialog.show()
    }

    internal fun askClearLog() {
        dlgAskLogClear!!.setCancelable(true)
        val logFile = File(StratusApp.gLogger.getFilename())
        if (!logFile.exists()) {
            Toast.makeText(activity, "Log file not found", Toast.LENGTH_LONG).show()
            return
        }

        // Integer division truncates, so a 1500-byte file shows as 1 kB and anything under 1024
        // bytes shows as 0.
        val fileSize = logFile.length() / 1024
        dlgAskLogClear!!.setMessage(String.format("Do you want to clear Log file (size:%d kB)?", fileSize))
        // The shared builder gets its message and buttons set again on every call before it is
        // shown.
        dlgAskLogClear!!.setPositiveButton(android.R.string.yes) { dialog, which -> StratusApp.gLogger.clear() }
        dlgAskLogClear!!.setNegativeButton(android.R.string.no) { dialog, which ->
            // Do nothing
        }
        dlgAskLogClear!!.show()
    }
}
