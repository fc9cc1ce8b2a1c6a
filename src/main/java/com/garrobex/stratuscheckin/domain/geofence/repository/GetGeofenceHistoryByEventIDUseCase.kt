/*
 * Passes an event id to LocalGeofenceRepository and returns its Flow of GeofenceWithGeofenceEvent
 * unchanged, so observers receive geofence data joined with its events for that event.
 */
package com.garrobex.stratuscheckin.domain.geofence.repository

import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithGeofenceEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetGeofenceHistoryByEventIDUseCase @Inject constructor(
    private val localGeofenceRepository: LocalGeofenceRepository
) {

    suspend operator fun invoke(eventID: String): Flow<GeofenceWithGeofenceEvent> =
        localGeofenceRepository.getGeofencesWithHistoryForEvent(eventID)

}
