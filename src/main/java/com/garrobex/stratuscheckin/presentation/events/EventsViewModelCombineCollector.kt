/*
 * Writes each emitted combined EventsSate into eventState, replacing the previous state.
 */
package com.garrobex.stratuscheckin.presentation.events

import kotlinx.coroutines.flow.FlowCollector

class EventsViewModelCombineCollector(private val model: EventsViewModel) : FlowCollector<EventsSate> {
    override suspend fun emit(value: EventsSate) {
        model.eventState.value = value
    }
}
