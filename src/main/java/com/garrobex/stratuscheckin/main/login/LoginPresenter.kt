/*
 * Actions the login screen forwards: lifecycle, login, code verification and the end of
 * initialization.
 */
package com.garrobex.stratuscheckin.main.login

interface LoginPresenter {
    fun onViewInitialized()

    fun onDestroy()

    fun onServerLoginClick(email: String, orgID: String)

    fun onServerVerificationCodeClick(email: String, orgID: String, verCode: String)

    fun onInitFinished(isOnline: Boolean)
}
