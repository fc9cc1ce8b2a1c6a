/*
 * Saves one given geofence to local storage through the local geofence repository, switching to
 * the IO dispatcher for the write.
 */
package com.garrobex.stratuscheckin.domain.geofence.repository

import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateGeofenceUseCase @Inject constructor(
    private val localGeofenceRepository: LocalGeofenceRepository
) {
    /**
     * The explicit Unit return type coerces the lambda's last expression, so whatever saveGeofence
     * returns is discarded rather than passed to callers.
     */
    suspend operator fun invoke(geofence: GeofenceDTO): Unit = withContext(Dispatchers.IO) {
        localGeofenceRepository.saveGeofence(geofence)
    }
}
