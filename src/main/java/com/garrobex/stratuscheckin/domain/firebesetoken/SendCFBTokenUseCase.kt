/*
 * Sends a token for the current account through SendCFBTokenRepository, but only when the account
 * from AccountProvider has both an email and an org id. Otherwise it returns a Resource.Error and
 * never calls the repository.
 */
package com.garrobex.stratuscheckin.domain.firebesetoken

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.AccountProvider
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendCFBTokenUseCase @Inject constructor(
    private val sendTokenRepository : SendCFBTokenRepository,
    private val employeeRepository: EmployeeRepository,
    private val deviceIdProvider: DeviceIdProvider,
    private val accountProvider: AccountProvider
) {

    suspend operator fun invoke(token: String) : Resource<Boolean> {

        return if(accountProvider.account.email != null && accountProvider.account.orgId != null){
            // the account data is complete
            withContext(Dispatchers.IO) {
                 sendTokenRepository.sendCFBToken(accountProvider.account, token)
            }
        }else{
            // email or organization id is missing
            Resource.Error(Exception("Account data is empty"))
        }


    }
}
