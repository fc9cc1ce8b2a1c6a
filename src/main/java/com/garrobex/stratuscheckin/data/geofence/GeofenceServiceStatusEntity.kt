/*
 * Immutable snapshot of the three geofence flags, built by GeofenceServiceStatus's combined flow.
 */
package com.garrobex.stratuscheckin.data.geofence

data class GeofenceServiceStatusEntity(
    val isDeviceMoving: Boolean = true,
    val isInNightMode: Boolean = false,
    val isDeviceTracking: Boolean = true)
