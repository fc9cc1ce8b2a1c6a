/*
 * Geofence timing; expiration is one hour, 3,600,000 milliseconds.
 */
package com.garrobex.stratuscheckin.utils

import java.util.concurrent.TimeUnit

object GeofencingConstants {
    val GEOFENCE_EXPIRATION_IN_MILLISECONDS: Long = TimeUnit.HOURS.toMillis(1)
}
