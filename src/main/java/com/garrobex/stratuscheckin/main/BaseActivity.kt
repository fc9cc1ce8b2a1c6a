/*
 * Gives the app's activities one shared implementation of the MvpView calls. Network state comes
 * from the application object, errors show as a short snackbar, messages as a short toast, and
 * error messages as an alert dialog with an OK button. A single non-cancelable progress dialog is
 * tracked in one field, so showLoading and hideLoading have to be paired. The open no-op hooks
 * return nothing, or null, until a subclass overrides them.
 */
package com.garrobex.stratuscheckin.main

import android.app.ProgressDialog
import android.content.Context
import android.location.Location
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor

/**
 * Base of the app's activities. The screen helpers and the MvpView defaults below serve the older
 * XML screens (main.main.MainActivity and its fragments); the current Compose MainActivity calls
 * none of them.
 */
open class BaseActivity : AppCompatActivity(), MvpView {

    /**
     * Holds at most one dialog; showLoading replaces it, and hideLoading dismisses it and clears
     * the reference.
     */
    private var progressDialog: ProgressDialog? = null

    override fun isNetworkConnected(): Boolean = (application as StratusApp).isOnline()

    override fun hideKeyboard() {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        val view = currentFocus ?: return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun finishAndShowCheckpointActivity() {
        // Here the call only finishes this activity; no other screen is started.
        finish()
    }

    @Suppress("DEPRECATION")
    override fun showLoading(msg: String) {
        // Dismissing the earlier dialog first keeps a second showLoading from leaving an
        // unreferenced dialog on screen that hideLoading could no longer close.
        hideLoading()
        progressDialog = ProgressDialog(this).apply {
            setMessage(msg)
            // Back press cannot close it, so it stays until hideLoading runs.
            setCancelable(false)
            show()
        }
    }

    override fun hideLoading() {
        // The dialog is dismissed only while it is showing, but the reference is dropped either
        // way, so a repeated hideLoading does nothing.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        progressDialog = null
    }

    override fun onError(resId: Int) {
        onError(getString(resId))
    }

    override fun onError(message: String) {
        showSnackBar(message)
    }

    override fun showMessage(resId: Int) {
        showMessage(getString(resId))
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only the error dialog is shown; this implementation opens no login screen.
     */
    override fun showCantUseAppAndOpenLogin(msg: String) {
        onShowErrorDialog(msg)
    }

    override fun onShowErrorDialog(resId: Int) {
        onShowErrorDialog(getString(resId))
    }

    /**
     * OK has no listener, so it just closes the dialog; a null message leaves a dialog with only
     * the button.
     */
    override fun onShowErrorDialog(message: String?) {
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun onShowErrorDialogLogout(message: String?) {
        // Unlike onShowErrorDialog(String?), a null message falls back to the generic some_error
        // text.
        onShowErrorDialog(message ?: getString(R.string.some_error))
    }

    fun showSnackBar(message: String) {
        // Anchoring on the android.R.id.content view means no subclass layout has to provide a
        // particular id for the snackbar.
        Snackbar.make(findViewById<View>(android.R.id.content)!!, message, Snackbar.LENGTH_SHORT).show()
    }

    // Screen steps the XML MainActivity provides and its fragments reach through their base
    // activity; here they do nothing.
    protected open fun setUp() {}
    /**
     * The base class keeps no location, so callers get null unless a subclass overrides this.
     */
    open fun getLastLocation(): Location? = null
    open fun setLastLocation(lastLocation: Location?) {}
    open fun onFragmentDetached(tag: String) {}
    open fun openHomeFragment() {}
    open fun openCihLogin() {}
    open fun openDatePickerFragment(listener: DatePickerFragment.DateResultListener, isStartTime: Boolean) {}
    open fun openTimePicker(listener: TimePickerFragment.TimeResultListener) {}
    open fun showSettingsActivity() {}
    open fun showNotUploadedActivity() {}
    open fun startCameraScan() {}
    open fun startGetNotUploaded() {}
    open fun startShowHomeFragment() {}
    open fun startUploadLogic() {}
    open fun startUploadDownloadDBsTask(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {}
    open fun updateEventsView() {}

    companion object {
        /**
         * Marks the saved account as logged out, so the next start asks for login again.
         */
        fun logOut() {
            // Only the logged-in flag changes; no stored data is cleared and no screen is opened
            // here.
            StratusApp.dataManager.setUserLoggedIn(false)
        }
    }
}
