/*
 * Fetches one stored geofence with its data by its internal ID, running the repository call on the
 * IO dispatcher.
 */
package com.garrobex.stratuscheckin.domain.geofence.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetLocalGeofenceWithDataByGeofenceInternalIDUseCase @Inject constructor(
    private val localGeofenceRepository: LocalGeofenceRepository
) {

    suspend operator fun invoke(geofenceInternalID: String): Resource<GeofenceWithData> =
        withContext(Dispatchers.IO) {
            localGeofenceRepository.getGeofenceWithDataByGeofenceInternalID(geofenceInternalID)
        }

}
