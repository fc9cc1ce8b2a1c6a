/*
 * Hosts the app's fragments in one root container, passes user and system events to a presenter,
 * and turns NFC tags, barcode scans and permission results into local broadcasts for the fragments
 * to handle. Startup runs in a fixed order: onCreate builds the binding, presenter and data
 * manager. setUp runs only once storage permission is held, either straight away or after the
 * permission flow. It then creates folders, opens the log, checks the device ID and starts
 * internet checking. Location comes from a Google API client that is connected on start and resume
 * and disconnected on pause. The companion's static `active` flag is set in onStart and onStop,
 * and background work checks it before touching fragments.
 */
package com.garrobex.stratuscheckin.main.main

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Location
import android.location.LocationListener
import android.net.Uri
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.tech.IsoDep
import android.nfc.tech.MifareClassic
import android.nfc.tech.MifareUltralight
import android.nfc.tech.Ndef
import android.nfc.tech.NfcA
import android.nfc.tech.NfcB
import android.nfc.tech.NfcF
import android.nfc.tech.NfcV
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.garrobex.NotUploadedRecordsActivity
import com.garrobex.cih.CihEngine
import com.garrobex.cih.CihResponseListener
import com.garrobex.ratingdialog.RatingDialog
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.SettingsActivity
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.StratusApp.Companion.gLogger
import com.garrobex.stratuscheckin.databinding.AdminActivityMainBinding
import com.garrobex.stratuscheckin.main.BaseActivity
import com.garrobex.stratuscheckin.main.BaseDialogFragment
import com.garrobex.stratuscheckin.main.DatePickerFragment
import com.garrobex.stratuscheckin.main.TimePickerFragment
import com.garrobex.stratuscheckin.main.data.DataManager
import com.garrobex.stratuscheckin.main.data.StratusDBHelper
import com.garrobex.stratuscheckin.main.data.StratusPreferencesHelper
import com.garrobex.stratuscheckin.main.home.HomeFragment
import com.garrobex.stratuscheckin.main.login.LoginFragment
import com.garrobex.stratuscheckin.main.manage_events.ManageEventsFragment
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.timetrack.TimeTrackDownloadImageTask
import com.garrobex.utils.FileManager
import com.garrobex.utils.InternetChecker
import com.garrobex.utils.LogcatWriter
import com.garrobex.stratuscheckin.utils.PayloadUtil
import com.garrobex.utils.Zipper

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Calendar

class MainActivity : BaseActivity(), MainAdminMvpView,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener, TimeTrackDownloadImageTask.onPhotoDownloaded, InternetChecker.OnInternetStatusListener,
    CihResponseListener {
    /**
     * Inflated in onCreate before anything reads it; it is lateinit, so reading it earlier throws.
     */
    internal lateinit var binding:AdminActivityMainBinding
    /**
     * Built in onCreate with a new interactor; most view events are forwarded here, and onDestroy
     * notifies it before the activity goes away.
     */
    private lateinit var presenter: MainAdminPresenter
    private var isConnected = false
    /**
     * Stays null until the end of onCreate, so the `?.connect()` calls in onStart, onResume and
     * the permission callback do nothing before the client is built.
     */
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Written by the fused client's last-known-location callback and by onLocationChanged; read
     * back through getLastLocation.
     */
    private var lastLocation: Location? = null
    private lateinit var locationRequest: LocationRequest
    /**
     * Created only in onConnected, after a location permission check has passed.
     */
    internal var mFusedLocationClient: FusedLocationProviderClient? = null
   



    /**
     * Callback from the upload started in doSendLog. The loading indicator is hidden for every
     * command, but the error dialog is shown only for the log-upload command.
     */
    override fun onErrorResponse(iCmd:Int, strErrorMessage:String?) {
        hideLoading()
        if(iCmd == Constants.CIH_CMD_UPLOAD_LOG) {
            onShowErrorDialog(strErrorMessage)
        }
    }

    /**
     * Also hides the loading indicator first; a snackbar appears only for the log-upload command
     * and only when a message came back, whether the result flag is true or false.
     */
    override fun onResponse(iCmd:Int, bResult:Boolean, strCihMessage:String?) {
        hideLoading()
        if(iCmd == Constants.CIH_CMD_UPLOAD_LOG && strCihMessage != null) {
            showSnackBar(strCihMessage)
        }
    }

    /**
     * Builds an uppercase hex string with two characters per byte. For example, 0x3A gives 58,
     * which splits into 58 shr 4 = 3 ("3") and 58 and 0x0f = 10 ("A"), so the result is "3A".
     */
    private fun ByteArrayToHexString(inarray:ByteArray):String {
        val hex = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F")
        var out = ""
        var j: Int = 0
        for (i in inarray.indices) {
            j = inarray[i].toInt()
            // Kotlin bytes are signed, so -1 becomes -1 as an Int; masking with 0xff turns it into
            // 255, which gives "FF" instead of a negative array index.
            j = j and 0xff
            out += hex[j shr 4 and 0x0f]
            out += hex[j and 0x0f]
        }
        return out
    }

    override fun getLastLocation(): Location? {
        return lastLocation
    }

    /**
     * The presenter stores and reads the location through these view methods rather than through
     * the field.
     */
    override fun setLastLocation(lastLocation: Location?) {
        this.lastLocation = lastLocation
    }

    /**
     * Delegates to the application's online check; startUploadLogic uses this to choose between
     * uploading and reporting no internet.
     */
    override fun isNetworkConnected(): Boolean {
        return (application as StratusApp).isOnline()
    }


    /**
     * Runs after the API client connects. It returns early only when both fine and coarse location
     * are denied, so holding either one is enough.
     */
    override fun onConnected(bundle: Bundle?) {
        if (ActivityCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        if (mFusedLocationClient != null) {
            // The success listener is bound to this activity, so the Tasks API removes it when the
            // activity stops. A non-null result is stored and the home fragment's event view is
            // refreshed.
            mFusedLocationClient!!.lastLocation.addOnSuccessListener(this,
                    OnSuccessListener<Location> { location: Location? ->
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            setLastLocation(location)
                            updateEventsView()
                        }
                    })
        }
        // Called even when no last location is available.
        startLocationUpdates()
    }

    /**
     * Configures the stored request with high accuracy and 5-second normal and fastest intervals,
     * then checks permissions again.
     */
    private fun startLocationUpdates() {
        locationRequest = LocationRequest()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = UPDATE_INTERVAL
        locationRequest.fastestInterval = FASTEST_INTERVAL
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {
            // Shown only when both location permissions are missing.
            Toast.makeText(this,"You need to enable permission to support attendee location !",Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Empty bodies: these interface callbacks are required but nothing is done on failure,
     * suspension or provider changes.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    override fun onConnectionSuspended(i: Int) {

    }

    /**
     * Stores the new fix, but unlike onConnected it does not refresh the events view.
     */
    override fun onLocationChanged(location: Location) {
        if(location != null) {
            setLastLocation(location)
        }
    }

    override fun onProviderDisabled(s: String) {
    }

    override fun onProviderEnabled(s: String) {
    }

    override fun onStatusChanged(s: String, i: Int, bundle: Bundle) {
    }

    /**
     * A null message falls back to the generic error string, so the dialog always has text.
     */
    override fun onShowErrorDialogLogout(message: String?) {
        if (message != null) {
            showErrorAlertDialogLogout(message)

        } else {
            showErrorAlertDialogLogout(getString(R.string.some_error))
        }
    }

    /**
     * show error dialog with logout action
     *
     * @param msg error details
     */

    private fun showErrorAlertDialogLogout(msg: String) {
        // Uses the static companion `context` set in onCreate. The dialog cannot be cancelled, so
        // the only way out is Logout.
        val builder =
            AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder.setMessage(msg)
            .setCancelable(false)
            .setPositiveButton("Logout") { dialog, id ->
                logOut()
                // After logging out, the home fragment is removed and the login fragment is added
                // in its place.
                onFragmentDetached(HomeFragment.TAG)
                openCihLogin()
            }
        val alert = builder.create()
        alert.show()
    }


    /**
     * Checks Play services on every resume. When they are missing it shows an error, and for a
     * non-resolvable error checkPlayServices has already called finish.
     */
    override fun onResume() {
        super.onResume()
        if (!checkPlayServices()) {
            onShowErrorDialog("You need to install Google Play Services to use the Attendee Location feature")
        }
        googleApiClient?.connect()


        // The intent targets this same activity with SINGLE_TOP, so a scanned tag reaches the
        // running instance through onNewIntent. On Android S and later a mutability flag is
        // required, and it must be mutable because the system adds the tag extras.
        val pendingIntent =
            PendingIntent.getActivity(
                this, 0,
                Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            )

        // One filter covers all three NFC actions, and techList is passed as well for tech-based
        // matching.
        val filters = arrayOfNulls<IntentFilter>(1)

        filters[0] = IntentFilter().apply {
            addAction(NfcAdapter.ACTION_TAG_DISCOVERED)
            addAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
            addAction(NfcAdapter.ACTION_TECH_DISCOVERED)
        }
        val nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // Devices without NFC return a null adapter, so dispatch is simply not enabled.
        if (nfcAdapter != null) nfcAdapter.enableForegroundDispatch(
            this, pendingIntent, filters,
            techList
        )
    }

    /**
     * Foreground dispatch has to be disabled before the activity leaves the foreground, so it is
     * paired with the enable call in onResume.
     */
    override fun onPause() {
        super.onPause()
        // Inside apply the receiver is the client, so isConnected here reads the client's own
        // connection state, not the activity's isConnected field. The client is connected again in
        // onResume.
        googleApiClient?.apply {
            if (isConnected) {
                disconnect()
            }
        }
        val adapter = NfcAdapter.getDefaultAdapter(this)
        if (adapter != null) adapter.disableForegroundDispatch(this)
    }

    /**
     * Returns true only on SUCCESS. A user-resolvable error shows the platform dialog with request
     * code 9000, and any other error finishes the activity; both paths return false.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(
                    this, result,
                    PLAY_SERVICES_RESOLUTION_REQUEST
                )?.show()
            } else {
                finish()
            }

            return false
        }

        return true
    }

    /**
     * Callback from the download started in tryToDownloadPhoto; it refreshes account details only
     * if the home fragment is attached.
     */
    override fun onPhotoDownloaded() {
        val homeFragment =
            supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment?
        homeFragment?.updateAccountDetailsUI()

    }

    override fun onPhotoDownloadedError() {

    }

    /**
     * Marks the activity as visible in the shared static flag before reconnecting location.
     */
    public override fun onStart() {
        super.onStart()
        active = true
        googleApiClient?.connect()
    }

    /**
     * Clearing the flag stops GetNotUploadedTask and startGetNotUploaded from changing fragments
     * while the activity is not visible.
     */
    public override fun onStop() {
        super.onStop()
        active = false
    }

    /**
     * The binding is inflated with no parent and then set as the content view. The static
     * `context` and `dataManager` are set before setUp, which uses them. Without storage
     * permission an explanation dialog runs instead, and setUp is reached later through
     * onRequestPermissionsResult.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.admin_activity_main, null, false)
        setContentView(binding.root)
        presenter = MainAdminPresenterImpl(this, MainAdminInteractorImpl())
        context = this
        val mPreferencesHelper = StratusPreferencesHelper.getInstance(this)
        dataManager = DataManager.getInstance(this, mPreferencesHelper)
        if (hasPermissions(this, *PERMISSION_STORAGE)) {
            setUp()
        } else {
            showStorageExplanationPermission()
        }
        // Connected in onStart, which runs after onCreate, and in onResume; disconnected in onPause.
        googleApiClient =  GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build()
    }

    /**
     * Opened for a result; onActivityResult checks the REQUEST_SETTINGS reply for a logout flag.
     */
    override fun showSettingsActivity() {
        gLogger.putt("MainActivity showSettingsActivity\n")
        val intent = Intent(this, SettingsActivity::class.java)

        startActivityForResult(intent, REQUEST_SETTINGS)
    }

    /**
     * Returns the static manager, creating and caching it first when it is still null.
     */
    fun getDataManager(): DataManager? {
        return dataManager ?: run {
            val mPreferencesHelper = StratusPreferencesHelper.getInstance(this)
            val result = DataManager.getInstance(this, mPreferencesHelper)
            dataManager = result
            result
        }
    }

    override fun onProcessNewEmployee(employee: Employee) {
        presenter.onProcessNewEmployee(employee)
    }

    /**
     * Each fragment is removed in its own synchronous commit, so the list is emptied one entry at
     * a time.
     */
    private fun removeAllFragment() {
        for( mFragment in supportFragmentManager.fragments) {

            mFragment?.apply {
                supportFragmentManager.beginTransaction().remove(this).commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * Does nothing when no fragment has the tag. The commit is immediate, so a fragment added next
     * with the same tag does not clash with the old one.
     */
    override fun onFragmentDetached(tag: String) {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            supportFragmentManager.beginTransaction().disallowAddToBackStack()
                .setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out)
                .remove(fragment)
                .commitNowAllowingStateLoss()
        }
    }

    /**
     * The InternetChecker callback passes the status to the presenter, which decides how to update
     * the view.
     */
    override fun onInternetStatusReceived(isConnected: Boolean) {
        presenter.onInternetStatusChanged(isConnected)
    }

    /**
     * runOnUiThread makes the visibility change happen on the main thread whichever thread
     * delivered the status. The banner is visible only while offline.
     */
    override fun onUpdateInternetStatusView(isConnected: Boolean) {
        runOnUiThread({
            if (isConnected) {
                binding.tvConnectionStatus.visibility = View.GONE
            } else {
                binding.tvConnectionStatus.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Adds the fragment rather than replacing, and commits immediately so
     * findFragmentByTag(HomeFragment.TAG) finds it at once, for example in startGetNotUploaded
     * right after this call.
     */
    override fun showHomeFragment() {
        hideKeyboard()
        supportFragmentManager.beginTransaction().disallowAddToBackStack().setCustomAnimations(
            R.anim.fade_in,
            R.anim.fade_out)
            .add(R.id.cl_root_view, HomeFragment.newInstance(), HomeFragment.TAG)
            .commitNowAllowingStateLoss()
    }

    /**
     * Works only while the login fragment is present. It swaps login for home in one transaction
     * with a shared-element transition, and the `!!` throws if the view has no transition name.
     */
    override fun showHomeFragment2(sharedImage: View) {
        val fragment = supportFragmentManager.findFragmentByTag(LoginFragment.TAG)
        if(fragment != null) {
            supportFragmentManager.beginTransaction()
                .addSharedElement(sharedImage, ViewCompat.getTransitionName(sharedImage)!!)
                .remove(fragment)
                .add(R.id.cl_root_view, HomeFragment.newInstance(), HomeFragment.TAG)
                .commitAllowingStateLoss()
        }

    }

    /**
     * The dialog cannot be dismissed; OK is the only way on, and it adds the login fragment.
     */
    override fun showCantUseAppAndOpenLogin(message: String) {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setCancelable(false)
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok,  { dialogInterface, i ->
                showLoginFragment()
            })
        val alert = builder.create()
        alert.show()
    }

    /**
     * Adds the login fragment with an asynchronous commit, unlike the immediate commit used for
     * home.
     */
    override fun showLoginFragment() {
        hideKeyboard()
        supportFragmentManager.beginTransaction().disallowAddToBackStack().add(R.id.cl_root_view,
            LoginFragment.newInstance(),
            LoginFragment.TAG)
            .commitAllowingStateLoss()
    }

    override fun openCihLogin() {
        showLoginFragment()
    }

    override fun showDatePickerFragment(listener: DatePickerFragment.DateResultListener, isStartTime: Boolean) {
        DatePickerFragment.newInstance(listener, isStartTime)
            .show(supportFragmentManager, DatePickerFragment.TAG)
    }

    override fun showTimePickerFragment(listener: TimePickerFragment.TimeResultListener) {
        TimePickerFragment.newInstance(listener)
            .show(supportFragmentManager, DatePickerFragment.TAG)
    }

    /**
     * The presenter is initialised first. The app folders are created under the app's external
     * files directory, and old journal files in the sessions and roster folders are trimmed before
     * the log is opened.
     */
    override fun setUp() {
        val fragmentManager = supportFragmentManager
        presenter.onViewInitialized(fragmentManager)
        FileManager.createAppFolder(this.getExternalFilesDir(null)?.absolutePath
            + "/" + Constants.FOLDER_NAME)
        FileManager.createAppFolder(this.getExternalFilesDir(null)?.absolutePath
            + "/" + Constants.ROSTER_NAME)
        FileManager.createAppFolder(this.getExternalFilesDir(null)?.absolutePath
            + "/" + Constants.SESSIONS_NAME)
        FileManager.createAppFolder(this.getExternalFilesDir(null)?.absolutePath
            + "/" + Constants.MEDIA_PIC_NAME)
        //check if exist too many Sessions Files
        FileManager.deleteOldJournalFiles(this.getExternalFilesDir(null)?.absolutePath
            + "/" + Constants.SESSIONS_NAME)
        FileManager.deleteOldJournalFiles(this.getExternalFilesDir(null)?.absolutePath
            + "/" + Constants.ROSTER_NAME)


        (application as StratusApp).openLog()

        // An empty or null device ID blocks the app with a close-only dialog; otherwise the ID is
        // stored in the shared data manager.
        val deviceID = StratusApp.detectDeviceID(this)
        if (TextUtils.isEmpty(deviceID)) {
            showDeviceIDNotFoundDialog()
        } else {

            StratusApp.dataManager.setDeviceID(deviceID ?:"")

        }
        // Its status callbacks come back through onInternetStatusReceived.
        val intObserver = InternetChecker(this)
        intObserver.startInternetChecking()
        showRatePrompt()
    }

    /**
     * Read on each access from the default shared preferences. When the key was never set it reads
     * false, which selects NDEF text reading over the raw tag ID.
     */
    val isReadCSN: Boolean
        get() {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            return prefs.getBoolean("isCSNRead", false)
        }


    /**
     * Handles tags sent by foreground dispatch. Only the TAG and NDEF actions are processed, so
     * any other action, including TECH_DISCOVERED, is ignored. The result is local-broadcast with
     * extra "tagUID".
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        gLogger.putt("Main Activity onNewIntent\n")
        var hexID: String? = null
        if (NfcAdapter.ACTION_TAG_DISCOVERED == intent.action || NfcAdapter.ACTION_NDEF_DISCOVERED == intent.action) {
            gLogger.putt("Main Activity onNewIntent ACTION_TAG_DISCOVERED or ACTION_NDEF_DISCOVERED \n")
            if (isReadCSN) {
                gLogger.putt("Main Activity onNewIntent ReadCSN\n")
                // The `!!` throws if the intent has no ID extra.
                val tagUid = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)!!
                // The extension below gives lowercase pairs, and they are uppercased here; for
                // example, bytes 0x04 and 0xA1 become "04a1" and then "04A1".
                hexID = tagUid.toHexString().uppercase()
            } else {
                gLogger.putt("Main Activity onNewIntent NDEF_MESSAGE\n")
                val rawMsg = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
                if (rawMsg != null) {
                    gLogger.putt("have %d NDEF messages\n", rawMsg.size)
                    // Only the first record of the first message is read; any other messages or
                    // records are ignored.
                    val record = (rawMsg[0] as NdefMessage).records[0]
                    if (record != null && record.payload != null) {
                        val payload = record.payload
                        // A null result means the payload could not be turned into text, and the
                        // user is told through a snackbar.
                        val completeTag = PayloadUtil.getTextFromPayload(payload)
                        if (completeTag != null) {
                            hexID = completeTag
                        } else {
                            gLogger.putt("Main Activity onNewIntent NDEF_MESSAGE Unable to get text from TAG\n")
                            showSnackBar("Unable to get text from TAG")
                        }
                    } else {
                        gLogger.putt("Main Activity onNewIntent NDEF_MESSAGE Unable to read TAG record\n")
                        showSnackBar("Unable to read TAG record")
                    }
                } else {
                    gLogger.putt("Main Activity onNewIntent NDEF_MESSAGE Unable to read TAG msg\n")
                    showSnackBar("Unable to read TAG msg")
                }
            }
            // A failed read leaves hexID null, so nothing is broadcast.
            if (hexID != null) {
                gLogger.putt("Main Activity onNewIntent NDEF_MESSAGE send broadcast\n")
                // A local broadcast stays inside this process; receivers must register for exactly
                // this action string.
                val intent = Intent("com.garrobex.stratuscheckin.main.manage_events.nfctag")
                intent.putExtra("tagUID", hexID)

                val localBroadcastManager = LocalBroadcastManager.getInstance(this)
                localBroadcastManager.sendBroadcast(intent)
            }
        }
    }

    /**
     * With a Byte, Java's %x formats the unsigned value, so -1 prints as "ff" and small values are
     * zero-padded to two digits.
     */
    fun ByteArray.toHexString(): String {
        return joinToString("") { String.format("%02x", it) }
    }

    private fun processUID(tagUI: ByteArray?) {
        if (tagUI != null) {
            val id = tagUI.toHexString()
        }
    }

    override fun openDatePickerFragment(listener: DatePickerFragment.DateResultListener, isStartTime: Boolean) {
       showDatePickerFragment(listener, isStartTime)
    }

    override fun openTimePicker(listener: TimePickerFragment.TimeResultListener) {
       showTimePickerFragment(listener)
    }

    /**
     * Feedback from the rating form leads to a log upload only when the text is not empty.
     */
    fun showRatePrompt() {
        RatingDialog.Builder(this)
                .session(7).threshold(3f)
                .title("Would you mind giving us a 5 Star Rating?")
                .titleTextColor(R.color.black)
                .positiveButtonText("Not Now")
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.colorAccent)
                .negativeButtonTextColor(R.color.grey_500)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.colorAccent)
                .playstoreUrl("https://play.google.com/store/apps/details?id=com.garrobex.stratuscheckin")
                .onRatingBarFormSumbit { feedback: String? ->
                    if (feedback != null && feedback.isNotEmpty()) {
                        prepareSendFeedbackLog(feedback)
                    }
                }
                .build()
                .show()
    }

    /**
     * Builds the name destFolder/feedback_<deviceID>_<timestamp>_<log file name>, where the
     * timestamp is year, month, day, an underscore, then hour, minute and second. Every ".txt" in
     * the full path is replaced with ".zip". The logger is then closed, the files are collected
     * and zipped, and the upload starts.
     */
    private fun prepareSendFeedbackLog(noteStr: String?) {
        val logName: String = this@MainActivity.getExternalFilesDir(null)?.absolutePath + '/' + Constants.LOG_NAME
        val cal = Calendar.getInstance()
        val time_str = String.format("%tY%tm%td_%tH%tM%tS", cal, cal, cal, cal, cal, cal)
        val ndx = logName.lastIndexOf("/")+1
        val shortLogName = logName.substring(ndx)
        gLogger.putt("log name: %s\n", shortLogName)
        val destFolder: String = this@MainActivity.getExternalFilesDir(null)?.absolutePath + '/' + Constants.FOLDER_NAME
        var zipName: String = String.format("%s/%s%s_%s_%s", destFolder,"feedback_", StratusApp.dataManager.deviceID, time_str, shortLogName)
        zipName = zipName.replace(".txt", ".zip")

        gLogger.putt("zip name: %s\n", zipName)

        // The logger is closed while its file is added to the archive and reopened afterwards with
        // the append flag true.
        gLogger.close()

        val files: MutableList<String> = ArrayList()
        // The log is included only if it exists, while the device DB path is always added.
        if (File(this@MainActivity.getExternalFilesDir(null)?.absolutePath + '/' + Constants.LOG_NAME).exists()) {
            files.add(this@MainActivity.getExternalFilesDir(null)?.absolutePath + '/' + Constants.LOG_NAME)
        }

        files.add(this@MainActivity.getExternalFilesDir(null)?.absolutePath + '/' + Constants.DEVICE_DB_NAME)
        files.add("/sdcard/Logcat.txt")
        // The logcat dump is written before zipping and its temporary file is deleted once the
        // archive is built.
        LogcatWriter.doWriteLogcat("Logcat.txt")

        // The note file is written first so that its path exists when the archive is built.
        if (noteStr != null && noteStr.isNotEmpty() ) {
            generateNoteOnSD(this, "description.txt", noteStr)
            files.add(this@MainActivity.getExternalFilesDir(null)?.absolutePath + '/' + Constants.FOLDER_NAME + "/" + "Notes" + "/" + "description.txt")
        }

        Zipper.addToZip(files.toTypedArray(), zipName)

        val temp = File("/sdcard/Logcat.txt")
        if (temp.exists()) {
            temp.delete()
        }

        gLogger.open(gLogger.filename, true)

        doSendLog(zipName)
    }

    /**
     * Creates the Notes folder if needed and overwrites any file of the same name, because
     * FileWriter is opened without append. An IOException is printed and swallowed, and the caller
     * still adds the path to the file list.
     */
    fun generateNoteOnSD(context: Context, sFileName: String, sBody: String) {
        try {
            val root = File(this@MainActivity.getExternalFilesDir(null)?.absolutePath + '/' + Constants.FOLDER_NAME)
            val dir = File(root, "Notes")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val noteFile = File(dir, sFileName)
            val writer = FileWriter(noteFile)
            writer.append(sBody)
            writer.flush()
            writer.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Uploads only when a saved email exists. The loading indicator shown here is hidden in
     * onResponse or onErrorResponse.
     */
    internal fun doSendLog(strFileForUpload: String) {
        gLogger.putt("doSendLog: %s\n", strFileForUpload)
        if(StratusApp.dataManager.savedEmail != null) {
            showLoading("Sending feedback to\n" + StratusApp.CIH_DOMAIN)
            CihEngine.getInstance().doCihUploadLog(this, StratusApp.dataManager.savedEmail, "poi", strFileForUpload)
        }

    }

    override fun startUploadDownloadDBsTask(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {
        presenter.onStartUploadDownloadDB(listener)
    }

    override fun openHomeFragment() {
        showHomeFragment()
    }

    /**
     * A null listener is passed, the same as startDownloadDB.
     */
    override fun startUploadLogic() {
        if(isNetworkConnected()) {
            presenter.onStartUploadDownloadDB(null)
        } else {
            presenter.onNoInternet()
        }
    }

    /**
     * The home fragment is shown, and the not-uploaded check started, only when the presenter's DB
     * check passes.
     */
    override fun startShowHomeFragment() {
        if(presenter.checkDB()){
            showHomeFragment()
            startGetNotUploaded()
        }
    }

    /**
     * The presenter is told first. A task that is cancelled before it finishes does not get
     * onPostExecute, so it cannot touch fragments after destroy.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
        notUploadedTask?.apply {
            if (!isCancelled) {
                cancel(true)
            }
        }
    }


    /**
     * Set by askTapBackAgain and cleared 2 seconds later; a press that reaches the exit branch
     * while it is set finishes the activity.
     */
    private var mdoubleBackToExitPressedOnce = false

    private fun doExit() {
        finish()
    }

    /**
     * Each press schedules the static flag to become true after 1 second, and a handled press sets
     * it false. For example, if one press is handled at 0 s, a press at 0.5 s is ignored. A press
     * at 1.2 s exits if the first press armed the exit.
     */
    override fun onBackPressed() {
        gLogger.putt("*** onBackPressed\n")
        Handler().postDelayed(
            { isCanPressBackAgain = true },
            1000
        )
        if (isCanPressBackAgain) {
            // The fragment under HomeFragment.TAG is looked up as a BaseDialogFragment. The first
            // fragment, in this order, that handles the press stops the exit logic.
            val fragmentColor =
                supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as BaseDialogFragment?
            val loginFragment = supportFragmentManager.findFragmentByTag(LoginFragment.TAG) as LoginFragment?
            val manageEventsFragment = supportFragmentManager.findFragmentByTag(ManageEventsFragment.TAG) as ManageEventsFragment?
            when {
                fragmentColor?.onBackPressedIsHandled() == true -> {
                    gLogger.putt("*** onBackPressed fragmentColor\n")
                }
                loginFragment?.onBackPressedIsHandled() == true -> {
                    gLogger.putt("*** onBackPressed loginFragment\n")
                }
                manageEventsFragment?.onBackPressedIsHandled() == true -> {
                    gLogger.putt("*** onBackPressed manageEventsFragment\n")
                }
                mdoubleBackToExitPressedOnce -> {
                    doExit()
                }
                else -> askTapBackAgain()
            }
            isCanPressBackAgain = false
        }
    }

    /**
     * show toast about necessity tap back button again and set timer interval
     */
    private fun askTapBackAgain() {

        // Arms the exit; only a press that is accepted within 2 seconds exits.
        mdoubleBackToExitPressedOnce = true
        Toast.makeText(this, R.string.please_click_back_again_to_exit, Toast.LENGTH_SHORT)
            .show()

        Handler().postDelayed({ mdoubleBackToExitPressedOnce = false }, 2000)
    }

    override fun startDownloadDB() {
        presenter.onStartUploadDownloadDB(null)
    }

    override fun onProcessTagID(tagID: String) {
        presenter.onProcessTagID(tagID, true)
    }

    override fun startCreateEmployeeRequst(
        listener: MainAdminInteractor.OnCreateEmployeeListener,
        employee: Employee
    ) {
        presenter.onStartCreateEmployee(listener, employee)
    }

    /**
     * A scan result is local-broadcast under SCAN_DATA_EVENT. The settings result logs out when
     * its flag is set. The not-uploaded screen triggers a fresh check whatever its result code.
     * The `!!` throws if an OK result has no data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_BARCODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                gLogger.putt("TimeTrackMainFragment REQUEST_BARCODE_SCAN\n")
                val scanned = data!!.getStringExtra("SCAN_RESULT")

                val intent = Intent(Constants.SCAN_DATA_EVENT)
                intent.putExtra(Constants.SCAN_DATA, scanned)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
        } else  if (requestCode == REQUEST_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                gLogger.putt("TimeTrackMainFragment REQUEST_BARCODE_SCAN\n")
                val bLogoutFlag = data!!.getBooleanExtra("logout", false);
                if (bLogoutFlag) {
                    onFragmentDetached(HomeFragment.TAG)
                    openCihLogin()
                }
            }
        }else if (requestCode == REQUEST_NOT_UPLOADED) {
                gLogger.putt("TimeTrackMainFragment REQUEST_NOT_UPLOADED\n")
                startGetNotUploaded()
        }
    }

    /**
     * Launches an external scanner by intent. If none is installed, the user is offered a store
     * search, and if no store app handles that either, askForDownloadCameraApp offers a browser
     * download.
     */
    override fun startCameraScan() {
        val intent = Intent(Constants.INTENT_CAMERA_SCAN)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        try {
            startActivityForResult(intent, Constants.REQUEST_BARCODE_SCAN)
        } catch (e: ActivityNotFoundException) {
            val builder =
                AlertDialog.Builder(this,R.style.AlertDialogTheme)
            builder.setTitle("Install Barcode Scanner?")
            builder
                .setMessage("This application can use the camera for Barcode Scanning. Would you like to install the camera scanner?")
                .setPositiveButton("Yes") { dialog, id ->
                    val marketUri =
                        Uri.parse("market://search?q=pname:com.google.zxing.client.android")
                    val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
                    try {
                        startActivity(marketIntent)
                    } catch (ez: ActivityNotFoundException) {
                        askForDownloadCameraApp()
                    }

                }
                .setNegativeButton("No") { dialog, id ->
                    // User cancelled the dialog
                }
            builder.show()
        }
    }

    /**
     * Reached only when the store intent could not be started; a toast covers the case where there
     * is also no browser.
     */
    protected fun askForDownloadCameraApp() {
        gLogger.putt("askForDownloadCameraApp\n")

        val builder =
            AlertDialog.Builder(this@MainActivity,R.style.AlertDialogTheme)
        builder.setTitle(this@MainActivity.getString(R.string.app_name))
        builder.setMessage("Market app not found on this device\nDo you want to download scanner app directly using the browser app?")
        builder.setPositiveButton("Download") { dialog, which ->
            val browserUri = Uri.parse("http://zxing.googlecode.com/files/BarcodeScanner4.31.apk")
            val browserIntent = Intent(Intent.ACTION_VIEW, browserUri)
            try {
                startActivity(browserIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    this@MainActivity,
                    "Note: Default browser not found!",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        builder.setNegativeButton("Discard", null)
        builder.show()
    }

    /**
     * Uses the current permission state rather than grantResults. Storage leads to setUp or the
     * exit dialog, camera leads to a "start_barcode_scan" broadcast or an error, and location
     * leads to a "location_allowed" broadcast and a reconnect. A denied location request does
     * nothing.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        if (requestCode == REQUEST_ALL_PERMISSION) {
            if (hasPermissions(this, *PERMISSION_STORAGE)) {
                setUp()
            } else {
                showExitDialog()
            }
        } else  if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (hasPermissions(this, *PERMISSION_CAMERA)) {

                val intent = Intent("start_barcode_scan")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            } else {
                onShowErrorDialog("Not allowed to make barcode scan")
            }
        } else if (requestCode == REQUEST_LOCATION_PERMISSIONS) {
            if (hasPermissions(this, *PERMISSIONS_LOCATION)) {
                val intent = Intent("location_allowed")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                googleApiClient?.connect()
            }
        }
    }

    /**
     * Loops back to the explanation dialog, so the user can grant storage again or close the app;
     * it cannot be dismissed any other way.
     */
    private fun showExitDialog() {
        val builder =
                AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setMessage("Unable to use app without permissions. App will be closed")
                .setCancelable(false)
                .setPositiveButton("Open permissions dialog") { dialog, id ->
                    showStorageExplanationPermission()
                }
                .setNegativeButton("Close app") { dialog, id ->
                    finish()
                }
        val alert = builder.create()
        alert.show()

    }

    /**
     * Shown before setUp when storage permission is missing; it cannot be cancelled, and OK starts
     * the system request.
     */
    private fun showStorageExplanationPermission() {
        val builder = AlertDialog.Builder(this@MainActivity, R.style.AlertDialogStyle)
        builder.setCancelable(false)
        builder.setTitle("Photos, Media, and files permissions is required")
        val textView = TextView(this@MainActivity)
        textView.setTextColor(ContextCompat.getColor(this@MainActivity, android.R.color.black))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
        textView.setTypeface(Typeface.DEFAULT_BOLD)
        val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(0, 150, 0, 0)
        textView.setPadding(0,160,0,0)
        textView.layoutParams = lp
        textView.text = "Photos, Media, and files permissions is required"
        textView.gravity = Gravity.CENTER
        builder.setCustomTitle(textView)
        builder.setMessage(
                "This permission is required for bug reporting. "

                        + "Only the in app photo will be used."
        )
        // The result comes back to onRequestPermissionsResult with REQUEST_ALL_PERMISSION.
        builder
                .setPositiveButton("OK") { dialog, which ->
                    ActivityCompat.requestPermissions(
                            this@MainActivity,
                            PERMISSION_STORAGE,
                            REQUEST_ALL_PERMISSION)
                }
        val alert = builder.create()
        alert.show()
    }

    /**
     * There is no positive button; the only action closes the app.
     */
    private fun showDeviceIDNotFoundDialog() {
        val builder =
                AlertDialog.Builder(this,R.style.AlertDialogTheme)
        builder.setMessage("Unable to use app without device ID. App will be closed\nPlease ask support for help")
                .setCancelable(false)
                .setNegativeButton("Close app") { dialog, id -> finish() }
        val alert = builder.create()
        alert.show()

    }



    /**
     * The task is kept so onDestroy can cancel it. Without a records DB, the indicator is hidden
     * directly, but only while the activity is visible.
     */
    override fun startGetNotUploaded() {
        if (StratusApp.dataManager.isRecordsDBPresent) {
            notUploadedTask = GetNotUploadedTask().execute()
        } else {
            if(active) {
                hideHaveNotUploadedRecords()
            }
        }
    }



    override fun showHaveNotUploadedRecords(msg: String) {
        val fragment =
            supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment?
        fragment?.showNotUploaded()
    }

    override fun updateEventsView() {
        val fragment =
            supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment?
        fragment?.updateEventManagerUI()
    }

    override fun hideHaveNotUploadedRecords() {
        val fragment =
            supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment?
        fragment?.hideNotUploaded()
    }

    /**
     * Opened for a result so that returning re-runs the not-uploaded check.
     */
    override fun showNotUploadedActivity() {
        startActivityForResult(Intent(this@MainActivity, NotUploadedRecordsActivity::class.java), REQUEST_NOT_UPLOADED)
    }

    /**
     * Looks up the picture URL for the saved email and runs the download on the thread-pool
     * executor so it does not queue behind other AsyncTasks. A null URL skips the download.
     */
    override fun tryToDownloadPhoto() {
        val url = StratusApp.dataManager.foundValueInEmployeeDBByEmail(StratusApp.dataManager.savedEmail,
            StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_PIC)

        if(url != null) {
            val downloadTask = TimeTrackDownloadImageTask()
            downloadTask.setContext(this, this)
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url)
        }

    }

    /**
     * Holds the latest GetNotUploadedTask; each call to startGetNotUploaded replaces it.
     */
    internal var notUploadedTask: AsyncTask<*, *, *>? = null

    /**
     * Reads the not-uploaded attendee list off the main thread and reports only whether the list
     * is non-empty; the fragment is updated on the main thread.
     */
    inner class GetNotUploadedTask : AsyncTask<Void, Int, Boolean>() {

        override fun doInBackground(vararg voids: Void): Boolean? {
            val records =  StratusApp.dataManager.allNotUploadedAttendees
            // A null list and an empty list both count as nothing pending.
            if (records != null && records!!.size > 0) {
                return true
            }
            return false
        }

        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            // Checks the static `active` flag so no fragment is changed after onStop.
            if (active && aBoolean) {
                showHaveNotUploadedRecords("App has not uploaded records")
            } else if (active && !aBoolean) {
                hideHaveNotUploadedRecords()
            }
        }
    }

    /**
     * One-method callback that hands back an AttendeeClass.
     */
    interface OnRecreateEventDetails {

        fun onRecreate(attClass: AttendeeClass)
    }



    /**
     * Static state lives for the whole process and is shared by every instance, so it survives the
     * activity being recreated.
     */
    companion object {



        /**
         * Being static, the back-press throttle state carries over to a recreated activity.
         */
        private var isCanPressBackAgain = true
        /**
         * Set in onCreate and read lazily through getDataManager.
         */
        var dataManager: DataManager? = null
        /**
         * True between onStart and onStop; background results check it before touching fragments.
         */
        internal var active = false
        /**
         * Set in onCreate and used by showErrorAlertDialogLogout; reading it before any onCreate
         * throws, because it is lateinit.
         */
        lateinit var context: Context

        /**
         * Each request code has its own value, so onRequestPermissionsResult and onActivityResult
         * can tell the requests apart.
         */
        val REQUEST_ALL_PERMISSION = 123
        val REQUEST_NOT_UPLOADED = 124
        val REQUEST_CAMERA_PERMISSION = 125
        val REQUEST_LOCATION_PERMISSIONS = 126
        val REQUEST_SETTINGS = 127

        val PERMISSION_STORAGE = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        val PERMISSION_CAMERA = arrayOf(
            Manifest.permission.CAMERA
        )

        val PERMISSIONS_LOCATION = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        )

        val SETTINGS_REQUEST = 1

        /**
         * Before Android M, permissions are granted at install, so this returns true. It also
         * returns true when called with no permissions, and false as soon as any one is denied.
         */
        fun hasPermissions(context: Context, vararg permissions: String): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (permission in permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        return false
                    }
                }
            }
            return true
        }

        val MSG_UPDATE_STATUS_BAR = 301
        val MSG_SHOW_SDM_PROMPT = 302
        /**
         * Passed with the intent filters to enableForegroundDispatch; it holds one inner array
         * that lists these eight tag technologies.
         */
        private val techList = arrayOf(
            arrayOf(
                NfcA::class.java.name,
                NfcB::class.java.name,
                NfcF::class.java.name,
                NfcV::class.java.name,
                IsoDep::class.java.name,
                MifareClassic::class.java.name,
                MifareUltralight::class.java.name,
                Ndef::class.java.name
            )
        )

        /**
         * Request code for the Play services error dialog shown in checkPlayServices.
         */
        private val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        /**
         * Both intervals are in milliseconds and are applied in startLocationUpdates.
         */
        private val UPDATE_INTERVAL = 5000L // 5 sec
        private val FASTEST_INTERVAL = 5000L // 5 sec

    }
}
