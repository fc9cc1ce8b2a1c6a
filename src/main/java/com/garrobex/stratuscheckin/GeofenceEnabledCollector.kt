package com.garrobex.stratuscheckin

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors the geofence enabled flag into the view model and logs it.
 */
class GeofenceEnabledCollector(private val viewModel: ActivityViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        with(viewModel) {
            // Every emission is written and logged, including repeats of the same value.
            isGeofenceEnabled.value = value
            Log.d(TAG, "isGeofenceEnabled: $value")
        }
    }
}
