/*
 * Receives photo download results and writes a successful path into the view model's event state.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.common.Resource
import kotlinx.coroutines.flow.FlowCollector

class PhotoDownloadCollector(
    private val viewModel: EventsViewModel
) : FlowCollector<Resource<String>> {
    override suspend fun emit(it: Resource<String>) {
        when(it) {
            is Resource.Success -> {
                // A success without data leaves imagePath unchanged, as loading and error results
                // do.
                it.data?.let { data ->
                    viewModel.eventState.value = viewModel.eventState.value.copy(
                        imagePath = data,
                    )
                }
            }

            is Resource.Loading -> {

            }

            is Resource.Error -> {

            }
        }
    }
}
