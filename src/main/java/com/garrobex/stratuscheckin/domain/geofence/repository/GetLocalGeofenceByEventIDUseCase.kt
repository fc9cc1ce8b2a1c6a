/*
 * Fetches one local geofence for an event id from LocalGeofenceRepository on the IO dispatcher.
 * The repository's Resource<GeofenceDTO> is returned as is, so callers handle its success and
 * error states themselves.
 */
package com.garrobex.stratuscheckin.domain.geofence.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetLocalGeofenceByEventIDUseCase @Inject constructor(private val localGeofenceRepository: LocalGeofenceRepository) {
    suspend operator fun invoke(eventID: String): Resource<GeofenceDTO> =
        withContext(Dispatchers.IO) {
            localGeofenceRepository.getGeofenceByEventID(eventID)
        }
}
