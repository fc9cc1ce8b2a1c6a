/*
 * Turns one login attempt into a cold Flow that emits Loading, then either Success with an empty
 * string or Error carrying the failure's exception.
 */
package com.garrobex.stratuscheckin.domain.login

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.domain.login.repository.LoginRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LoginUseCase @Inject constructor(
    private val loginRepository: LoginRepository
) {
    operator fun invoke(email: String, orgId: String): Flow<Resource<String>> = flow {
        emit(Resource.Loading())

        val result = loginRepository.login(email, orgId)
        if (result.isSuccess) {
            // The String inside the successful Result is dropped, so collectors learn only that
            // login succeeded.
            emit(Resource.Success(""))
        } else {
            // A failed Result always holds an exception, so the non-null assertion holds.
            emit(Resource.Error(result.exceptionOrNull()!!))
        }
    }
}
