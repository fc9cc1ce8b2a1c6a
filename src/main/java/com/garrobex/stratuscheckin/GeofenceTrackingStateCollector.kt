package com.garrobex.stratuscheckin

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collects state of Geofence background service - running or stopped
 */
class GeofenceTrackingStateCollector(private val viewModel: ActivityViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(isServiceRunning: Boolean) {
        // isGeofenceStarted changes first: true while the background service runs, false once
        // stopped, so the running status that follows finds no started state to restart.
        viewModel._state.update {
            it.copy(isGeofenceStarted = isServiceRunning)
        }
        viewModel.setLocationServiceStatus(isServiceRunning)
    }
}
