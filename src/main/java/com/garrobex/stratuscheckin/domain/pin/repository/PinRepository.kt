/*
 * Contract for requesting a PIN by email and organization, then verifying it with a device ID.
 */
package com.garrobex.stratuscheckin.domain.pin.repository

import com.garrobex.stratuscheckin.common.Resource

interface PinRepository {
    suspend fun requestPin(email: String, orgId: String): Resource<Boolean>
    suspend fun verify(pin: String, email: String, orgId: String, deviceId: String):Resource<Boolean>
}
