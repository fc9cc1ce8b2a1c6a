/*
 * Exposes the settings screen's preferences and UI state, and passes the screen's toggles and time
 * choices on to the preference repository. The init block subscribes to the repository's data
 * store and ignore-time flows and merges each value into the preferences flow. The setters only
 * write to the repository, and each change comes back through those subscriptions. Enabling
 * geofencing first checks whether location is on and reports a failure through geofenceError.
 */
package com.garrobex.stratuscheckin.presentation.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garrobex.Routes
import com.garrobex.stratuscheckin.MainNavigator
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.data.NFCAvailableProvider
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository
import com.garrobex.stratuscheckin.data.preference.PreferencesKeys
import com.garrobex.stratuscheckin.domain.location.repository.IsEnabledLocationUseCase
import com.garrobex.stratuscheckin.domain.preference.repository.AppPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val preferencesRepository: NewPreferenceaRepository,
    private val deviceIdProvider: DeviceIdProvider,
    private val nfcAvailableProvider: NFCAvailableProvider,
    private val navigator: MainNavigator,
    private val isEnabledLocationUseCase: IsEnabledLocationUseCase,
) : ViewModel() {
    /**
     * Holds UI-only state such as the time picker's visibility and the location flag; nothing in
     * it is persisted here.
     */
    val state = MutableStateFlow(SettingsState())

    /**
     * Carries a transient error message, followed by null to clear it; since this shared flow has
     * no replay, only collectors active at the moment of emission see a value.
     */
    val geofenceError = MutableSharedFlow<String?>()

    val preferences = MutableStateFlow<AppPreferences>(AppPreferences())

    init {
        // Each data store emission rebuilds these three fields; absent keys fall back to CSN/NDEF
        // reading on, geofencing off and night mode off.
        preferencesRepository.dataStore.data.onEach {
            preferences.value = preferences.value.copy(
                isCsnOrNdefNfcRead = it[PreferencesKeys.CSN_OR_NDEF_NFC_READING] ?: true
            )
            preferences.value = preferences.value.copy(
                isGeofenceEnable = it[PreferencesKeys.IS_GEOFENCE_ENABLED]?: false
            )
            preferences.value = preferences.value.copy(
                isGeofenceNightMode = it.get(PreferencesKeys.GEOFENCE_NIGHT_MODE) ?:false
            )
        }.launchIn(viewModelScope)

        // The ignore start and end times come from their own flows, so each is collected in a
        // separate coroutine, and update changes only its own field, leaving the others as they
        // are.
        viewModelScope.launch {
            preferencesRepository.getIgnoreEndTime().collect {
                preferences.update { value ->
                    value.copy(
                        endIgnoreTime = it
                    )
                }
            }
        }

        viewModelScope.launch {
            preferencesRepository.getIgnoreStartTime().collect {
                preferences.update { value ->
                    value.copy(
                        startIgnoreTime = it
                    )
                }
            }
        }
    }

    /**
     * Writes only to the repository; preferences shows the new value once the data store emits it
     * through the init subscription.
     */
    fun updateIsCsnOrNdefNfcRead(isCsnOrNdefNfcRead: Boolean) {
        viewModelScope.launch {
            preferencesRepository.setCSNOrNDEFReading(isCsnOrNdefNfcRead)
        }
    }

    fun updateGeofenceNightMode(isNightMode: Boolean) {
        viewModelScope.launch {
            preferencesRepository.setGeofenceNightMode(isNightMode)
        }
    }

    fun showSelectTime(isShow: Boolean) {
        viewModelScope.launch {
            state.update {
                it.copy(
                    showSelectTime = isShow
                )
            }
        }
    }

    /**
     * The pair is handed to the repository unchanged, and the stored value comes back through
     * getIgnoreStartTime.
     */
    fun updateGeofenceNightModeStartTime(startTime: Pair<Int, Int>){
        viewModelScope.launch {
            preferencesRepository.setIgnoreStartTime(startTime)
        }
    }

    fun updateGeofenceNightModeEndTime(endTime: Pair<Int, Int>){
        viewModelScope.launch {
            preferencesRepository.setIgnoreEndTime(endTime)
        }
    }

    /**
     * Only turning geofencing on depends on location; turning it off is written without any check.
     */
    fun updateGeofenceEnabled(isEnabled: Boolean){
        if(isEnabled){
            if(isLocationEnabled()) {
                viewModelScope.launch {
                    preferencesRepository.setGeofenceEnabled(isEnabled)
                }
            }else{
                // If location is off, nothing is stored: the error is emitted, cleared after 3000
                // ms, and the state records location as disabled.
                viewModelScope.launch {
                    geofenceError.emit("Location not enabled. Please enable Location")
                    // Clear the message after it has been shown for a while
                    delay(3000)
                    geofenceError.emit(null)
                }
                state.value = state.value.copy(
                    isLocationEnabled = false
                )

            }
        }else{
            viewModelScope.launch {
                preferencesRepository.setGeofenceEnabled(isEnabled)
            }
        }
    }

    /**
     * Calls the use case on every invocation, so the result reflects the moment of the call.
     */
    fun isLocationEnabled(): Boolean {
        return isEnabledLocationUseCase()
    }

    fun isNfcAvailable() = nfcAvailableProvider.isNfcAvailable()

    fun navigateToGeofence() {
        navigator.navigateTo(navTarget = Routes.Geofence.route)
    }

    /**
     * A fixed string, returned unchanged on every read.
     */
    val deviceVersion: String
        get() = "1.4.28-live-noplay"

    /**
     * Read from the provider on each access rather than cached.
     */
    val deviceID: String
        get() = deviceIdProvider.deviceId
}
