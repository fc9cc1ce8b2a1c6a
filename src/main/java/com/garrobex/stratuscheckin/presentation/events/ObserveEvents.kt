/*
 * Streams events for the filter value read once at call time, and turns stream failures into a
 * snackbar.
 */
package com.garrobex.stratuscheckin.presentation.events

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest

internal suspend fun EventsViewModel.observeEvents() {
    getEventUseCase(
        eventFilterState.value
    )
        .catch {
            // After catch runs, the flow completes and no further event updates arrive.
            onEventError()
        }
        .collectLatest { events ->
            updateEventState(events)
        }

}
