/*
 * Implements PinRepository by passing verify and requestPin straight to the injected
 * PinDataSource, with no caching, retries or mapping, so results and errors reach callers
 * unchanged.
 */
package com.garrobex.stratuscheckin.data.pin.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.domain.pin.repository.PinRepository

class PinRepositiryImpl(val pinDataSource: PinDataSource): PinRepository {
    override suspend fun verify(pin: String, email: String, orgId: String, deviceId: String): Resource<Boolean> {
            return pinDataSource.isPinCorrect(pin = pin, email = email, orgId = orgId, deviceId = deviceId)
    }

    override suspend fun requestPin(email: String, orgId: String): Resource<Boolean> {
        return pinDataSource.requestPin(email = email, orgId = orgId)
    }
}
