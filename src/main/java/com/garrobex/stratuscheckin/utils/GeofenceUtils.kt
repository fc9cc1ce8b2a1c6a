/*
 * Maps a geofencing status code to a localized message from string resources: the three known
 * failure codes get their own text, and any other code, success included, gets the generic
 * unknown-error string.
 */
package com.garrobex.stratuscheckin.utils

import android.content.Context
import com.google.android.gms.location.GeofenceStatusCodes
import com.garrobex.stratuscheckin.R

internal fun errorMessage(context: Context, errorCode: Int): String {
    val resources = context.resources
    return when (errorCode) {
        GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> resources.getString(
            R.string.geofence_not_available
        )
        GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> resources.getString(
            R.string.geofence_too_many_geofences
        )
        GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> resources.getString(
            R.string.geofence_too_many_pending_intents
        )
        else -> resources.getString(R.string.unknown_geofence_error)
    }
}
