/*
 * Obtains the repository's flow of geofences joined with their data, making the call on the IO
 * dispatcher.
 */
package com.garrobex.stratuscheckin.domain.geofence.repository

import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class GetLocalGeofenceWithDataListUseCase @Inject constructor(
    private val localGeofenceRepository: LocalGeofenceRepository
) {

    suspend operator fun invoke(): Flow<List<GeofenceWithData>> =
        withContext(Dispatchers.IO) {
            localGeofenceRepository.getGeofencesWithData()
        }

}
