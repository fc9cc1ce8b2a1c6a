/*
 * Lets `EventsViewModel.updateFilter` be passed as an `(EventFilter) -> Unit` callback; each call
 * forwards the filter unchanged and keeps no state of its own.
 */
package com.garrobex.stratuscheckin

import com.garrobex.stratuscheckin.presentation.events.EventFilter
import com.garrobex.stratuscheckin.presentation.events.EventsViewModel

// Forwards the selected filter to `EventsViewModel.updateFilter`.
internal class UpdateFilterAction(private val eventViewModel: EventsViewModel) : (EventFilter) -> Unit {
    override fun invoke(filter: EventFilter) {
        eventViewModel.updateFilter(filter)
    }
}
