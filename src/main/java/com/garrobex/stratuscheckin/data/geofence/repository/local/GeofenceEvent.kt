package com.garrobex.stratuscheckin.data.geofence.repository.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Calendar
import java.util.Date

/** Data class for saving limited information about geofence events in storage (using Room) */
@Entity(tableName = "geofence_history")
data class GeofenceEvent(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val geofenceInternalID: String,
    val eventName: String,
    val eventID: String,
    val eventType: EventType,
    val error: String = "",
    val date: Date = Calendar.getInstance().time,
)
