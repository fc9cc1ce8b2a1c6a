/*
 * Exposes the repository's last known location as a suspending callable, yielding null when the
 * repository has none.
 */
package com.garrobex.stratuscheckin.domain.location.repository

import android.location.Location
import javax.inject.Inject

class GetLastKnownLocationUseCase @Inject constructor(
    private val locationRepository: LocationRepository
) {
    suspend operator fun invoke(): Location? {
        return locationRepository.getLastKnownLocation()
    }
}
