/*
 * Declares a suspending lookup of a StratusGeofence by id, with a nullable result.
 */
package com.garrobex.stratuscheckin.domain.geofence.repository

import com.garrobex.stratuscheckin.main.model.StratusGeofence

interface GeofenceRepository {

    suspend fun foundGeofenceByID(id: String): StratusGeofence?
}
