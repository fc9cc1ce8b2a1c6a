/*
 * Publishes, through a nullable state flow, one geofence with its event history for a given event
 * ID, collected from the injected use case's flow and sorted newest-first before each update.
 */
package dev.caltanor.bitfence.components.eventcomponent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithGeofenceEvent
import com.garrobex.stratuscheckin.domain.geofence.repository.GetGeofenceHistoryByEventIDUseCase
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class GeofenceHistoryComponentViewModel @Inject constructor(
    private val getGeofenceHistory: GetGeofenceHistoryByEventIDUseCase
) : ViewModel() {
    /**
     * Holds null until the first emission arrives, so observers must handle the empty case; it is
     * public and mutable, so any holder can overwrite it.
     */
    val _state = MutableStateFlow<GeofenceWithGeofenceEvent?>(null)

    private var historyJob: Job? = null

    /**
     * Each call cancels the earlier collector before launching a new one, so only the latest
     * event ID writes to _state.
     */
    fun getGeofenceHistory(eventId: String) {
        historyJob?.cancel()
        historyJob = viewModelScope.launch {
            // Each emission replaces the whole state rather than merging with the previous value.
            getGeofenceHistory.invoke(eventId).collect { geofenceWithEvents ->
                // Newest events first
                _state.value = geofenceWithEvents.copy(
                    geofenceHistory = geofenceWithEvents.geofenceHistory.sortedByDescending { it.date }
                )
            }
        }
    }
}
