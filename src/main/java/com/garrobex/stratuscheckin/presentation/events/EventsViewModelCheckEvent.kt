/*
 * Collects the events flow from getAllEventsUseCase and passes each non-null successful event list
 * to checkNearestEventMoreThan1Hour, which may suspend collection for a while. Upstream exceptions
 * and Resource.Error results each show a snackbar. Loading is ignored.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.common.Resource
import kotlinx.coroutines.flow.catch

suspend fun EventsViewModel.EventsViewModelCheckEvent() {
    getAllEventsUseCase()
        .catch {
            showSnackbar("Unable to get events")
        }
        .collect { eventsResource ->
            when (eventsResource) {
                is Resource.Success -> {
                    eventsResource.data?.let { events ->
                        checkNearestEventMoreThan1Hour(events)
                    }
                }

                is Resource.Loading -> {
                }

                is Resource.Error -> {
                    // Falls back to a fixed message when the error or its message is null.
                    showSnackbar(eventsResource.error?.message ?: "Unable to get files from server")
                }
            }

        }
}
