/*
 * Tracks location, notification, activity and battery-related flags in private state flows and
 * merges them into one published LocationPermissionState. Each setter logs and writes one source
 * flow. permissionsState combines five of those sources and copies every result into state.
 * permissionsState must be running in some coroutine for setter changes to reach state; until
 * then, state keeps the default LocationPermissionState().
 */
package com.garrobex.stratuscheckin

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

/**
 * Scoped as a singleton, so every injection site shares these flows and sees the same state.
 */
@Singleton
class LocationPermissionService @Inject constructor() {

    private val locationEnabledState = MutableStateFlow(false)
    private val notificationPermissionGrantedState = MutableStateFlow(false)
    private val activityPermissionGrantedState = MutableStateFlow(false)
    private val batteryOptimizationState = MutableStateFlow(BatteryOptimization())
    private val locationPermissionSetState = MutableStateFlow(LocationPermissionSet())
    private val powerSavingModeState = MutableStateFlow(false)
    private val locationPermissionErrorState = MutableStateFlow(false)

    /**
     * Holds the default value until permissionsState first collects, then the latest combined
     * result.
     */
    private val _state = MutableStateFlow(LocationPermissionState())
    val state = _state.asStateFlow()

    // Merges the individual permission flows into a single state and publishes it
    suspend fun permissionsState() {
        // Every source is a StateFlow with an initial value, so combine emits at once with
        // defaults and again whenever any source changes.
        combine(
            locationEnabledState,
            locationPermissionSetState,
            batteryOptimizationState,
            activityPermissionGrantedState,
            notificationPermissionGrantedState,
        ) { locationEnabled, locationPermissionSet, batteryOptimizationState, activityPermGranted, notificationGranted ->
            LocationPermissionState(
                locEnabled = locationEnabled,
                batteryOptimization = batteryOptimizationState,
                locationPermissionSet = locationPermissionSet,
                notificationPermissionGranted = notificationGranted,
                activityPermissionsGranted = activityPermGranted,
            )
        }
            .collect {
                Log.d("GeofenF", "collect " + it)
                // StateFlows never complete, so this collect runs until the calling coroutine is
                // cancelled.
                _state.value = it
            }
    }

    suspend fun setLocationEnabled(isEnabled: Boolean) {
        Log.d("GeofenF", "setLocationEnabled $isEnabled")
        // Emitting to a MutableStateFlow does not suspend, and emitting the current value again
        // triggers no new combined state.
        locationEnabledState.emit(isEnabled)
    }

    suspend fun setBatteryOptimizationEnabled(isEnabled: Boolean) {
        Log.d("GeofenF", "setBatteryOptimizationEnabled $isEnabled")
        // update is atomic, so a concurrent setPowerSavingModeEnabled call on the same flow keeps
        // its own field rather than being overwritten.
        batteryOptimizationState.update {
            it.copy(isAppBatteryOptimizationEnabled = isEnabled)
        }
    }

    suspend fun setPowerSavingModeEnabled(isEnabled: Boolean) {
        Log.d("GeofenF", "setPowerSavingModeEnabled $isEnabled")
        // Changes only the power-saving field of the shared BatteryOptimization, leaving the app
        // battery optimization flag as it was.
        batteryOptimizationState.update {
            it.copy(isPowerSavingModeEnabled = isEnabled)
        }
    }

    suspend fun setLocationPermissionGranted(isGranted: Boolean) {
        Log.d("GeofenF", "setLocationPermissionGranted $isGranted")
        // Shares locationPermissionSetState with the background setter; each copy changes one flag
        // and keeps the other.
        locationPermissionSetState.update {
            it.copy(locPermissionsGranted = isGranted)
        }
    }

    suspend fun setLocationBackgroundPermissionGranted(isGranted: Boolean) {
        Log.d("GeofenF", "setLocationBackgroundPermissionGranted $isGranted")
        locationPermissionSetState.update {
            it.copy(backgroundLocPermissionsGranted = isGranted)
        }
    }

    suspend fun setNotificationPermissionGranted(isGranted: Boolean) {
        Log.d("GeofenF", "setNotificationPermissionGranted $isGranted")
        notificationPermissionGrantedState.emit(isGranted)
    }

    suspend fun setActivityPermissionGranted(isGranted: Boolean) {
        Log.d("GeofenF", "setActivityPermissionGranted $isGranted")
        activityPermissionGrantedState.emit(isGranted)
    }
}
