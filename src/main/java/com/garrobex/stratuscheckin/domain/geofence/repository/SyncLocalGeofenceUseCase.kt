package com.garrobex.stratuscheckin.domain.geofence.repository

import com.garrobex.stratuscheckin.data.geofence.repository.mapper.stratusGeofenceToGeofenceData
import com.garrobex.stratuscheckin.data.geofence.repository.mapper.stratusGeofenceToGeofenceDto
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Mirrors the events that carry a geofence ID into the local geofence store, deleting stale
 * entries and adding new ones.
 */
class SyncLocalGeofenceUseCase @Inject constructor(
    private val geofenceRepository: GeofenceRepository,
    private val localGeofenceRepository: LocalGeofenceRepository,
    private val eventRepository: EventRepository
) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        Timber.tag("GeofenceTracking").i("SyncLocalGeofenceUseCase")
        val allEvents = eventRepository.allEvents()
        val allEventsWithGeofence = allEvents.toList().filter { it.geofenceID != null }

        Timber.tag("GeofenceTracking")
            .i("SyncLocalGeofenceUseCase allEventsWithGeofence $allEventsWithGeofence")
        if (allEventsWithGeofence.isEmpty()){
            Timber.tag("GeofenceTracking")
                .i("deleteAllGeofences!!!")
            // No event carries a geofence, so every local geofence is cleared.
            localGeofenceRepository.deleteAllGeofences()
            return@withContext
        }

        val geofenceList = buildMap {
            allEventsWithGeofence.forEach {
                // The non-null assertion relies on the filter above. An event whose geofence
                // equals an existing key replaces the earlier event.
                geofenceRepository.foundGeofenceByID(it.geofenceID!!)?.let { stratusGeofence ->
                    this[stratusGeofence] = it
                }
            }
        }

        // If none of the IDs resolve, local geofences are left untouched rather than cleared.
        if (geofenceList.isEmpty()) return@withContext

        // sync all geofence in geofence list with local db
        val localGeofence = localGeofenceRepository.getGeofences().first()

        val geofenceToDelete = localGeofence.filterNot { localGeofence ->
            geofenceList.keys.any { geoFence -> geoFence.id == localGeofence.geofenceIDFromCIH }
        }
        geofenceToDelete.forEach {
            Timber.tag("GeofenceTracking")
                .i("SyncLocalGeofenceUseCase deleteGeofence $it")
            localGeofenceRepository.deleteGeofence(it.eventID)
        }

        // Checked against the snapshot read before deletions, so entries still stored under an
        // event ID are not rewritten; event IDs deleted above are saved again.
        val geofenceToSave = geofenceList.mapNotNull {
            stratusGeofenceToGeofenceDto(it.key, it.value)
        }.filter { geofence ->
            localGeofence.none { it.eventID == geofence.eventID } ||
                geofenceToDelete.any { it.eventID == geofence.eventID }
        }

        geofenceToSave.forEach {
            Timber.tag("GeofenceTracking")
                .i("SyncLocalGeofenceUseCase saveGeofence $it")
            localGeofenceRepository.saveGeofence(it)
        }

        Timber.tag("GeofenceTracking")
            .i("SyncLocalGeofenceUseCase geofenceList $geofenceList")

        // Geofence data is saved with the geofences saved in this run. Its rows get generated keys,
        // so saving them again on a later run would add a second copy of every point.
        geofenceList.keys.filter { geofence ->
            geofenceToSave.any { it.geofenceIDFromCIH == geofence.id }
        }.mapNotNull { geofence ->
            stratusGeofenceToGeofenceData(geofence)
        }.forEach {
            Timber.tag("GeofenceTracking")
                .i("SyncLocalGeofenceUseCase saveGeofenceData $it")
            localGeofenceRepository.saveGeofenceData(it)
        }
    }
}
