/*
 * Contract for verifying a PIN and requesting a PIN for an email and organization, each returning
 * Resource<Boolean>.
 */
package com.garrobex.stratuscheckin.data.pin.repository

import com.garrobex.stratuscheckin.common.Resource

interface PinDataSource {
    suspend fun isPinCorrect(pin: String, email: String, orgId: String, deviceId: String): Resource<Boolean>
    suspend fun requestPin(email: String, orgId: String): Resource<Boolean>
}
