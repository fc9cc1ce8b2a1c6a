/*
 * Contract for two login steps: a login with email and org ID, then a PIN check that also sends a
 * device ID. It also gives read access to the saved credentials. Each step reports through its own
 * listener, which separates service-reported errors from network ones.
 */
package com.garrobex.stratuscheckin.main.login

interface LoginInteractor {
    val savedEmail: String
    val savedOrgID: String
    val savedPIN: String

    fun login(email: String, orgID: String, listener: OnLoginFinishedListener)

    interface OnLoginFinishedListener {
        fun onLoginSuccess()

        fun onLoginErrorCIH(msg: String?)

        fun onLoginErrorInternet(msg: String?)

    }

    fun verification(
        email: String,
        orgID: String,
        pin: String,
        deviceID: String,
        listener: OnVerificationFinishedListener
    )

    interface OnVerificationFinishedListener {
        fun onVerificationSuccess()

        fun onVerificationErrorCIH(msg: String?)

        fun onVerificationErrorInternet(msg: String?)
    }
}
