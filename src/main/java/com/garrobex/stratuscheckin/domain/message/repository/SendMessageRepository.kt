package com.garrobex.stratuscheckin.domain.message.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.Account

/**
 * Sends a message for an account and reports the outcome as a Resource instead of throwing.
 */
interface SendMessageRepository {

    suspend fun sendMessage(account: Account, message: String): Resource<Boolean>
}
