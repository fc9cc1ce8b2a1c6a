/*
 * Builds a new list with the same events in the same order, attaching the custom prompt that the
 * view model's use case returns for each event ID. Lookups run one after another, suspending once
 * per event.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.timetrack.CustomPrompt

internal class CustomPromptEventsUpdater(
    private val listEvents: List<EventItemState>,
    private val viewModel: EventsViewModel
) {
    suspend fun update(): List<EventItemState> {
        val eventsWithCustomPrompt = mutableListOf<EventItemState>()
        listEvents.forEach {
            val customPromptResource =
                viewModel.getCustomPromptByEventIDUseCase(it.eventID)

            // Any result other than success keeps the original item, so a failed lookup never
            // removes an event from the list.
            var customEvent = if (customPromptResource is Resource.Success) {
                it.copy(
                    customPrompt = customPromptResource.data as CustomPrompt?
                )
            } else {
                it
            }
            eventsWithCustomPrompt.add(customEvent)
        }

        return eventsWithCustomPrompt
    }
}
