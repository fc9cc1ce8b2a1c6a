/*
 * Defines the Room row for geofence_table, holding a geofence's event details, active flag, shape
 * type and setup error text.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.dto

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Each new instance gets a fresh random UUID as its id key unless one is passed; geofenceIDFromCIH
 * is indexed because GeofenceWithData joins on it.
 */
@Entity(tableName = "geofence_table")
data class GeofenceDTO(
    var eventName: String,
    var eventID: String,
    var isActive: Boolean,
    var type: GeofenceType,
    var initGeofenceError: String,
    @ColumnInfo(index = true)
    val geofenceIDFromCIH: String,
    @PrimaryKey
    @ColumnInfo(name = "id")
    val geofenceInternalID: String = UUID.randomUUID().toString(),
)
