/*
 * Records one location fix with its accuracy and a timestamp, as a Room row whose id Room assigns
 * on insert.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.dto

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Calendar
import java.util.Date

/**
 * The date defaults to when the object is built, not when it is inserted.
 */
@Entity
data class LocationEvent(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val date: Date = Calendar.getInstance().time
)
