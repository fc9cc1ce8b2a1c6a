package com.garrobex.stratuscheckin

import kotlinx.coroutines.flow.FlowCollector

/**
 * Publishes each collected screen state into the view model state.
 */
class MainActivityViewStateCollector(private val viewModel: ActivityViewModel) : FlowCollector<MainActivityViewState> {
    override suspend fun emit(value: MainActivityViewState) {
        // Replaces the whole state, overwriting fields other collectors set through update.
        viewModel._state.value = value
    }
}
