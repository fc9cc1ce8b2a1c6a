/*
 * Declares the suspending call that sends a token for an Account and reports the outcome as a
 * Resource<Boolean>.
 */
package com.garrobex.stratuscheckin.domain.firebesetoken

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.Account

interface SendCFBTokenRepository {

    suspend fun sendCFBToken(account: Account, token:String) : Resource<Boolean>


}
