/*
 * Immutable main-screen state whose every field has a default, so an empty constructor gives
 * geofencing off, no error and no progress.
 */
package com.garrobex.stratuscheckin

data class MainActivityViewState(
    val isGeofenceStarted: Boolean = false,
    val locationPausedReason: LocationServicePauseReason? = null,
    val mainScreenError: String? = null,
    val locationPermissionsState: LocationPermissionState = LocationPermissionState(),
    val buildVersion: Int = -1,
    val isProgress: Boolean = false,
    val isAlreadyOnTrack: Boolean = false,
)
