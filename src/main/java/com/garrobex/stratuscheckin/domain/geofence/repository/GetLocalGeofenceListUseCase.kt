/*
 * Obtains the repository's flow of stored geofences on the IO dispatcher.
 */
package com.garrobex.stratuscheckin.domain.geofence.repository

import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class GetLocalGeofenceListUseCase @Inject constructor(
    private val localGeofenceRepository: LocalGeofenceRepository
) {

    suspend operator fun invoke(): Flow<List<GeofenceDTO>> =
        withContext(Dispatchers.IO) {
            localGeofenceRepository.getGeofences()
        }

}
