package com.garrobex.stratuscheckin.data.geofence.repository.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Data class for saving named locations in storage (using Room) */
@Entity(tableName = "locations")
data class Location(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val longitude: Double,
    val latitude: Double,
)
