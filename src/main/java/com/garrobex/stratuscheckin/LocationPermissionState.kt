/*
 * Immutable snapshot of permission and battery state, where the defaults mean nothing is granted.
 */
package com.garrobex.stratuscheckin

data class LocationPermissionState(
    val locEnabled: Boolean = false,
    val batteryOptimization: BatteryOptimization = BatteryOptimization(),
    val locationPermissionSet: LocationPermissionSet = LocationPermissionSet(),
    val notificationPermissionGranted: Boolean = false,
    val permissionError: Boolean = true,
    val activityPermissionsGranted: Boolean = false,
    val permissionErrorMsg: String = "Error"
)
