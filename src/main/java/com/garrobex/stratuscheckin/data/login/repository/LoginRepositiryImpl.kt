/*
 * Suspends for four seconds, then always returns success with an empty string; email and orgId are
 * not read.
 */
package com.garrobex.stratuscheckin.data.login.repository

import com.garrobex.stratuscheckin.domain.login.repository.LoginRepository

import kotlinx.coroutines.delay

class LoginRepositiryImpl: LoginRepository {
    override suspend fun login(email: String, orgId: String): Result<String> {
        delay(4000)
        return Result.success("")
    }

}
