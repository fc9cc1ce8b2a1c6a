/*
 * Builds a new EventsSate from the view model's own state. Events are first updated with geofence
 * data and then with the latest eventStatusList. The current location from locationState is added,
 * and the other fields are copied.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import com.garrobex.stratuscheckin.data.status.repository.model.EventStatus
import timber.log.Timber

suspend fun EventsViewModel.EventsViewModelCombine(
    geofences: List<GeofenceDTO?>,
    statuses: List<EventStatus>?,
    state: LocationState
): EventsSate {
    Timber.i("combine ${this.eventStatusList.value}")
    val events = eventState.value.events
    val updatedEvents = this.updateEventsWithGeofence(events)
    // Statuses are applied to the geofence-updated list, so both updates appear in the result.
    val eventsWithStatus = updatedEvents.updateEventWithStatus(this.eventStatusList.value)
    Timber.i("combine eventsWithStatus $eventsWithStatus")
    return eventState.value.copy(
        events = eventsWithStatus ,
        currentLocation = locationState.value.location,
    )
}
