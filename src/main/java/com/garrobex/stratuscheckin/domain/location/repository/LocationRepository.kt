/*
 * Contract the location use cases delegate to: streamed fixes, a one-shot nullable last fix, and a
 * synchronous enabled check.
 */
package com.garrobex.stratuscheckin.domain.location.repository

import android.location.Location
import com.garrobex.stratuscheckin.common.Resource
import kotlinx.coroutines.flow.Flow

interface LocationRepository {
    fun getLocation(): Flow<Resource<Location>>
    suspend fun getLastKnownLocation(): Location?

    fun isLocationEnabled(): Boolean
}
