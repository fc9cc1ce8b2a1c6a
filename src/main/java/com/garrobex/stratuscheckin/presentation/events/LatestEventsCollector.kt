/*
 * Collects event status results and feeds each successful list through a chain: statuses are
 * merged into the current events, then custom prompts and then geofences are attached by the view
 * model. Only after the whole chain finishes is the event state written. Errors and loading only
 * reset the flags.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.status.repository.model.EventStatus

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class LatestEventsCollector(private val viewModel: EventsViewModel) :
    FlowCollector<Resource<List<EventStatus>>> {
    override suspend fun emit(value: Resource<List<EventStatus>>) {
        Timber.i("eventsStatusUseCase collect")
        val eventState = viewModel.eventState

        when (value) {
            is Resource.Success -> {
                // A success result is expected to carry data, because the non-null assertion
                // throws if it does not.
                val latestEvents = value.data!!
                // The merge starts from the events already held in state, not from the incoming
                // list alone.
                val eventsWithStatus =
                    viewModel.eventState.value.events.updateEventWithStatus(latestEvents)
                Timber.i("eventsStatusUseCase collect eventsWithStatus $eventsWithStatus")

                //update event if custom prompt exists
                val eventsWithCustomPrompt =
                    viewModel.updateEventsWithCustomPrompt(listEvents = eventsWithStatus)
                Timber.i("eventsStatusUseCase collect eventsWithCustomPrompt $eventsWithCustomPrompt")

                //update event with geofence
                val eventsWithGeofence =
                    viewModel.updateEventsWithGeofence(listEvents = eventsWithCustomPrompt)
                Timber.i("eventsStatusUseCase collect eventsWithGeofence $eventsWithGeofence")

                // update event with geofence and custom prompt
                eventState.value = eventState.value.copy(
                    isLoading = false,
                    events = eventsWithGeofence,
                    isError = false,
                )
            }

            is Resource.Error -> {
                // The events list is left unchanged here and both flags are cleared, so no error
                // is shown for a failed status fetch.
                eventState.value = eventState.value.copy(
                    isLoading = false,
                    isError = false,
                )
            }
            is Resource.Loading -> {
                eventState.value = eventState.value.copy(
                    isLoading = false,
                    isError = false,
                )
            }

        }
    }
}
