/*
 * Answers synchronously whether location is enabled by delegating the check to the injected
 * repository.
 */
package com.garrobex.stratuscheckin.domain.location.repository

import javax.inject.Inject

class IsEnabledLocationUseCase @Inject constructor(
    private val locationRepository: LocationRepository
) {
    operator fun invoke(): Boolean {
        return locationRepository.isLocationEnabled()
    }
}
