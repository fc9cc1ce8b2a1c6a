/*
 * Exposes the locally stored geofence list to the UI and opens a details screen for a chosen
 * geofence. On creation, a single viewModelScope coroutine runs the sync use case. It then
 * collects the local list flow and copies each emission into geofences until the scope is
 * cancelled.
 */
package com.garrobex.stratuscheckin.presentation.geofence

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garrobex.Routes
import com.garrobex.stratuscheckin.MainNavigator
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataListUseCase
import com.garrobex.stratuscheckin.domain.geofence.repository.LocalGeofenceRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.SyncLocalGeofenceUseCase
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class GeofencesListViewModel @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
    private val preferencesRepository: NewPreferenceaRepository,
    private val getLocalGeofenceUseCase: GetLocalGeofenceWithDataListUseCase,
    private val syncLocalGeofenceUseCase: SyncLocalGeofenceUseCase,
    private val geofenceRepository: GeofenceRepository,
    private val navigator: MainNavigator,
    private val localGeofenceRepository: LocalGeofenceRepository,
) : ViewModel() {
    /**
     * Public and mutable; each emission from the local flow replaces the whole list.
     */
    val geofences: MutableStateFlow<List<GeofenceWithData>> = MutableStateFlow(emptyList())

    init {
        // Sync first, then keep mirroring the local geofence list.
        viewModelScope.launch {
            // Runs before collection in the same coroutine, so the list stays empty until sync
            // returns. If sync throws, collection never starts.
            syncLocalGeofenceUseCase()
            getLocalGeofenceUseCase().collect {
                geofences.value = it
            }
        }
    }

    fun navigateDetailsGeofence(geofenceInternalID: String) {
        // The ID is appended as a path segment; for example, ID g7 yields the details route
        // followed by /g7.
        navigator.navigateTo(Routes.GeofenceDetails.route + "/" + geofenceInternalID)
    }
}
