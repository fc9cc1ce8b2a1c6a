/*
 * Returns a new list with the same events in the same order, attaching the local geofence that the
 * view model's use case finds for each event ID. Each lookup suspends in turn.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData

internal class GeofenceEventsUpdater(
    private val listEvents: List<EventItemState>,
    private val viewModel: EventsViewModel
) {
    suspend fun update(): List<EventItemState> {
        val eventsWithGeofence = mutableListOf<EventItemState>()
        listEvents.forEach {
            val geofenceResource = viewModel.getLocalGeofenceUseCase(it.eventID)
            // On error or loading the event is kept as it was, so a geofence that is already
            // present is not cleared.
            val geofenceEvent = if (geofenceResource is Resource.Success) {
                it.copy(geofence = geofenceResource.data as GeofenceWithData?)
            } else {
                it
            }

            eventsWithGeofence.add(geofenceEvent)
        }

        return eventsWithGeofence
    }
}
