/*
 * Adds the device ID from DeviceIdProvider, so callers pass only the account and token, and
 * returns the data source's Resource unchanged.
 */
package com.garrobex.stratuscheckin.data.firebesetoken

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.Account
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.domain.firebesetoken.SendCFBTokenRepository

class SendCFBTokenRepositoryImpl(
    private val sendTokenDataSource: CihSendCFBTokenDataSource,
    private val deviceIdProvider: DeviceIdProvider) :
    SendCFBTokenRepository {

    /**
     * getDeviceId() is called on each send, and anything it throws propagates to the caller.
     */
    override suspend fun sendCFBToken(account: Account, token: String): Resource<Boolean> {
        return sendTokenDataSource.sendCFBToken(
            account = account,
            deviceId = deviceIdProvider.getDeviceId(),
            token = token)
    }
}
