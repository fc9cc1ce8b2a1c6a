/*
 * Sets up the process when the app starts: it chooses the Maps renderer, installs a crash handler,
 * sends Timber logs to files, records the version string, fetches and registers the cloud
 * messaging token, and keeps Firebase analytics and crash reporting instances. The companion
 * object gives other classes static access to the application as a Context, along with a lazily
 * built logger and DataManager. The init block sets that reference when the object is constructed,
 * so those members work before onCreate runs.
 */
package com.garrobex.stratuscheckin

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Log
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.domain.firebesetoken.SendCFBTokenUseCase
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.logging.FileLogTree
import com.garrobex.stratuscheckin.utils.FileManager
import dagger.hilt.android.HiltAndroidApp
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltAndroidApp(Application::class)
class StratusApp :  Hilt_StratusApp(),  OnMapsSdkInitializedCallback {



    lateinit var instance:StratusApp
    lateinit var context:Context


    override fun onCreate() {
        // Hilt fills the @Inject fields during super.onCreate(), so preferenceRepository and
        // sendCFBTokenUseCase can be used only after this call.
        super.onCreate()

        context = this
        instance = this
        // Passing this as the callback makes onMapsSdkInitialized report the renderer the SDK
        // actually chose; LATEST is only a request.
        MapsInitializer.initialize(this, MapsInitializer.Renderer.LATEST, this)

        // Replaces the default handler for every thread that has no handler of its own, and does
        // so before the rest of startup runs.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(context))




        // All three log files live in the app-specific external files directory, and FileLogTree
        // receives them in debug, location, geofence order.
        Timber.plant(
                FileLogTree(
                        context.getExternalFilesDir(null)?.absolutePath + File.separator + "DebugTimber.txt",
                        context.getExternalFilesDir(null)?.absolutePath + File.separator + "LocationTimber.txt",
                        context.getExternalFilesDir(null)?.absolutePath + File.separator + "GeofenceTimber.txt"
                )
        )

        // Fills Constants.VER_INFO before any later step can read it.
        initVersionInfo()
        getVersionInfo()
        // Calls FirebaseApp.initializeApp itself, so it does not depend on initFirebase running
        // first.
        getTokenForCloudMassaging()
        initFirebase()
    }

    private fun initFirebase(){
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        crashlytics = FirebaseCrashlytics.getInstance()
    }


    companion object {
        /**
         * Both stay null until initFirebase runs near the end of onCreate, so readers must allow
         * for null.
         */
        var firebaseAnalytics:FirebaseAnalytics? = null
        var crashlytics:FirebaseCrashlytics? = null
        const val SYNC_DATA_EVENT_FINISHED = "sync_data_event"

        // Members the older classes (com.garrobex.cih, main.data, timetrack, com.garrobex.utils) read.
        private var app: StratusApp? = null
        /**
         * Uses !! on app; the init block assigns it at construction, so this is non-null once the
         * application object exists.
         */
        val context: Context
            get() = app!!
        val gLogger: com.garrobex.loggerlib.Logger by lazy { com.garrobex.loggerlib.LoggerSinglton.getInstance() }
        /**
         * Built on first read from the companion context; the default lazy mode is synchronized,
         * so all callers share one instance.
         */
        val dataManager: com.garrobex.stratuscheckin.main.data.DataManager by lazy {
            com.garrobex.stratuscheckin.main.data.DataManager.getInstance(
                context, com.garrobex.stratuscheckin.main.data.StratusPreferencesHelper.getInstance(context))
        }
        val CIH_DOMAIN: String = BuildConfig.CIH_DOMAIN
        var isLoggoutNeed = false
        fun turnOffLoggoutNeed() {
            isLoggoutNeed = false
        }
        /**
         * ANDROID_ID may be null, hence the nullable return.
         */
        @android.annotation.SuppressLint("HardwareIds")
        fun detectDeviceID(ctx: Context): String? =
            android.provider.Settings.Secure.getString(ctx.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
    }

    // The application object is known from its construction on, so the companion members above work
    // from the first call without any change to onCreate.
    init {
        app = this
    }

    /**
     * An instance-level alias for the companion dataManager, so it is the same object.
     */
    val timeTrackDataManager: com.garrobex.stratuscheckin.main.data.DataManager
        get() = dataManager

    /**
     * No active network gives null, which compares false, so the result is true only for a
     * connected active network.
     */
    fun isOnline(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun openLog() {
        // The isOpened check makes repeated calls no-ops after the first open.
        if (!gLogger.isOpened) {
            gLogger.open(getExternalFilesDir(null)?.absolutePath + "/" + Constants.LOG_NAME, true)
        }
    }

    /**
     * Sends the push token to CIH with the saved account; false when there is no token to send.
     */
    fun sendRegistrationToServer(token: String?, listener: com.garrobex.cih.CihResponseListener): Boolean {
        // A null or empty token returns false without touching the engine.
        if (token.isNullOrEmpty()) return false
        val engine = com.garrobex.cih.CihEngine.getInstance()
        // The queue is prepared before each send; a true result only means the request was issued,
        // and the outcome reaches the listener.
        engine.prepareRequestQueue(this)
        engine.CihSendCloudMsgToken(listener, dataManager.savedOrgID, dataManager.savedEmail, dataManager.deviceID, token)
        return true
    }

    @Inject
    lateinit var preferenceRepository: PreferenceRepository

    @Inject
    lateinit var fileManager: FileManager

    @Inject
    lateinit var sendCFBTokenUseCase: SendCFBTokenUseCase


    /**
     * Stores the app version string in Constants.VER_INFO
     */
    protected fun initVersionInfo() {
        try {
            val manager = this.packageManager
            val info = manager.getPackageInfo(this.packageName, 0)
            // For example, versionCode 12 and versionName "1.4.0" give "Stratus Checkin ver:12,
            // 1.4.0"; on lookup failure VER_INFO keeps its prior value.
            Constants.VER_INFO = String.format("Stratus Checkin ver:%d, %s",  info.versionCode, info.versionName )
        } catch (e: PackageManager.NameNotFoundException) {
        }
    }

    private fun getTokenForCloudMassaging() {
        FirebaseApp.initializeApp(this)
        val tokenTask = FirebaseMessaging.getInstance().getToken()
        // Nothing is stored or sent when the task fails.
        tokenTask.addOnCompleteListener{ task ->
            if(task.isSuccessful){
                val token = task.result
                // The token is saved locally before the network send, so it is kept even if
                // registration on CIH fails.
                preferenceRepository.setCloudMsgToken(token = token)
                // GlobalScope ties the send to no component lifecycle, and the IO dispatcher keeps
                // it off the main thread.
                GlobalScope.launch(Dispatchers.IO) {
                    val res = sendCFBTokenUseCase(token)
                    if(res is Resource.Success){
                        Timber.i("TokenForCloudMassaging registered on CIH")
                    }else if(res is Resource.Error){
                        Timber.i("TokenForCloudMassaging Error " + res.error?.message)
                    }else if(res is Resource.Loading){

                    }
                }
            }
        }
    }

    /**
     * Returns version info string.
     * @return string Version info.
     */
    fun getVersionInfo(): String {
        // "---" is returned when the package lookup fails.
        var version: String? = "---"
        var info: PackageInfo? = null
        val manager = this.packageManager
        try {
            info = manager.getPackageInfo(this.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.i("Can't get a version info!")
        }
        if (info != null) {
            version = info.versionName.toString()
        }
        return version.toString()
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        // The when covers both renderer values and only logs which one is in use.
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> Log.d("MapsDemo", "The latest version of the renderer is used.")
            MapsInitializer.Renderer.LEGACY -> Log.d("MapsDemo", "The legacy version of the renderer is used.")
        }
    }
}
