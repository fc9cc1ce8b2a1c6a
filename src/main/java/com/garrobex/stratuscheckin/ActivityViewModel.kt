/*
 * Holds the main screen's state for geofence tracking, permissions and NFC scans, and decides when
 * the location tracking service should be launched. On creation it starts long-running collectors
 * on viewModelScope for service status, stored geofences and preferences. It also starts two
 * combines that rebuild the view state and the geofence start parameters from the permission
 * state. The activity feeds it through initState and the set*Status methods, which push new values
 * into those flows. Results leave through state, launchServiceChannel and the shared event flows,
 * and every collector lives until viewModelScope is cancelled when the ViewModel is cleared.
 */
package com.garrobex.stratuscheckin

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.util.Log
import androidx.compose.material.SnackbarDuration
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.data.geofence.GeofenceServiceStatus
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceListUseCase
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataListUseCase
import com.garrobex.stratuscheckin.domain.geofence.repository.UpdateGeofenceUseCase
import com.garrobex.stratuscheckin.domain.location.repository.IsEnabledLocationUseCase
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.geofence.GeofencePermissionService
import com.garrobex.stratuscheckin.geofence.LocationTrackingService
import com.garrobex.stratuscheckin.location.RegionManager
import com.garrobex.stratuscheckin.location.SystemLocationProvider
import com.garrobex.stratuscheckin.presentation.accout_details.SnackbarState
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Hilt supplies every constructor argument; locationPermissionService is internal rather than
 * private, so code in the same module can reach it.
 */
@HiltViewModel
class ActivityViewModel @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
    private val newPreferencesRepository: NewPreferenceaRepository,
    private val geofenceServiceStatus: GeofenceServiceStatus,
    private var regionManager: RegionManager,
    private val navigator: MainNavigator,
    private val deviceIdProvider: DeviceIdProvider,
    private val geofenceLocal: GetLocalGeofenceWithDataListUseCase,
    private val saveGeofence: UpdateGeofenceUseCase,
    private val isEnabledLocationUseCase: IsEnabledLocationUseCase,
    private val getGeofenceList: GetLocalGeofenceListUseCase,
    private val systemLocationProvider: SystemLocationProvider,
    internal val locationPermissionService: LocationPermissionService
) : ViewModel(), LifecycleObserver {
    /**
     * Both lateinit fields are set only in initState; reading either before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var geofencePermissionService: GeofencePermissionService
    private lateinit var geofencingClient: GeofencingClient

    internal val TAG = "MainViewModel"

    /**
     * Each read wraps the same channel in a new receiveAsFlow, and a channel hands each value to
     * exactly one receiver, so two collectors would split the launch requests rather than both
     * seeing each one.
     */
    val launchServiceChannel: Flow<ServiceStartMode>
        get() = _launchServiceChannel.receiveAsFlow()


    /**
     * -1 means initState has not run yet; a StateFlow always has a value, so the view-state
     * combine in init first emits with -1 and only later with the real build version.
     */
    private val buildVersionState = MutableStateFlow(-1)
    internal val isGeofenceEnabled = MutableStateFlow(false)
    /**
     * Set only through setLocationServiceStatus; startGeofenceTracking watches it to relaunch the
     * service when it reports not running.
     */
    private val isLocationServiceRunning = MutableStateFlow(false)

    /**
     * BUFFERED gives the channel the default buffer size, so send in startGeofenceTracking
     * suspends only once that many launch requests are waiting unread.
     */
    internal val _launchServiceChannel = Channel<ServiceStartMode>(Channel.BUFFERED)
    internal val _state = MutableStateFlow(MainActivityViewState())

    val state: StateFlow<MainActivityViewState>
        get() = _state

    /**
     * Reads the current tracking value on each access; it is a snapshot and does not notify
     * callers of later changes.
     */
    val isServiceRunning
        get() = geofenceServiceStatus.isDeviceTraking().value

    /**
     * These have no replay, so an emit with no active collector is dropped, and with collectors it
     * suspends until each has taken the value.
     */
    val snackBarEvents = MutableSharedFlow<SnackbarState>()
    val nfcScan = MutableSharedFlow<String>()
    val isCsnReadNfc = MutableStateFlow<Boolean>(true)
    val isGeofenceOnState = MutableStateFlow(false)
    val locationSettingStatus = MutableStateFlow(false)
    val startGeofenceService = MutableStateFlow(false)
    /**
     * replay = 1 keeps the last flag for a collector that subscribes after the emission.
     */
    val showBatteryOptimizationEvent = MutableSharedFlow<Boolean>(replay = 1)
    val showPowerSavingModeEvent = MutableSharedFlow<Boolean>(replay = 1)
    val showLocationPermissionEvent = MutableSharedFlow<Boolean>(replay = 1)
    val showNotificationPermissionEvent = MutableSharedFlow<Boolean>(replay = 1)
    val showActivityPermissionEvent = MutableSharedFlow<Boolean>(replay = 1)
    val showLaunchLocationServiceEvent = MutableSharedFlow<Boolean>(replay = 1)
    val showLocationBackgroundPermissionEvent = MutableSharedFlow<Boolean>(replay = 1)

    /**
     * Mirrors the stored geofences and feeds the combine in startGeofenceTracking, so every change
     * to the stored list recomputes the start parameters.
     */
    val geofenceList = MutableStateFlow<List<GeofenceDTO>>(emptyList())

    init {
        // Each block runs as its own coroutine, so no order among them is guaranteed; the Default
        // and IO dispatchers keep this work off the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            systemLocationProvider.checkSystemLocationEnabled()
        }
        viewModelScope.launch(Dispatchers.Default) {
            geofenceServiceStatus.geofenceServeStatusFlow()
                .collect(GeofenceStatusCollector(this@ActivityViewModel))
        }
        // For example, tracking false, moving true and night mode off passes the filter and emits
        // false, read as a stop; tracking false with moving false is dropped as a pause. The map
        // then reduces each kept status to its tracking flag.
        viewModelScope.launch(Dispatchers.Default) {
            // A pause (no movement, night mode) stops the location updates but not the service, so
            // only the tracking flag outside a pause tells a stop or a restart.
            geofenceServiceStatus.geofenceServeStatusFlow()
                .filter { it.isDeviceTracking || (it.isDeviceMoving && !it.isInNightMode) }
                .map { it.isDeviceTracking }
                .collect(GeofenceTrackingStateCollector(this@ActivityViewModel))
        }

        viewModelScope.launch {
            locationPermissionService.permissionsState()
        }
        viewModelScope.launch(Dispatchers.IO) {
            // distinctUntilChanged stops an identical list re-emitted by the store from being
            // logged and reassigned.
            getGeofenceList.invoke()
                .distinctUntilChanged()
                .collect {
                    Log.e(
                        "Local",
                        "Stored geofences data state = $it"
                    )
                    if (it.isNotEmpty()) {
                        geofenceList.value = it
                    } else {
                        geofenceList.value = emptyList()
                    }
                }
        }
        viewModelScope.launch {
            // Location enablement is read once at creation and pushed into the permission service;
            // this block does not watch for later changes.
            val isLocationEnabled = isEnabledLocationUseCase.invoke()
            locationPermissionService.setLocationEnabled(isLocationEnabled)
        }

        viewModelScope.launch {
            // Every new preferences snapshot from the DataStore is passed to applyPreferences; the
            // empty collect() only keeps the flow running.
            newPreferencesRepository.dataStore.data.onEach { userPreferences ->
                applyPreferences(userPreferences)
            }
                .collect()
        }

        // Rebuilds the view state whenever the permission state or the build version changes. The
        // catch only logs, and an upstream error ends the flow, so after one error no further view
        // states reach the collector.
        viewModelScope.launch {
            locationPermissionService.state
                .combine(buildVersionState, ::buildMainActivityViewState)
                .catch {
                    Log.e(TAG, "Permission state error", it)
                }
                .collect(MainActivityViewStateCollector(this@ActivityViewModel))
        }

        // These calls run after all the init collectors above are launched, and
        // startGeofenceTracking adds its own collectors.
        isGeofenceEnabled()
        startGeofenceTracking()
    }

    /**
     * The logged-out flags are written in a coroutine while the intent is sent right away, so the
     * service may receive it before those writes finish.
     */
    fun logout(context: Context) {
        viewModelScope.launch {
            preferenceRepository.setIsUserLoggedIn(isLoggedIn = false)
            preferenceRepository.setCredentialsVerified(false)
        }
        val trackingService = Intent(
            context,
            LocationTrackingService::class.java
        )
        // The flag is passed as false, and the intent still goes through startForegroundService
        // rather than stopService.
        trackingService.putExtra(
            "start_location_service",
            false
        )
        ContextCompat.startForegroundService(
            context,
            trackingService
        )
    }

    /**
     * Only writes the preference; any effect on tracking comes from code that observes it, such as
     * the DataStore collector in init.
     */
    fun enableGeofence(isEnabled: Boolean) {
        viewModelScope.launch {
            newPreferencesRepository.setGeofenceEnabled(
                isEnabled
            )
        }
    }

    /**
     * Each call launches two collectors for the life of viewModelScope; init already calls it
     * once, so a further call would duplicate launch requests.
     */
    fun startGeofenceTracking() {
        viewModelScope.launch {
            // isLocationServiceRunning is a StateFlow, so repeated reports of the same status do
            // not re-run this block; only a change or the first value does. Example: a starting
            // value of false with isGeofenceStarted true sends one start request at once.
            isLocationServiceRunning
                .collect {
                    Log.e(
                        TAG,
                        "Geofence Service running, should start it = $it"
                    )
                    _state.update {
                        it.copy(isGeofenceStarted = it.isGeofenceStarted)
                    }
                    if (!it && _state.value.isGeofenceStarted) {
                        _launchServiceChannel.send(
                            // The screen state holds no user or tracking data, so the fallback
                            // values are sent.
                            ServiceStartMode.StartServiceFirstTime(
                                -1,
                                "N/A",
                                "N/A",
                                false,
                                "N/A",
                                3600,
                                10,
                                3600,
                                1,
                            )
                        )
                        Log.e(
                            TAG,
                            "Geofence Service running, should start it = ${_state.value.isGeofenceStarted}"
                        )
                    }
                }
        }
        // Recomputes the start parameters whenever the switch state, the permission state or the
        // geofence list changes; an upstream error is logged and ends this combine.
        viewModelScope.launch {
            combine(
                isGeofenceOnState,
                locationPermissionService.state,
                geofenceList,
            ) { isEnabledView, permissionsState, geofences ->
                buildGeofenceStartParam(isEnabledView, permissionsState, geofences)
            }
                .catch {
                    Log.e(TAG, "Geofence state error", it)
                }
                .collect(StartGeofenceCollector(this@ActivityViewModel))
        }
    }

    /**
     * Only logs each enabled value; it changes no state.
     */
    private fun isGeofenceEnabled() {
        viewModelScope.launch {
            newPreferencesRepository
                .isGeofenceEnabled()
                .collect { isEnabled ->
                    Log.e(TAG, "Is Geofence enabled = $isEnabled")
                }
        }
    }

    /**
     * Sets the build version that the screen state is built with.
     */
    fun initState(buildVersion: Int, activity: Activity) {
        // The geofencing client is built from the activity passed in, and the permission service
        // from the same build version.
        geofencingClient = LocationServices.getGeofencingClient(activity)
        geofencePermissionService = GeofencePermissionService(
            buildVersion
        )
        // Setting this wakes the view-state combine in init, which replaces the state that was
        // built with -1.
        buildVersionState.value = buildVersion
    }

    /**
     * Reads isCsnReadNfc at call time; its default is true.
     */
    val nfcReadSettings: Boolean
        get() = isCsnReadNfc.value

    fun showSnackbar(
        message: String,
        duration: SnackbarDuration = SnackbarDuration.Short,
        action: String? = null
    ) {
        // Emitting from a coroutine lets the caller return at once even when emit suspends for
        // slow collectors.
        viewModelScope.launch {
            snackBarEvents.emit(SnackbarState(true, message))
        }
    }


    fun onNFCScan(
        message: String
    ) {
        viewModelScope.launch {
            Log.e("Geofence", "New card scanned=$message")
            // Scans made while not logged in are ignored rather than queued. The scan reaches the
            // events screen through nfcScan, which has no replay.
            if (preferenceRepository.getIsUserLoggedIn()) {
                emitNfcScan(message)
            }
        }
    }

    fun navigateToLogin() {
        navigator.navigateTo("root_graph")
    }

    /**
     * Evaluated on every access through deviceIdProvider; nothing is cached here.
     */
    val deviceID
        get() = deviceIdProvider.getDeviceId()

    /**
     * Each setter forwards its flag to locationPermissionService in a coroutine. That service's
     * state feeds both the view-state combine and the geofence start combine, so a change here can
     * rebuild the screen state and the start parameters.
     */
    fun setLocationPermissionStatus(isGranted: Boolean) {
        viewModelScope.launch {
            locationPermissionService.setLocationPermissionGranted(
                isGranted
            )
        }
    }

    fun setLocationServiceStatus(isRunning: Boolean) {
        // Updated synchronously; a StateFlow ignores a value equal to the current one, so
        // reporting the same status twice triggers no new check in startGeofenceTracking.
        isLocationServiceRunning.update { isRunning }
    }

    fun setBatteryOptimizationStatus(isEnabled: Boolean) {
        viewModelScope.launch {
            locationPermissionService.setBatteryOptimizationEnabled(isEnabled)
        }
    }

    fun setPowerSavingModeStatus(isEnabled: Boolean) {
        viewModelScope.launch {
            locationPermissionService.setPowerSavingModeEnabled(isEnabled)
        }
    }

    fun setBackgroundLocationPermissionStatus(isGranted: Boolean) {
        viewModelScope.launch {
            locationPermissionService.setLocationBackgroundPermissionGranted(isGranted)
        }
    }

    fun setNotificationPermissionStatus(isGranted: Boolean) {
        viewModelScope.launch {
            locationPermissionService.setNotificationPermissionGranted(isGranted)
        }
    }

    fun setActivityPermissionStatus(isGranted: Boolean) {
        viewModelScope.launch {
            locationPermissionService.setActivityPermissionGranted(isGranted)
        }
    }

    fun turnOffGeofence() {
        viewModelScope.launch {
            newPreferencesRepository.setGeofenceEnabled(false)
        }
    }

    /**
     * Uses the application context and its package name, so the answer is for this app whichever
     * context is passed.
     */
    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val powerManager =
            context.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(
            context.applicationContext.packageName
        )
    }

    /**
     * Before Android 10 (API 29) activity recognition is not a runtime permission, so it counts as
     * granted.
     */
    fun isActivityPermissionGranted(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACTIVITY_RECOGNITION
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    /**
     * Reflects the system battery saver setting at call time.
     */
    fun isPowerSavingMode(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isPowerSaveMode
    }

}
