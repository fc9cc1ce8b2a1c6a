/*
 * Looks up a stored geofence by ID by passing the call straight to the local database data source,
 * adding no logic of its own.
 */
package com.garrobex.stratuscheckin.data.geofence.repository

import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.main.model.StratusGeofence

class GeofenceRepositoryImpl(
    private val dataSource: LocalDBDataSource
) : GeofenceRepository {

    override suspend fun foundGeofenceByID(id: String): StratusGeofence? {
        return dataSource.foundGeofenceByID(id)
    }
}
