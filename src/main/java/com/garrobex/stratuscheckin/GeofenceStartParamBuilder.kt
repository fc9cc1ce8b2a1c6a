/*
 * Logs each input that feeds the geofence start decision at info level, then packs the geofence
 * toggle, the full permission state and whether any geofence exists into one GeofenceStartParam,
 * which the function returns.
 */
package com.garrobex.stratuscheckin

import android.util.Log

import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO

/**
 * Logs the combined inputs and builds the geofence start parameters.
 */
internal fun ActivityViewModel.buildGeofenceStartParam(
    geof: Boolean,
    locationPermissions: LocationPermissionState,
    geofenceList: List<GeofenceDTO>
): GeofenceStartParam {
    Log.i(TAG, "geof: $geof")
    Log.i(TAG, "locat: ${locationPermissions.locEnabled}")
    Log.i(TAG, "locEnabled: ${locationPermissions.locEnabled}")
    Log.i(TAG, "battery optimization: ${locationPermissions.batteryOptimization}")
    Log.i(TAG, "activityPermissionsGranted: ${locationPermissions.activityPermissionsGranted}")
    Log.i(TAG, "notificationPermission: ${locationPermissions.notificationPermissionGranted}")
    Log.i(
        TAG,
        "permissionBackgroundLocation: ${locationPermissions.locationPermissionSet.backgroundLocPermissionsGranted}"
    )
    Log.i(TAG, "permissionsLocation: ${locationPermissions.locationPermissionSet.locPermissionsGranted}")
    // Only the list's emptiness is kept: an empty list gives isGeofenceHasRegions false, one or
    // more entries give true, and the list itself is not passed on.
    return GeofenceStartParam(
        isGeofenceOn = geof,
        locationPermissionsState = locationPermissions,
        isGeofenceHasRegions = geofenceList.isNotEmpty()
    )
}
