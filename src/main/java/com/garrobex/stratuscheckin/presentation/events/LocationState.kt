/*
 * Holds the latest device location, which is null by default until one is set.
 */
package com.garrobex.stratuscheckin.presentation.events

import android.location.Location

data class LocationState(
    val location: Location? = null
)
