/*
 * Consumes a stream of geofence start requests and decides whether geofence tracking may run,
 * writing the outcome straight into the fields of the ActivityViewModel it is given. Each
 * GeofenceStartParam is checked against an ordered series of conditions: regions present, regions
 * active, location enabled, battery optimization, power saving, then location, background
 * location, notification and activity permissions. The first failing check sets a screen error,
 * clears the start flag and, except for the two region checks, raises one prompt event. Passing
 * every check sets the started state and sends Start on the launch channel, while a param with
 * geofencing off sends Stop.
 */
package com.garrobex.stratuscheckin

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

/**
 * Holds no state of its own, and every decision reads and writes the shared model, so it can be
 * passed to any flow of GeofenceStartParam, for example
 * flow.collect(StartGeofenceCollector(model)).
 */
class StartGeofenceCollector(private val model: ActivityViewModel) :
    FlowCollector<GeofenceStartParam> {
    /**
     * Runs once per upstream value in the collecting coroutine, so the suspending emit and send
     * calls below hold back the next value until they complete.
     */
    override suspend fun emit(result: GeofenceStartParam) {
        // Branches are tried top to bottom and only the first true one runs, so their order sets
        // priority: with location off and notification permission missing, only the location
        // prompt is raised and the notification check is never reached.
        when {
            // With geofencing on but no regions, the request stops here, before the active-region
            // check; neither region branch raises a prompt event.
            result.isGeofenceOn && !result.isGeofenceHasRegions -> {
                Timber.tag("GeofenceTracking").i("result.isGeofenceOn && !result.isGeofenceHasRegions")
                Log.d(model.TAG, "result.isGeofenceOn && !result.isGeofenceHasRegions")
                // copy keeps every other field of the current state and replaces only these two.
                model._state.value = model._state.value.copy(
                    isGeofenceStarted = false,
                    mainScreenError = "Event's geofence disabled (Regions are empty)"
                )
                model.startGeofenceService.value = false
                return
            }

            // Reads the model's current geofence list rather than the param, so a list of three
            // regions that are all inactive lands here even though the param reports regions; an
            // empty list also matches.
            result.isGeofenceOn && model.geofenceList.value.filter { it.isActive }.isEmpty() -> {
                Timber.tag("GeofenceTracking")
                    .i("result.isGeofenceOn && geofenceList.value.filter { it.isActive }.isEmpty()")
                Log.d(
                    model.TAG,
                    "result.isGeofenceOn && geofenceList.value.filter { it.isActive }.isEmpty()"
                )
                model._state.value = model._state.value.copy(
                    isGeofenceStarted = false,
                    mainScreenError = "Event's geofence disabled (No active Regions)"
                )
                model.startGeofenceService.value = false
                return
            }

            // Each blocking branch from here on clears the started flag, raises exactly one prompt event
            // and marks the service as not to start. None of them sends to the launch channel, so
            // a running service gets no Stop from these branches.
            result.isGeofenceOn && !result.locationPermissionsState.locEnabled -> {
                Timber.tag("GeofenceTracking").i("result.isGeofenceOn && !result.locEnabled")
                Log.d(model.TAG, "result.isGeofenceOn &&  !result.locEnabled")
                model._state.value = model._state.value.copy(
                    isGeofenceStarted = false,
                    mainScreenError = "Geofence disabled (Location is off)"
                )
                // Raised only after both region checks pass; emit may suspend until the event is
                // accepted downstream.
                model.locationSettingStatus.emit(true)
                model.startGeofenceService.value = false
                return
            }

            // App battery optimization is checked before device power saving, so with both on only
            // the battery optimization prompt appears.
            result.isGeofenceOn && result.locationPermissionsState.batteryOptimization.isAppBatteryOptimizationEnabled -> {
                Timber.tag("GeofenceTracking").i("result.isGeofenceOn && batteryOptimizationEnabled")
                Log.d(model.TAG, "result.isGeofenceOn && batteryOptimizationEnabled")
                model._state.value = model._state.value.copy(
                    isGeofenceStarted = false,
                    mainScreenError = "Battery optimization is on",
                )
                model.showBatteryOptimizationEvent.emit(true)
                model.startGeofenceService.value = false
                return
            }

            result.isGeofenceOn && result.locationPermissionsState.batteryOptimization.isPowerSavingModeEnabled -> {
                Timber.tag("GeofenceTracking").i("result.isGeofenceOn && isPowerSavingModeEnabled")
                Log.d(model.TAG, "result.isGeofenceOn && isPowerSavingModeEnabled")
                model._state.value = model._state.value.copy(
                    isGeofenceStarted = false,
                    mainScreenError = "Power saving mode is on",
                )
                model.showPowerSavingModeEvent.emit(true)
                model.startGeofenceService.value = false
                return
            }

            // Foreground location is checked before background location, so a user missing both is
            // prompted only for the foreground permission first.
            result.isGeofenceOn && !result.locationPermissionsState.locationPermissionSet.locPermissionsGranted -> {
                Timber.tag("GeofenceTracking").i("result.isGeofenceOn && !result.locPermissionsGranted")
                Log.d(model.TAG, "result.isGeofenceOn && !result.locPermissionsGranted")
                model._state.value = model._state.value.copy(
                    isGeofenceStarted = false,
                    mainScreenError = "Location Permission is off"
                )
                model.showLocationPermissionEvent.emit(true)
                model.startGeofenceService.value = false
                return
            }

            result.isGeofenceOn && !result.locationPermissionsState.locationPermissionSet.backgroundLocPermissionsGranted -> {
                Timber.tag("GeofenceTracking")
                    .i("result.isGeofenceOn && !result.locationBackgroundPermissionGrantedState")
                Log.d(
                    model.TAG,
                    "result.isGeofenceOn && !result.locationBackgroundPermissionGrantedState"
                )
                model._state.value = model._state.value.copy(
                    isGeofenceStarted = false,
                    mainScreenError = "Geofence disabled (Location \"All the time\" Permission is off)"
                )
                model.showLocationBackgroundPermissionEvent.emit(
                    true
                )
                model.startGeofenceService.value = false
                return
            }

            result.isGeofenceOn && !result.locationPermissionsState.notificationPermissionGranted -> {
                Timber.tag("GeofenceTracking")
                    .i("result.isGeofenceOn && !result.notificationPermissionGrantedState")
                Log.d(
                    model.TAG,
                    "result.isGeofenceOn && !result.notificationPermissionGrantedState"
                )
                model._state.value = model._state.value.copy(
                    isGeofenceStarted = false,
                    mainScreenError = "Geofence disabled (Notification Permission is off)"
                )
                model.showNotificationPermissionEvent.emit(true)
                model.startGeofenceService.value = false
                return
            }

            // Last blocking check: the activity prompt appears only once all earlier checks pass.
            result.isGeofenceOn && !result.locationPermissionsState.activityPermissionsGranted -> {
                Timber.tag("GeofenceTracking")
                    .i("result.isGeofenceOn && !result.activityPermissionsGranted")
                Log.d(model.TAG, "result.isGeofenceOn && !result.activityPermissionsGranted")
                model._state.value = model._state.value.copy(
                    isGeofenceStarted = false,
                    mainScreenError = "Geofence disabled (Activity Permission is off)"
                )
                model.showActivityPermissionEvent.emit(true)
                model.startGeofenceService.value = false
                return
            }

            // Reached only when every check above passes. The started flag is set here; this collector
            // does not clear it afterwards.
            result.isGeofenceOn -> {
                Timber.tag("GeofenceTracking").i("result.isGeofenceOn")
                Log.d(model.TAG, "result.isGeofenceOn")
                // State and flag are updated before the Start message goes out, so observers
                // already see a started state while send is still pending.
                model._state.value = model._state.value.copy(
                    isGeofenceStarted = true,
                    mainScreenError = null
                )
                model.startGeofenceService.value = true
                // send may suspend until the channel takes the value, which in turn pauses this
                // collector and its upstream flow.
                model._launchServiceChannel.send((ServiceStartMode.Start))
                return
            }

            else -> {
                // Reached whenever geofencing is off, whatever the other fields hold; this is the
                // only branch that sends Stop, and it clears any earlier screen error.
                Timber.tag("GeofenceTracking").i("!result.isGeofenceOn")
                Log.d(model.TAG, "!result.isGeofenceOn")
                model._state.value = model._state.value.copy(
                    isGeofenceStarted = false,
                    mainScreenError = null
                )
                model.startGeofenceService.value = false
                model._launchServiceChannel.send((ServiceStartMode.Stop))
            }
        }
    }
}
