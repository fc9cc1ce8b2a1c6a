/*
 * Builds the settings list from R.xml.preferences and adds behavior to some entries. The log entry
 * opens ForceCloseActivity with the device ID, the log file path and a prompt text. The logout
 * entry asks for confirmation, logs out, and returns RESULT_OK with a "logout" extra to the
 * hosting activity. The version and device-ID entries show their values as summaries. The nested
 * DialogForLog saves an auto-log name and password to the default shared preferences.
 */
package com.garrobex.stratuscheckin

import android.app.Activity
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceFragment
import android.preference.PreferenceManager
import android.app.Dialog
import android.app.DialogFragment
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.garrobex.stratuscheckin.main.BaseActivity

class SettingsFragment : PreferenceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preferences)

        // findPreference returns null for a key not defined in the XML, and the cast to Preference
        // would then throw. Each key used here must therefore exist in R.xml.preferences.
        val btnLog = findPreference("pref_logging_btn") as Preference
        btnLog.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
            openForceClose()
            true
        })

        val btnLogout = findPreference("logout") as Preference
        btnLogout.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
            showLogoutPrompt()
            true
        })

        ShowVersion()
        showDeviceId()
    }

    private fun openForceClose() {
        val intent = Intent(activity, ForceCloseActivity::class.java)
        intent.putExtra("isEnterDescriprion", true)
        // This device ID comes from the application's timeTrackDataManager, while showDeviceId
        // reads StratusApp.dataManager.
        intent.putExtra("deviceid", (activity.application as StratusApp).timeTrackDataManager.deviceID)
        intent.putExtra(
            "logname",
            StratusApp.context.getExternalFilesDir(null)?.getAbsolutePath() + '/' + Constants.LOG_NAME
        )
        intent.putExtra("title", getString(R.string.app_name))
        intent.putExtra("message", "Do you want to send log file to " + StratusApp.CIH_DOMAIN + "?")
        startActivity(intent)
    }

    private fun showLogoutPrompt() {
        val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
        builder.setTitle("Note!")
            .setMessage("Are you sure to logout?")
            .setPositiveButton("Logout") { dialog, which ->
                BaseActivity.logOut()
                // The hosting activity's caller gets RESULT_OK and logout=true, so it can react to
                // the logout after this screen closes.
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("logout", true))
                activity.finish()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Builds a dialog that can only be closed with OK, whose handler does nothing beyond the
     * default dismiss.
     */
    private fun showAlert(strContent: String) {
        val builder = android.app.AlertDialog.Builder(activity, R.style.AlertDialogTheme)
        builder.setMessage(strContent)
            .setCancelable(false)
            .setPositiveButton("OK") { dialog, id -> }
        val alert = builder.create()
        alert.show()
    }

    internal fun ShowVersion() {
        // The version text is a fixed string, not read from the package.
        findPreference("app_version").summary = " Ver: 1.4.7a"
    }

    private fun showDeviceId() {
        findPreference("device_id").summary = StratusApp.dataManager.deviceID
    }

    /**
     * Collects a name and a password, and saves them only when Ok is pressed. Cancel just closes
     * the dialog.
     */
    class DialogForLog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val inflater = activity.layoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_for_logi_and_password_for_auto_log, null, false)

            val edtLogName = dialogView.findViewById<View>(R.id.name_associated_with_log) as EditText
            val edtPassword = dialogView.findViewById<View>(R.id.password_for_sending_log) as EditText

            val builder = android.app.AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            builder.setTitle(getString(R.string.app_name))
            builder.setMessage("Please enter a name and password to associate with Auto-log files")
            builder.setView(dialogView)

            builder.setPositiveButton("Ok") { dialog, which ->
                val editor = PreferenceManager.getDefaultSharedPreferences(activity).edit()
                editor.putString(Constants.PREF_AUTO_LOG_NAME, edtLogName.text.toString())
                editor.putString(Constants.PREF_AUTO_LOG_PASSWORD, edtPassword.text.toString())
                editor.commit()
                dismiss()
            }

            builder.setNegativeButton("Cancel") { dialog, which ->
                StratusApp.gLogger.putt("AssociationFoundDialogFragment Ok\n")
                dismiss()
            }

            return builder.create()
        }
    }

    companion object {
        val AUTO_JOIN_ITEMS = arrayOf(" Auto-join next open session", "Auto-Join Open Check-in", "Auto-Join Open Check-In/Checkout")
    }
}
