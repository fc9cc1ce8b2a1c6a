/*
 * Wraps one message send in a cold Flow: it emits Loading, runs the repository call on the IO
 * dispatcher, then re-emits whatever Resource that call returned.
 */
package com.garrobex.stratuscheckin.domain.message.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.Account
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class SendMessageUseCase @Inject constructor(
    private val sendMessageRepository: SendMessageRepository,
    private val employeeRepository: EmployeeRepository,
    private val deviceIdProvider: DeviceIdProvider
) {
    operator fun invoke(account: Account, message: String): Flow<Resource<Boolean>> = flow {
        emit(Resource.Loading())
        // Only the send moves to IO; emissions stay in the collector's context, which flow
        // builders require.
        val result = withContext(Dispatchers.IO) {
            sendMessageRepository.sendMessage(account, message)
        }

        // Each branch passes the result through unchanged, so a Loading from the repository
        // reaches collectors as a second Loading.
        when (result) {
            is Resource.Success -> emit(result)
            is Resource.Error -> emit(result)
            is Resource.Loading -> emit(result)
        }
    }
}
