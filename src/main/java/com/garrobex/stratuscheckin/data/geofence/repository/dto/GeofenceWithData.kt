/*
 * Room result that joins a geofence to its data rows by matching geofenceIDFromCIH columns.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.dto

import androidx.room.Embedded
import androidx.room.Relation

data class GeofenceWithData(
    @Embedded val geofence: GeofenceDTO,
    @Relation(
        parentColumn = "geofenceIDFromCIH",
        entityColumn = "geofenceIDFromCIH"
    )
    var geofenceData: List<GeofenceData>
) {
    init {
        geofenceData = geofenceData.sortedBy { it.id }
    }
}
