package com.garrobex.stratuscheckin

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Publishes each collected screen state into the view model state.
 */
class MainActivityViewStateCollector(private val viewModel: ActivityViewModel) : FlowCollector<MainActivityViewState> {
    override suspend fun emit(value: MainActivityViewState) {
        // Takes only the fields the builder sets, keeping those other collectors set through update.
        viewModel._state.update {
            it.copy(locationPermissionsState = value.locationPermissionsState, buildVersion = value.buildVersion)
        }
    }
}
