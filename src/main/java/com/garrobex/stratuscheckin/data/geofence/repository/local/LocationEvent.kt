package com.garrobex.stratuscheckin.data.geofence.repository.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Calendar
import java.util.Date

/** Data class for saving location updates in storage (using Room) */
@Entity(tableName = "location_table")
data class LocationEvent(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val date: Date = Calendar.getInstance().time,
)
