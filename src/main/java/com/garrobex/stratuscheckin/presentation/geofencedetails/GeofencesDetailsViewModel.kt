/*
 * Loads one locally stored geofence with its data by internal ID and publishes it through a state
 * flow for the screen to observe. getGeofence launches a coroutine in the view model scope and
 * calls the local use case. It writes the flow only when the result is Resource.Success, so
 * loading and error results leave the flow unchanged.
 */
package com.garrobex.stratuscheckin.presentation.geofencedetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataByGeofenceInternalIDUseCase
import com.garrobex.stratuscheckin.domain.geofence.repository.SyncLocalGeofenceUseCase
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class GeofencesDetailsViewModel @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
    private val preferencesRepository: NewPreferenceaRepository,
    private val getLocalGeofenceUseCase: GetLocalGeofenceWithDataByGeofenceInternalIDUseCase,
    private val syncLocalGeofenceUseCase: SyncLocalGeofenceUseCase,
) : ViewModel() {

    /**
     * Holds null until a successful load. The private setter keeps this reference fixed, while
     * getGeofence replaces its value.
     */
    var geofence = MutableStateFlow<GeofenceWithData?>(null)
        private set

    fun getGeofence(geofenceInternalID: String) {
        viewModelScope.launch {
            getLocalGeofenceUseCase.invoke(geofenceInternalID).let { res ->
                when (res) {
                    is Resource.Loading -> {

                    }

                    is Resource.Success -> {
                        geofence.value = res.data
                    }

                    is Resource.Error -> {

                    }
                }

            }
        }
    }

}
