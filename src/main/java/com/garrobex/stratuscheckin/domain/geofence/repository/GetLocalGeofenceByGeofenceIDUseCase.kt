/*
 * Fetches one local geofence by its internal id from LocalGeofenceRepository, switching to the IO
 * dispatcher for the call and returning the repository's Resource<GeofenceDTO> unchanged.
 */
package com.garrobex.stratuscheckin.domain.geofence.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetLocalGeofenceByGeofenceIDUseCase @Inject constructor(private val localGeofenceRepository: LocalGeofenceRepository) {

    /**
     * The key here is the geofence's internal id, not an event id. Lookups by event go through
     * GetLocalGeofenceByEventIDUseCase.
     */
    suspend operator fun invoke(geofenceInternalID: String): Resource<GeofenceDTO> =
        withContext(Dispatchers.IO) {
            localGeofenceRepository.getGeofence(geofenceInternalID)
        }
}
