/*
 * Bundles geofence on/off, start error text, tracking status, permission state and whether regions
 * exist.
 */
package com.garrobex.stratuscheckin

data class GeofenceStartParam(
    val isGeofenceOn: Boolean = false,
    val isHasStartGeofenceError: String? = null,
    val geofenceTrackingStatus: String? = null,
    val locationPermissionsState: LocationPermissionState,
    val isGeofenceHasRegions: Boolean = false,
    )
