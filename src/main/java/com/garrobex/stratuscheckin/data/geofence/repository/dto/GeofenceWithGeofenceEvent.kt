/*
 * Room result pairing a geofence with its event history, joining the geofence's UUID id column to
 * each event's geofenceInternalID; the list stays unsorted.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.dto

import androidx.room.Embedded
import androidx.room.Relation
import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofenceEvent

data class GeofenceWithGeofenceEvent(
    @Embedded val geofence: GeofenceDTO,
    @Relation(
        parentColumn = "id",
        entityColumn = "geofenceInternalID"
    )
    var geofenceHistory: List<GeofenceEvent>
)
