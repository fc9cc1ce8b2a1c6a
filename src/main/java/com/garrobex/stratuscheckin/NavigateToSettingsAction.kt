/*
 * Adapts the view model's settings navigation to a plain `() -> Unit` value, so it can be passed
 * as a click callback.
 */
package com.garrobex.stratuscheckin

import com.garrobex.stratuscheckin.presentation.events.EventsViewModel

// Forwards the click to `EventsViewModel.naviageToSettings`.
internal class NavigateToSettingsAction(private val eventViewModel: EventsViewModel) : () -> Unit {
    override fun invoke() {
        eventViewModel.naviageToSettings()
    }
}
