package com.garrobex.stratuscheckin

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collects state of Geofence background service - running or stopped
 */
class GeofenceTrackingStateCollector(private val viewModel: ActivityViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(isServiceRunning: Boolean) {
        // Only isGeofenceStarted changes: true while the background service runs, false once stopped.
        viewModel._state.update {
            it.copy(isGeofenceStarted = isServiceRunning)
        }
    }
}
