package com.garrobex.stratuscheckin.geofence

import android.Manifest
import android.app.Service
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.garrobex.stratuscheckin.MainActivity
import com.garrobex.stratuscheckin.activity_recognation.ActivityTransitionManager
import com.garrobex.stratuscheckin.activity_recognation.detectedactivity.DetectedActivityReceiver
import com.garrobex.stratuscheckin.data.geofence.GeofenceServiceStatus
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository
import com.garrobex.stratuscheckin.location.RegionManager
import com.garrobex.stratuscheckin.location.RegionTracker
import com.garrobex.stratuscheckin.notification.cancelNotification
import com.garrobex.stratuscheckin.notification.createForegroundNotification
import com.garrobex.stratuscheckin.notification.createNotificationChannel
import com.garrobex.stratuscheckin.notification.showNotification
import com.garrobex.stratuscheckin.utils.DateUtils

import dagger.hilt.android.AndroidEntryPoint

import java.util.Calendar

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import timber.log.Timber

@AndroidEntryPoint(Service::class)
class LocationTrackingService : Hilt_LocationTrackingService() {

    @Inject
    lateinit var regionManager: RegionManager


    @Inject
    lateinit var regionTracker: RegionTracker

    @Inject
    lateinit var serviceStatus: GeofenceServiceStatus

    @Inject
    lateinit var preferenceRepository: NewPreferenceaRepository

    private var jobNightMode: Job? = null

    private var jobRegions: Job? = null

    private var jobToStopLocationTracking: Job? = null

    private var jobToStartLocationTracking: Job? = null

    internal var jobStopLocationDueToNoMove: Job? = null

    internal val TAG = "LocationServiceS"

    internal var startLocationTracking = false

    private var lastLocation: Location? = null

    private lateinit var locationRequest: LocationRequest

    private lateinit var locationProvider: FusedLocationProviderClient

    private val activityManager by lazy {
        ActivityTransitionManager(this)
    }

    /**
     * With SupervisorJob, a failing child does not cancel its siblings. Launches without a
     * dispatcher run on Dispatchers.Default.
     */
    internal val coroutineScope = CoroutineScope(SupervisorJob())

    private var thread: Thread? = null

    private val locationCallback = object : LocationCallback() {

        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            Timber.tag("SLocation").i("onLocationResult() $locationResult")
            Log.d(TAG, "onLocationResult()")
            val location = locationResult.lastLocation
            // The first fix after the service is created is only stored and never checked, because
            // lastLocation is still null then. A null location also resets lastLocation, so the
            // next non-null fix is skipped too.
            if (lastLocation != null &&
                location != null) {
                Log.d(TAG, "onLocationResult() $locationResult")
                regionTracker.check(location)
                showNotification(
                    context = this@LocationTrackingService,
                    channelID = CHANNEL_ID,
                    channelName = CHANNEL_NAME,
                    notificationID = NEW_LOCATION,
                    title = "Location Update",
                    content = "${regionTracker.regionSize}: geofence(s) are tracking.\n Last update: ${DateUtils.getDateStamp()}.  ${location.latitude}, ${location.longitude}"
                )
            }
            // Stored even when null; the check above relies on this to require two fixes in a row.
            lastLocation = location
        }

    }


    /*
    Receivers
     */

    private var syncDBFinishedReceiver: SyncDBFinishedReceiver? = null

    /**
     * Lazy, so registering and unregistering both use the same instance.
     */
    private val activityReceiver: DetectedActivityReceiver by lazy {
        val activityRec = DetectedActivityReceiver()
        activityRec.action = ActivityReceiverListener(this)
        activityRec
    }


    @Inject
    lateinit var sleepAlarmReceiver: AlarmNightModeReceiver

    @Inject
    lateinit var alarmScheduler: AlarmNightModeScheduler

    private var wakelock: PowerManager.WakeLock? = null

    enum class PauseReason {
        NO_ACTIVITY, NIGHT_MODE
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Timber.tag("GeofenceTracking").i("LocationTrackingService onCreate")
        Log.d(TAG, "onCreate")
        // A partial wake lock keeps the CPU running while the screen is off. It is created here
        // but acquired only when tracking starts.
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        wakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "medium:wakelock")
        wakelock?.setReferenceCounted(false)
    }


    fun getAvailableActiveRegions() {
        Log.d(TAG, "getAvailableRegions")
        // Cancels the previous collector. Both run on the main thread, so the cancelled one cannot
        // hand over its older list after the new one's.
        jobRegions?.cancel()
        jobRegions = coroutineScope.launch(Dispatchers.Main) {
            regionManager.regionsWithStatusFlow.collect(RegionsCollector(this@LocationTrackingService))
        }
    }

    /**
     * Listen to changes of the night mode and of its start and end times.
     */
    private fun listenNightModeParam() {

        coroutineScope.launch {
            preferenceRepository.isNightGeofenceMode()
                .distinctUntilChanged()
                .collect(NightModeCollector(this@LocationTrackingService))
        }

        coroutineScope.launch {
            preferenceRepository.getIgnoreEndTime()
                .distinctUntilChanged()
                .collect(StartAlarmCollector(this@LocationTrackingService))
        }

        coroutineScope.launch {
            preferenceRepository.getIgnoreStartTime()
                .distinctUntilChanged()
                .collect(StopAlarmCollector(this@LocationTrackingService))
        }
    }

    /**
     * Combines the service status flags:
     * serviceStatus.isDeviceMoving() - the device was moving by some time
     * serviceStatus.isNightModeActivated() - the night mode time intervals are activated
     * and reacts to their changes.
     */
    private fun listenEventsAboutServiceParam() {
        Timber.tag("GeofenceTracking").i("listenEventsAboutServiceParam")
        Log.d(TAG, "listenEventsAboutServiceParam")
        coroutineScope.launch {
            combine(
                serviceStatus.isDeviceMoving(),
                serviceStatus.isNightModeActivated(),
                ServiceParamListener(this@LocationTrackingService)
            ).collect(ListenEventsEmptyCollector)
        }

    }

    /**
     * Cancel the job of stopping location tracking.
     * Start a job to resume location tracking if the tracking is stopped.
     */
    fun resumeLocationTrackingJob() {
        // Both jobs are cancelled so that a pending delayed stop cannot fire after a resume. At
        // most one of the two jobs runs at a time.
        jobToStopLocationTracking?.cancel()
        jobToStartLocationTracking?.cancel()
        jobToStartLocationTracking = coroutineScope.launch(Dispatchers.Main) {
            // The current tracking state is read once, so a repeated resume does not request
            // updates twice.
            val tracking = serviceStatus.isDeviceTraking().first()
            if (!tracking) {
                Log.d("ActivityTransitionManager", "moved. start tracking")
                startLocationTracking()
            }
        }
    }


    /**
     * Cancel the job of starting location tracking.
     * Start a job to stop location tracking after [delayTime].
     */
    fun stopLocationTrackingJob(delayTime: Long, reasonToPause: PauseReason) {
        // Cancels any pending start, so a resume that arrives during the delay is replaced by this
        // stop.
        jobToStartLocationTracking?.cancel()
        jobToStopLocationTracking?.cancel()
        jobToStopLocationTracking = coroutineScope.launch {
            com.garrobex.stratuscheckin.geofence.stopLocationTrackingJob(delayTime, this@LocationTrackingService, reasonToPause)
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.tag("GeofenceTracking").i("LocationTrackingService onStartCommand")
        Log.d(TAG, "onStartCommand")
        // A START_STICKY restart delivers a null intent, which falls back to true. A restart after
        // the process is killed therefore resumes tracking.
        val stat = intent?.getBooleanExtra(START_LOCATION_SERVICE, true) ?: true
        // onDestroy reads this flag. Only a stop command (false) lets onDestroy clear the
        // tracking status.
        startLocationTracking = stat
        Log.d(TAG, "onStartCommand $stat")
        if (startLocationTracking) {
            Log.d(TAG, "onStartCommand start")

            Timber.tag("GeofenceTracking").i("LocationTrackingService onStartCommand start")

            Timber.tag("GeofenceTracking").i("LocationTrackingService startLocationTracking")

            // The collectors are launched and the receivers registered only once while this
            // instance has them active.
            if (syncDBFinishedReceiver == null) {
                listenNightModeParam()
                listenEventsAboutServiceParam()
                initReceivers()
            }
            coroutineScope.launch(Dispatchers.Main) {
                startLocationTracking()
            }
        } else {
            Log.d(TAG, "onStartCommand stopTracking")
            Timber.tag("GeofenceTracking").i("LocationTrackingService  stop LocationTracking")

            // A stop command has no effect while tracking is off and this instance has no
            // receivers registered.
            if (serviceStatus.isDeviceTraking().value || syncDBFinishedReceiver != null) {

                coroutineScope.launch(Dispatchers.Main) {
                    val stopTrackingJob = coroutineScope.launch { OnStartStopTrackingJob(this@LocationTrackingService).run() }
                    // Step 2 is launched only after step 1 finishes, so the two never overlap.
                    stopTrackingJob.join()
                    coroutineScope.launch { OnStartDeviceStatusJob(this@LocationTrackingService).run() }
                }
                // These lines run at once, without waiting for the stop steps launched above.
                removeReceiver()
                cancelNotification(this, NEW_LOCATION)
                stopSelf()
            }
        }
        //Start this service again if it gets terminated.
        return START_STICKY
    }


    /**
     * Init receivers.
     * 1. SyncDBFinishedReceiver to get the event about the finish of data synchronization.
     * 2. activityReceiver - the broadcast activity manager to get the event about current user's activity.
     * 3. sleepAlarmReceiver - alarm receiver for the night mode alarms to resume or stop the location tracking.
     */
    private fun initReceivers() {

        // Register the Localbroadcast Receiver
        val workerFinishIntentFilter = IntentFilter("sync_data_event")
        syncDBFinishedReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        syncDBFinishedReceiver = SyncDBFinishedReceiver()
        // LocalBroadcastManager delivers only broadcasts sent inside this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncDBFinishedReceiver!!, workerFinishIntentFilter)


        // Register the Activity Broadcast Receivers
        ContextCompat.registerReceiver(
            this,
            activityReceiver,
            IntentFilter("USER-ACTIVITY-DETECTION-INTENT-ACTION"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )


        // Register the Sleep Broadcast receiver
        val intentFilter = IntentFilter("SERVICE_RESUME_TRACKING").apply {
            addAction("SERVICE_IGNORE_TRACKING")
        }
        ContextCompat.registerReceiver(this, sleepAlarmReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        coroutineScope.launch {
            val activityRegistrationResult = activityManager.registerActivityTransitions(this@LocationTrackingService)
            Log.d(TAG, "registerActivityTransitions res $activityRegistrationResult")
        }

    }


    /**
     * Remove the receivers that were registered during init this service.
     */
    private fun removeReceiver() {
        // Deregistration runs asynchronously and finishes after this method returns.
        coroutineScope.launch {
            activityManager.deregisterActivityTransitions(this@LocationTrackingService)
        }
        syncDBFinishedReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }
        syncDBFinishedReceiver = null
        if (sleepAlarmReceiver != null) {
            unregisterReceiver(sleepAlarmReceiver)
        }
        // Unregistering a receiver that was never registered throws; that exception is swallowed.
        try {
            unregisterReceiver(activityReceiver)
        } catch (e: Exception) {
        }
    }

    /**
     * Start the foreground service, mark the device as tracking and request location updates.
     */
    private suspend fun startLocationTracking() {
        Timber.tag("GeofenceTracking").i("LocationTrackingService startLocationTracking")
        getAvailableActiveRegions()
        startForeground()
        initLocationRequest()

        // Keep the CPU awake while tracking.
        wakelock?.acquire()
        // If tracking is already marked on, only the update request is renewed. The status is not
        // written again.
        if (!serviceStatus.isDeviceTraking().value) {
            serviceStatus.setDeviceTrackingStatus(true)
        } else {
            startLocationUpdates()
            return
        }
        thread?.start()
        startLocationUpdates()
    }



    /**
     * 1. Mark the device as not tracking.
     * 2. Remove location tracking callbacks.
     * 3. Release the wake lock.
     */
    internal suspend fun stopLocationTracking() {

        Timber.tag("GeofenceTracking").i("LocationTrackingService stopLocationTracking")

        Timber.tag("GeofenceTracking").i("LocationTrackingService stopLocationTracking stop")

        Log.d(TAG, "stopLocationTracking stop")
        serviceStatus.setDeviceTrackingStatus(false)

        removeLocationUpdates()
        // Releasing a wake lock that is not held throws, so release only when it is held.
        if (wakelock?.isHeld == true) {
            wakelock?.release()
        }
    }

    /**
     * Stops the location updates.
     */
    private fun removeLocationUpdates() {
        Timber.tag("GeofenceTracking").i("LocationTrackingService Removing location updates")
        Log.i(TAG, "Removing location updates")
        try {
            // locationProvider is set only in startLocationTracking. A stop can arrive before any
            // start.
            if (::locationProvider.isInitialized) {
                locationProvider.removeLocationUpdates(locationCallback)
            }
        } catch (unlikely: SecurityException) {
            Timber.e("Lost location permission. Could not remove updates. $unlikely")
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        Timber.tag("GeofenceTracking").i("LocationTrackingService onDestroy")
        Log.d(TAG, "onDestroy")
        if (sleepAlarmReceiver != null) {
            // On the stop path removeReceiver has already unregistered this receiver. The second
            // call throws, and the exception is swallowed.
            try {
                unregisterReceiver(sleepAlarmReceiver)
            } catch (e: Exception) {
            }
        }
        // If the last command started tracking, onDestroy leaves the tracking status untouched.
        if (!startLocationTracking) {
            Log.d(TAG, "onDestroy cancel jobs")
            jobRegions?.cancel()
            jobNightMode?.cancel()
            jobToStartLocationTracking?.cancel()
            jobToStopLocationTracking?.cancel()
            // This write is not a child of coroutineScope, so it can finish after the service
            // is destroyed and the scope is cancelled.
            coroutineScope.launch(NonCancellable) {
                serviceStatus.setDeviceTrackingStatus(false)
            }
            if (::locationProvider.isInitialized) {
                locationProvider.removeLocationUpdates(locationCallback)
            }
        } else {
            Log.d(TAG, "onDestroy ignore")
            removeLocationUpdates()
            syncDBFinishedReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
            try {
                unregisterReceiver(activityReceiver)
            } catch (e: Exception) {
            }
        }
        if (wakelock?.isHeld == true) {
            wakelock?.release()
        }
        coroutineScope.cancel()
    }

    /**
     * Build foreground notification with actions to bring to activity or stop the location service.
     * Set This Service to foreground service.
     */
    private fun startForeground() {

        createNotificationChannel(
            context = this,
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH
        )

        val notificationIntent = Intent(this, MainActivity::class.java)
        val activityPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)


        // The notification's stop action sends this intent, which takes the stop branch of
        // onStartCommand.
        val intent = Intent(this, LocationTrackingService::class.java).also {
            it.putExtra(START_LOCATION_SERVICE, false)
        }

        val servicePendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // The overload that takes a foreground service type exists from API 29 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.d(TAG, "startForeground 1")
            // create notification object
            startForeground(
                2,
                createForegroundNotification(this, servicePendingIntent, activityPendingIntent, CHANNEL_ID),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        } else {
            Log.d(TAG, "startForeground 2")
            // create notification object
            startForeground(
                2,
                createForegroundNotification(this, servicePendingIntent, activityPendingIntent, CHANNEL_ID)
            )
        }

    }


    /**
     * get calendar.timeInMillis, initialized according to [hours]:[minute].
     */
    private fun getAlarmTime(hours: Int, minute: Int): Long {
        // Example: at 22:30, hours=23 and minute=0 give 23:00 today, while hours=6 gives 06:00
        // tomorrow. A time equal to now also moves to the next day. Milliseconds are kept from the
        // current time.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val timeNow = calendar.timeInMillis
        calendar.set(Calendar.HOUR_OF_DAY, hours)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        if (timeNow >= calendar.timeInMillis) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return calendar.timeInMillis
    }

    /**
     * set alarm to start the location tracking using the night mode schedule.
     * if the night mode is disabled, cancel the alarm to start the location tracking.
     */
    internal fun setStartTrackingAlarm() {
        Log.d(TAG, "setStartTrackingAlarm")
        coroutineScope.launch {
            val nightMode = preferenceRepository.isNightGeofenceMode().first()
            if (!nightMode) {
                cancelResumeTrackingAlarm()
                return@launch
            }
            // The end of the ignore window schedules the resume alarm. The pair holds hour first,
            // then minute.
            val time = preferenceRepository.getIgnoreEndTime().first()
            // Cancelled first, so only one resume alarm is pending.
            cancelResumeTrackingAlarm()
            val alarmModel = AlarmItem.StartTracking(timeMils = getAlarmTime(time.first, time.second))
            alarmScheduler.scheduleAlarm(alarmModel)
        }
    }

    /**
     * set alarm to stop the location tracking using the night mode schedule.
     * if the night mode is disabled, cancel the alarm to stop the location tracking.
     */
    internal fun setStopTrackingAlarm() {
        Log.d(TAG, "setStopTrackingAlarm")
        coroutineScope.launch {
            val nightMode = preferenceRepository.isNightGeofenceMode().first()
            if (!nightMode) {
                cancelStopTrackingAlarm()
                return@launch
            }

            // The start of the ignore window schedules the stop alarm. The pair holds hour first,
            // then minute.
            val time = preferenceRepository.getIgnoreStartTime().first()
            // Cancelled first, so only one stop alarm is pending.
            cancelStopTrackingAlarm()
            val alarmModel = AlarmItem.StopTracking(timeMils = getAlarmTime(time.first, time.second))
            alarmScheduler.scheduleAlarm(alarmModel)
        }
    }

    /**
     * The cancellation of the alarm to start the location tracking.
     */
    fun cancelResumeTrackingAlarm() {
        val alarm = AlarmItem.StartTracking()
        alarmScheduler.cancel(alarm)
    }


    /**
     * The cancellation of the alarm to stop the location tracking.
     */
    fun cancelStopTrackingAlarm() {
        val alarm = AlarmItem.StopTracking()
        alarmScheduler.cancel(alarm)
    }

    /**
     * Initialize location request and location provider.
     */
    private fun initLocationRequest() {

        // High accuracy with a 10 000 ms (10 s) interval.
        locationRequest = LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, INTERVAL_DEF_VALUE).build()

        locationProvider = LocationServices.getFusedLocationProviderClient(baseContext)
    }

    /**
     * Starts location updates if the fine location permission is granted.
     */
    private fun startLocationUpdates() {
        Log.d(TAG, "startLocationUpdates")
        // Without fine location permission this returns silently, and the tracking status set by
        // the caller stays true.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Callbacks are delivered on the looper of the calling thread. Both callers run on
        // Dispatchers.Main, so updates arrive on the main looper.
        locationProvider.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
    }


    /**
     * Schedule a restart of this service after the task is removed.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        val alarmManager = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        Log.d(TAG, "onTaskRemoved")
        // This intent has no START_LOCATION_SERVICE extra, so onStartCommand treats it as a start.
        val restartServiceIntent = Intent(this, LocationTrackingService::class.java).also {
            it.setPackage(packageName)
        }
        // Request code 1 keeps this PendingIntent apart from the stop intent created with code 0
        // in startForeground.
        val restartServicePendingIntent = PendingIntent.getService(this, 1, restartServiceIntent, PendingIntent.FLAG_IMMUTABLE);
        // ELAPSED_REALTIME does not wake the device. If it is asleep one second later, the restart
        // waits until it wakes.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent)
    }

    companion object {
        /**
         * 1000 * 10 = 10 000 ms, which is 10 seconds.
         */
        private const val INTERVAL_DEF_VALUE = (1000 * 10).toLong()
        const val CHANNEL_ID = "channel_1"
        const val CHANNEL_NAME = "Location Service"
        private const val NOTIFICATION_ID = 99
        const val NEW_LOCATION = 78
        private const val REQUEST_CODE = 10
        private const val STOP_LOCATION_SERVICE = "stop_location_service"
        private const val SHARED_PREF_KEY = "update_time_key"
        const val LOC_MODEL_INTENT = "loc_intent"
        const val START_LOCATION_SERVICE = "start_location_service"

    }

    inner class SyncDBFinishedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.d(TAG, "SyncDBFinishedReceiver")
            Timber.tag("GeofenceTracking").i("SyncDBFinishedReceiver")
            // When a data sync finishes, any pending stop is cancelled and tracking resumes if it
            // is off.
            resumeLocationTrackingJob()
        }
    }
}
