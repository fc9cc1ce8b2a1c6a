/*
 * Passes successful location results from the flow into the view model's location state. Error and
 * loading results are ignored, so the last known location stays in place.
 */
package com.garrobex.stratuscheckin.presentation.events

import android.location.Location
import android.util.Log

import com.garrobex.stratuscheckin.common.Resource

import kotlinx.coroutines.flow.FlowCollector

internal class LocationCollector(private val viewModel: EventsViewModel): FlowCollector<Resource<Location>> {
    override suspend fun emit(value: Resource<Location>) {
        when (value) {
            is Resource.Success -> {
                Log.d("MessageDialog", "locationUseCase ${value.data}")
                // copy replaces only the location field, and the success data may be null.
                viewModel.locationState.value = viewModel.locationState.value.copy(
                    location = value.data
                )
            }
            is Resource.Error -> {}
            is Resource.Loading -> {}
            else -> {

            }
        }
    }

}
