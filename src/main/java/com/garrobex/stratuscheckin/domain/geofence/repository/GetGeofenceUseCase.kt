/*
 * Hands a geofence id straight to GeofenceRepository and returns its nullable StratusGeofence,
 * adding no checks.
 */
package com.garrobex.stratuscheckin.domain.geofence.repository

import com.garrobex.stratuscheckin.main.model.StratusGeofence
import javax.inject.Inject

class GetGeofenceUseCase @Inject constructor(
    private val geofenceRepository: GeofenceRepository
) {


    suspend operator fun invoke(id: String): StratusGeofence? = geofenceRepository.foundGeofenceByID(id)


}
