package com.garrobex.stratuscheckin

import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects geofences and publishes them to the view model's geofence list.
 */
class GeofenceListCollector(private val viewModel: ActivityViewModel) : FlowCollector<List<GeofenceDTO>> {
    override suspend fun emit(value: List<GeofenceDTO>) {
        with(viewModel) {
            // Each emission replaces the whole list; an empty emission clears it.
            geofenceList.value = value
        }
    }
}
