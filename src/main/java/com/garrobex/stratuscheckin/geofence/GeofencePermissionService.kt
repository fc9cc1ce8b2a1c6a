/*
 * Reports whether the location permissions geofencing needs have been granted. The SDK level is
 * passed to the constructor rather than read inside the check.
 */
package com.garrobex.stratuscheckin.geofence

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Geofencing needs fine location and, from Android 10, background location as well.
 */
class GeofencePermissionService(private val buildVersion: Int) {

    fun isLocationPermissionApproved(context: Context): Boolean {
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        // Below Q (API 29) this check is skipped and counts as granted: with buildVersion 28 only
        // fine location matters, while with 29 both permissions must be granted.
        val background = buildVersion < Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        return fine && background
    }
}
