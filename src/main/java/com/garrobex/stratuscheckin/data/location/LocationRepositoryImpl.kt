/*
 * Implements LocationRepository by passing each call straight to the singleton
 * GoogleLocationDataSource, with no caching or mapping.
 */
package com.garrobex.stratuscheckin.data.location

import android.location.Location
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.domain.location.repository.LocationRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class LocationRepositoryImpl @Inject constructor(
    val googleLocationDataSource: GoogleLocationDataSource
) : LocationRepository {
    /**
     * Always uses the default parameters: a 10000 ms interval and a 1 m minimum distance, with the
     * stream seeded by the last known location.
     */
    override fun getLocation(): Flow<Resource<Location>> {
        return googleLocationDataSource.getLocationUpdates()
    }

    override suspend fun getLastKnownLocation(): Location? {
        return googleLocationDataSource.getLastKnownLocation()
    }

    override fun isLocationEnabled(): Boolean {
        return googleLocationDataSource.isLocationEnabled()
    }

}
