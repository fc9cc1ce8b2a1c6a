/*
 * Wraps the repository's location stream so callers invoke the use case directly and collect
 * Resource-wrapped location updates.
 */
package com.garrobex.stratuscheckin.domain.location.repository

import android.location.Location
import com.garrobex.stratuscheckin.common.Resource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetLocationUseCase @Inject constructor(
    private val locationRepository: LocationRepository
) {
    operator fun invoke(): Flow<Resource<Location>> {
        return locationRepository.getLocation()
    }
}
