/*
 * Single-method callback that supplies a Location on request, possibly null.
 */
package com.garrobex.stratuscheckin.main.manage_events

import android.location.Location

interface GetLocationLisnener {
    fun getLocation():Location?
}
