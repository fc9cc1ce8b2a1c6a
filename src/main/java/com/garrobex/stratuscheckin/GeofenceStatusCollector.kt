package com.garrobex.stratuscheckin

import com.garrobex.stratuscheckin.data.geofence.GeofenceServiceStatusEntity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collects the geofence service status and maps it to the location pause reason of the screen state.
 */
class GeofenceStatusCollector(private val viewModel: ActivityViewModel) : FlowCollector<GeofenceServiceStatusEntity> {
    override suspend fun emit(value: GeofenceServiceStatusEntity) {
        // update applies the change atomically against concurrent writers and keeps every other
        // state field.
        viewModel._state.update {
            it.copy(
                locationPausedReason = when {
                    // Night mode is checked first, so it wins when the device is also not moving.
                    value.isInNightMode -> LocationServicePauseReason.NightMode
                    !value.isDeviceMoving -> LocationServicePauseReason.NoMoving
                    else -> null
                }
            )
        }
    }
}
