/*
 * Maps one events result onto the event state, keeping the loading and refreshing flags together.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.common.Resource

internal fun EventsViewModel.updateEventState(events: Resource<List<EventItemState>>) {
    eventState.value = when(events){
        is Resource.Success -> {
            eventState.value.copy(
                isLoading = false,
                events = events.data ?: emptyList(),
                isRefreshing = false,
            )
        }
        is Resource.Error -> {
            // An error keeps the previous events and only clears both progress flags.
            eventState.value.copy(
                isLoading = false,
                isRefreshing = false,
            )
        }
        is Resource.Loading -> {
            eventState.value.copy(
                isLoading = true,
                isRefreshing = true,
            )

        }
    }
}
