/*
 * Stores one latitude and longitude point with a radius for a geofence, linked to it by
 * geofenceIDFromCIH.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.dto

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class GeofenceData(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val geofenceIDFromCIH: String,
    var latitude:Double,
    var longitude:Double,
    var radius:Double
)
