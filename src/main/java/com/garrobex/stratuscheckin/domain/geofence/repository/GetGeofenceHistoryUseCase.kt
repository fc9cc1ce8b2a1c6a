/*
 * Returns LocalGeofenceRepository's Flow of GeofenceDTO lists for observers.
 */
package com.garrobex.stratuscheckin.domain.geofence.repository

import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class GetGeofenceHistoryUseCase @Inject constructor(
    private val localGeofenceRepository: LocalGeofenceRepository
) {


    suspend operator fun invoke(): Flow<List<GeofenceDTO>> =
        withContext(Dispatchers.IO) {


            localGeofenceRepository.getGeofences()
        }
}
