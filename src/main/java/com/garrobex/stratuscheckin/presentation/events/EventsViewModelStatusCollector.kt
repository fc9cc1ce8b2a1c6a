/*
 * Updates eventStatusList with each non-null status list. Null emissions are ignored, so the last
 * known statuses stay in place.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.data.status.repository.model.EventStatus
import kotlinx.coroutines.flow.FlowCollector

class EventsViewModelStatusCollector(private val model: EventsViewModel) : FlowCollector<List<EventStatus>?> {
    override suspend fun emit(value: List<EventStatus>?) {
        if(value != null)
        model.eventStatusList.value = value
    }
}
