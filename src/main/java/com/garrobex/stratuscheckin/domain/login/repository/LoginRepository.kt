package com.garrobex.stratuscheckin.domain.login.repository

/**
 * Login contract whose failures travel inside the Result rather than being thrown.
 */
interface LoginRepository {
    suspend fun login(email: String, orgId: String): Result<String>
}
