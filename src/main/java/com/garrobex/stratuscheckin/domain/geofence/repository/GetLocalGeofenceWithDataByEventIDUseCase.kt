/*
 * Looks up one stored geofence with its data by event ID. The repository call runs on the IO
 * dispatcher, and its Resource result is passed back unchanged, with no checks on eventID here.
 */
package com.garrobex.stratuscheckin.domain.geofence.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetLocalGeofenceWithDataByEventIDUseCase @Inject constructor(
    private val localGeofenceRepository: LocalGeofenceRepository
) {

    suspend operator fun invoke(eventID: String): Resource<GeofenceWithData> =
        withContext(Dispatchers.IO) {
            localGeofenceRepository.getGeofenceWithDataByEventID(eventID)
        }

}
