/*
 * Stores each emitted geofence list in the view model's geofenceList. Every emission replaces the
 * previous list, including an empty one.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import kotlinx.coroutines.flow.FlowCollector

class EventsViewModelGeofenceCollector(private val model: EventsViewModel) : FlowCollector<List<GeofenceDTO>> {
    override suspend fun emit(value: List<GeofenceDTO>) {
        model.geofenceList.value = value
    }
}
