/*
 * Signs a user in to the CIH service, then fetches and stores four sets of account settings before
 * closing with a result for the caller. onCreate loads the stored encrypted credentials into the
 * form, sets up an offline-mode link, and starts file logging once storage permission is granted.
 * attemptLogin checks the fields, shows a spinner and sends the first CihEngine request. The
 * replies come back to onResponse, which on each success saves settings and credentials, sets
 * RESULT_OK and sends the next request in a fixed chain. Four boolean flags record which replies
 * have succeeded, and the activity finishes only when all four are set.
 */
package com.garrobex.stratuscheckin

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.text.Spannable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.garrobex.cih.CihEngine
import com.garrobex.cih.CihResponseListener
import com.garrobex.stratuscheckin.Constants.CIH_CMD_GET_SETTINGS
import com.garrobex.stratuscheckin.Constants.CIH_CMD_GET_SETTINGS_V3
import com.garrobex.stratuscheckin.Constants.CIH_CMD_GET_TICKET_SETTINGS
import com.garrobex.stratuscheckin.Constants.CIH_CMD_TIMETRACK_GET_ACCOUNTS
import com.garrobex.stratuscheckin.Constants.LOG_NAME
import com.garrobex.stratuscheckin.Constants.PREFS
import com.garrobex.stratuscheckin.Constants.PREF_CIH_PASS
import com.garrobex.stratuscheckin.Constants.PREF_CIH_USER
import com.garrobex.stratuscheckin.Constants.VER_INFO
import com.garrobex.stratuscheckin.main.main.MainActivity
import com.garrobex.stratuscheckin.utils.AccountCridentEncrypt

import java.net.InetAddress

/**
 * Implements CihResponseListener and passes itself as the callback on every CihEngine request, so
 * all replies come back to onResponse or onErrorResponse.
 */
class CihAccountActivity : AppCompatActivity(), CihResponseListener {
    // UI references.
    private var mLoginView: AutoCompleteTextView? = null
    private var mPasswordView: EditText? = null
    private var mProgressView: View? = null
    private var mLoginFormView: View? = null
    private var offline: TextView? = null
    /**
     * Each of these four flags is set by its own success branch in onResponse and cleared when its
     * request is sent. The activity finishes only when all four are true.
     */
    private var isSettingResponseReceived = false
    private var isSettingV3ResponseReceived = false
    private var isTicketSettingResponseReceived = false
    private var isTimeTrackAccountsReceived = false
    /**
     * Plain-text credentials: loadPreferences fills them from encrypted storage, and attemptLogin
     * overwrites them from the form. They are then reused for every chained request and written
     * back by savePreferences.
     */
    private var m_strCihLogin: String? = null
    private var m_strCihPassword: String? = null

    companion object{
        val REQUEST_ALL_PERMISSION: Int = 123
        val PERMISSION_STORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        /**
         * Returns false as soon as one listed permission is not granted. Below API 23, or with a
         * null context, nothing is checked and it returns true. An empty list also gives true.
         */
        fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
                for (permission in permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false
                    }
                }
            }
            return true
        }
    }

    /**
     * True when the connectivity service reports any active network. This does not test whether
     * that network can reach a remote host.
     */
    private val isNetworkConnected: Boolean
        get() {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo != null
        }
    /**
     * Resolves a fixed host name and tries to reach it with a 1000 ms timeout. A lookup failure or
     * any other exception gives false.
     */
    fun isInternetAvailable(): Boolean {
        try {
            val ipAddr = InetAddress.getByName("google.com")
            return ipAddr.isReachable(1000)
        } catch (e: Exception) {
            return false
        }
    }
    /**
     * Read from the default shared preferences under "logging_size". When the key is missing the
     * value is 1024 * 4 = 4096. activateLogging passes it to the logger's file length limit.
     */
    private val logLimit: Long
        private get() {
            val p = PreferenceManager.getDefaultSharedPreferences(this)
            return p.getLong("logging_size", 1024 * 4)
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cih_account)
        // Runs before the views are looked up, so the decrypted login and password are ready to
        // prefill the two fields below.
        loadPreferences()
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        // Set up the login form.
        mLoginView = findViewById<View>(R.id.login) as AutoCompleteTextView
        mLoginView!!.setText(m_strCihLogin)
        var tvReqTrial = findViewById<View>(R.id.tvReqTrial) as TextView
        tvReqTrial.setClickable(true)
        tvReqTrial.setMovementMethod(LinkMovementMethod.getInstance())
        var tokenLink = "<a href='https://portal.example/request-free-trial/'> Request Trial Account </a>"
        tvReqTrial.setText(Html.fromHtml(tokenLink))

        mPasswordView = findViewById<View>(R.id.password) as EditText
        mPasswordView!!.setText(m_strCihPassword)
        // The keyboard's done action, an IME_NULL event such as hardware Enter, or the login
        // action id all submit the form, the same as the sign-in button.
        mPasswordView!!.setOnEditorActionListener(TextView.OnEditorActionListener { textView, id, keyEvent ->
            if (id == R.id.login || id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE) {
                attemptLogin()
                return@OnEditorActionListener true
            }
            false
        })

        offline = findViewById<View>(R.id.offline) as TextView
        val link = "If not connected to the network, click here"
        // The clickable range runs from the start of "click" to the end of "here". In this text
        // that is indices 33 to 43, so only "click here" opens the offline dialog.
        val beginTagPosition = link.lastIndexOf("click")
        val endTagPosition = link.indexOf("here")
        offline!!.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE makes getText return a Spannable, which the cast on the next line
        // needs.
        offline!!.setText(link, TextView.BufferType.SPANNABLE);
        val spans = offline!!.getText() as Spannable
        spans.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                showOfflineAlert()
            }
        }, beginTagPosition, endTagPosition + "here".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val mSignInButton = findViewById<View>(R.id.cih_sign_in_button) as Button
        mSignInButton.setOnClickListener {
            attemptLogin()
        }
        mLoginFormView = findViewById(R.id.login_form)
        mProgressView = findViewById(R.id.login_progress)

        // Default result for the caller when the user leaves before any request succeeds.
        // onResponse and showOfflineAlert replace it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED)

        // Logging starts here only if the permission is already granted. Otherwise the explanation
        // dialog leads to the system request, and onRequestPermissionsResult starts logging after
        // a grant.
        if (hasPermissions(this, *PERMISSION_STORAGE)) {
            activateLogging()
        } else {
            showStorageExplanationPermission()
        }

        if(StratusApp.CIH_DOMAIN.contains("dev.")){
            showAlert("Note", "This build for dev.portal.example")
        }
        // The offline link appears only when both checks fail: no active network, and the host
        // lookup or reach test also fails.
        if(!isNetworkConnected && !isInternetAvailable()){
            offline!!.setVisibility(View.VISIBLE)

        }


    }

    /**
     * Confirming returns RESULT_OK with the boolean extra "offline" set to true and closes the
     * screen. A real sign-in also returns RESULT_OK but without that extra, so the caller can tell
     * the two paths apart.
     */
    protected fun showOfflineAlert() {
        val builder: AlertDialog.Builder
        builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle("Note!")
            .setMessage("App will use DB that was sync with previous success login stage")
            .setPositiveButton("OK") { dialog, which ->
                val returnIntent = Intent()
                returnIntent.putExtra("offline",true)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        builder.show()
    }

    /**
     * Generic message dialog whose only button just dismisses it.
     */
    protected fun showAlert(strCaption: String, strText: String) {
        val builder: AlertDialog.Builder
        builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(strCaption)
            .setMessage(strText)
            .setPositiveButton("OK") { dialog, which -> }
        builder.show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The request in showStorageExplanationPermission passes
        // MainActivity.REQUEST_ALL_PERMISSION, so this branch runs only while that code equals
        // this class's 123. The grant state is checked again here instead of reading grantResults.
        if (requestCode == REQUEST_ALL_PERMISSION) {
            // Checks the actual grant state again. A denial opens the exit dialog, which can ask
            // again; a grant starts logging.
            if (!hasPermissions(this, *PERMISSION_STORAGE)) {
                showExitDialog()
            } else {
                activateLogging()
            }
        }
    }

    /**
     * Opens the shared logger only once, as LOG_NAME in the app's external files directory, then
     * writes a header with version and device details. If the logger is already open, only the
     * size limit is applied again, so a changed logging_size takes effect.
     */
    private fun activateLogging() {
        if (!StratusApp.gLogger.isOpened) {
            if (StratusApp.gLogger.open(
                StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' + LOG_NAME,
                true
            )) {
                // The limit is set before the first write, so the header lines are already counted
                // against it.
                StratusApp.gLogger.setFileLengthLimit(logLimit)
                StratusApp.gLogger.putt("=== Start log ===\n")
                var s = "\nApplication-infos:"
                s += "\n  $VER_INFO"
                s += "\nDebug-infos:"
                s += "\n  OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")"
                s += "\n  OS API Level: " + Build.VERSION.SDK_INT
                s += "\n  Device: " + Build.DEVICE
                s += "\n  Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")"
                s += "\n"
                StratusApp.gLogger.putt(s)
            } else {
                // If opening fails, the user is told by toast and sign-in goes on without a log
                // file.
                Toast.makeText(applicationContext, "ERROR: log not created!", Toast.LENGTH_LONG).show()
            }
        } else {
            StratusApp.gLogger.setFileLengthLimit(logLimit)
        }
    }

    /**
     * Cannot be dismissed by back or an outside tap. The user either reopens the explanation,
     * which leads to the system request again, or finishes the activity.
     */
    private fun showExitDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setMessage("Unable to use without permissions. App will be closed").setCancelable(false)
            .setPositiveButton("Open permissions dialog") { dialogInterface, i -> showStorageExplanationPermission() }
            .setNegativeButton("Close app") { dialog, which -> finish() }
        val alert = builder.create()
        alert.show()
    }
    /**
     * Non-cancelable explanation shown before the system permission request, with a custom bold,
     * centered title view.
     */
    private fun showStorageExplanationPermission() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
        builder.setCancelable(false)
        builder.setTitle("Photos, Media, and files permissions is required")
        val title = TextView(this)
        title.setTextColor(ContextCompat.getColor(this, android.R.color.black))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        title.setTypeface(Typeface.DEFAULT_BOLD)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Margin and padding are raw pixel values, not density-independent units.
        layoutParams.setMargins(0, 150, 0, 0)
        title.setPadding(0, 160, 0, 0)
        title.setLayoutParams(layoutParams)
        title.setText("Photos, Media, and files permissions is required")
        title.setGravity(Gravity.CENTER)
        builder.setCustomTitle(title)
        // OK sends the system request with MainActivity's permission array and request code. The
        // outcome comes back to onRequestPermissionsResult in this class.
        builder.setMessage("This permission is required for bug reporting. Only the in app photo will be used.")
            .setPositiveButton("OK") { dialog, id ->
                ActivityCompat.requestPermissions(
                    this, MainActivity.PERMISSION_STORAGE,
                    MainActivity.REQUEST_ALL_PERMISSION
                )
            }
        val alert = builder.create()
        alert.show()
    }

    private fun openCIHLink() {
        var webAdress = StratusApp.CIH_DOMAIN
        if (!webAdress.startsWith("http://") && !webAdress.startsWith("https://")) webAdress = "http://$webAdress"
        val httpIntent = Intent(Intent.ACTION_VIEW)
        httpIntent.setData(Uri.parse(webAdress))
        startActivity(httpIntent)
    }

    /**
     * Starts a sign-in from the current form values. The reply arrives later in onResponse or
     * onErrorResponse, not from this call.
     */
    private fun attemptLogin() {
        // Reset errors.
        mLoginView!!.error = null
        mPasswordView!!.error = null

        // Store values at the time of the login attempt.
        m_strCihLogin = mLoginView!!.text.toString()
        m_strCihPassword = mPasswordView!!.text.toString()

        var cancel = false
        var focusView: View? = null

        if (TextUtils.isEmpty(m_strCihPassword)) {
            mPasswordView!!.error = getString(R.string.password_is_empty)
            focusView = mPasswordView
            cancel = true
        }
        // The login check runs after the password check, so when both fields are empty both show
        // errors but focus goes to the login field.
        if (TextUtils.isEmpty(m_strCihLogin)) {
            mLoginView!!.error = getString(R.string.error_field_required)
            focusView = mLoginView
            cancel = true
        }
        if (cancel) {
            focusView!!.requestFocus()
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            showProgress(true)

            // First link of the chain; its reply reaches onResponse as CIH_CMD_GET_SETTINGS.
            CihEngine.getInstance().doCihGetSettings(this,m_strCihLogin!!, m_strCihPassword!!)

            // Only three flags are cleared here. The ticket flag is cleared in onResponse's settings
            // branch, once the settings call succeeds, so the close check in onResponse cannot pass
            // on flags left over from an earlier attempt.
            isSettingResponseReceived = false
            isSettingV3ResponseReceived = false
            isTimeTrackAccountsReceived = false
        }
    }

    /**
     * Swaps the form and the spinner. On API 13 and above, each view gets its final visibility at
     * once and again when its alpha animation ends.
     */
    private fun showProgress(show: Boolean) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)

            // With show true, the form is hidden before its fade starts, so the fade-out cannot be
            // seen. The end listener then applies the same state again.
            mLoginFormView!!.visibility = if (show) View.GONE else View.VISIBLE
            mLoginFormView!!.animate()
                .setDuration(shortAnimTime.toLong())
                .alpha((if (show) 0 else 1).toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        mLoginFormView!!.visibility = if (show) View.GONE else View.VISIBLE
                    }
                })

            mProgressView!!.visibility = if (show) View.VISIBLE else View.GONE
            mProgressView!!.animate()
                .setDuration(shortAnimTime.toLong())
                .alpha((if (show) 1 else 0).toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        mProgressView!!.visibility = if (show) View.VISIBLE else View.GONE
                    }
                })
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            mProgressView!!.visibility = if (show) View.VISIBLE else View.GONE
            mLoginFormView!!.visibility = if (show) View.GONE else View.VISIBLE
        }
    }

    /**
     * Each command has the same success pattern: save the engine's current request settings into
     * PREFS, store the credentials, set RESULT_OK, set its flag, then send the next request and
     * clear that request's flag. The order is settings, ticket settings, settings V3, then
     * time-track accounts. Any failed step shows the server message under the password, restores
     * the form and ends the chain. The result stays RESULT_OK if an earlier step already
     * succeeded.
     */
    override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
        StratusApp.gLogger.putt("CIH response: %s, %s\n", if (bResult) "true" else "false", strCihMessage)

        if (iCmd == CIH_CMD_GET_SETTINGS) {
            if (bResult) {
                val settings = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                CihEngine.getInstance().request!!.saveSettings(settings)
                savePreferences()
                setResult(Activity.RESULT_OK)
                isSettingResponseReceived = true
                // Sent only after this reply succeeds, so the next step always starts from a
                // settled first step.
                CihEngine.getInstance().doCihGetTicketSettings(this,m_strCihLogin!!, m_strCihPassword!!)
                isTicketSettingResponseReceived = false
            } else {
                mPasswordView!!.error = strCihMessage

                showProgress(false)
            }
        } else if(iCmd == CIH_CMD_GET_TICKET_SETTINGS){
            if (bResult) {
                val settings = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                CihEngine.getInstance().request!!.saveSettings(settings)
                savePreferences()
                setResult(Activity.RESULT_OK)
                isTicketSettingResponseReceived = true
                // Third link: the V3 settings request, whose reply is handled in the next branch.
                CihEngine.getInstance().doCihGetSettingsV3_1(this,m_strCihLogin!!, m_strCihPassword!!)
                isSettingV3ResponseReceived = false
            } else {
                mPasswordView!!.error = strCihMessage

                showProgress(false)
            }
        }else if (iCmd == CIH_CMD_GET_SETTINGS_V3) {
            if (bResult) {
                val settings = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                CihEngine.getInstance().request!!.saveSettings(settings)
                savePreferences()
                setResult(Activity.RESULT_OK)
                isSettingV3ResponseReceived = true
                // Last link. Its reply is the only one that can set the final flag the close check
                // needs.
                CihEngine.getInstance().doTimeTrackAccountsRequest(this,m_strCihLogin!!, m_strCihPassword!!)
                isTimeTrackAccountsReceived = false
            } else {
                mPasswordView!!.error = strCihMessage

                showProgress(false)
            }
        }else if (iCmd == CIH_CMD_TIMETRACK_GET_ACCOUNTS) {
            if (bResult) {
                val settings = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                CihEngine.getInstance().request!!.saveSettings(settings)
                savePreferences()
                setResult(Activity.RESULT_OK)
                isTimeTrackAccountsReceived = true
            } else {
                // A failure here still leaves the earlier three steps saved and RESULT_OK set.
                mPasswordView!!.setError(strCihMessage)

                showProgress(false)
            }
        }
        // Each successful response starts the next request; close once all four have arrived.
        if (isTicketSettingResponseReceived && isSettingResponseReceived && isSettingV3ResponseReceived && isTimeTrackAccountsReceived) {
            // For example, after the settings reply only isSettingResponseReceived is true, so
            // this check fails. Only a successful time-track accounts reply, with the other three
            // already set, makes all four true.
            showProgress(false)
              finish()
        }
    }

    /**
     * Handles transport failures for any command. It logs the message, restores the form and shows
     * a fixed "Connection error" instead of the server text. The chain stops, and the flags keep
     * their current values.
     */
    override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
        StratusApp.gLogger.putt("network error: %s\n", strErrorMessage)
        showProgress(false)
        mPasswordView!!.setError("Connection error")

    }


    /**
     * A missing key is read as an empty string before decryption. The results prefill the form in
     * onCreate.
     */
    private fun loadPreferences() {
        val settings = this.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        m_strCihLogin = AccountCridentEncrypt.decrypt(settings.getString(PREF_CIH_USER, ""))
        m_strCihPassword = AccountCridentEncrypt.decrypt(settings.getString(PREF_CIH_PASS, ""))
    }

    /**
     * Stores, encrypted, the credentials from the last attemptLogin. It runs after each successful
     * step, so one full sign-in writes the same values four times.
     */
    private fun savePreferences() {
        val editor = this.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        editor.putString(PREF_CIH_USER, AccountCridentEncrypt.encrypt(m_strCihLogin!!))
        editor.putString(PREF_CIH_PASS, AccountCridentEncrypt.encrypt(m_strCihPassword!!))
        // commit writes synchronously, so the credentials are on disk before finish() in onResponse.
        editor.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow closes the screen with the current result: RESULT_CANCELED
            // unless a request step has already succeeded.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }



}
