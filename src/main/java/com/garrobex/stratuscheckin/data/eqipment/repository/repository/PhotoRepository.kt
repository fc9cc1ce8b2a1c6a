/*
 * Contract for streaming a photo's load states, given its image reference plus the account email,
 * organisation and device IDs.
 */
package com.garrobex.stratuscheckin.data.eqipment.repository.repository

import com.garrobex.stratuscheckin.common.Resource

import kotlinx.coroutines.flow.Flow

interface PhotoRepository {

    fun getPhoto(
        strImage: String,
        email: String,
        orgID: String,
        deviceID: String
    ): Flow<Resource<String>>
}
