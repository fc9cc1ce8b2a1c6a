/*
 * Implements the domain send-message contract by forwarding to CihSendMessageDataSource with the
 * device id from DeviceIdProvider, which is asked again on every call; the data source's Resource
 * is returned unchanged.
 */
package com.garrobex.stratuscheckin.data.message.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.Account
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.domain.message.repository.SendMessageRepository

class SendMessageRepositoryImpl(
    private val sendMessageDataSource: CihSendMessageDataSource,
    private val deviceIdProvider: DeviceIdProvider
): SendMessageRepository {
    override suspend fun sendMessage(account: Account, message: String): Resource<Boolean> {
        return sendMessageDataSource.sendMessage(account, message, deviceIdProvider.getDeviceId())
    }

}
