/*
 * Carries out both login steps through CihEngine and records the outcome in the app data manager.
 * login asks for a PIN for the org ID and email. verification checks that PIN together with the
 * device ID, and only then marks the user verified and logged in. Each step reports to its
 * listener as success, service-side failure or network error.
 */
package com.garrobex.stratuscheckin.main.login

import com.garrobex.cih.CihEngine
import com.garrobex.cih.CihResponseListener
import com.garrobex.stratuscheckin.StratusApp

class LoginInteractorImpl() : LoginInteractor {

    /**
     * These read through to the data manager on every access, so they reflect the latest saved
     * values.
     */
    override val savedEmail: String
        get() = StratusApp.dataManager.savedEmail

    override val savedOrgID: String
        get() = StratusApp.dataManager.savedOrgID

    override val savedPIN: String
        get() = StratusApp.dataManager.savedPin

    override fun login(
        email: String,
        orgID: String,
        listener: LoginInteractor.OnLoginFinishedListener
    ) {
        CihEngine.getInstance()!!.doCihGetPin(object : CihResponseListener {
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
                // On success the engine's current request settings are saved and the account is
                // stored. Credentials stay unverified until the PIN is checked.
                if (bResult) {
                    val request = CihEngine.getInstance()!!.request
                    request!!.saveSettings(null)
                    StratusApp.dataManager.updateAccountInfo(email, orgID)
                    listener.onLoginSuccess()
                } else {
                    // The listener is told before the verified flag is cleared. The logged-in flag
                    // is left unchanged here, unlike in the network error path.
                    listener.onLoginErrorCIH(strCihMessage)
                    StratusApp.dataManager.setCredentialsVerivied(false)
                }
            }

            override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                listener.onLoginErrorInternet(strErrorMessage)
                StratusApp.dataManager.setUserLoggedIn(false)
                StratusApp.dataManager.setCredentialsVerivied(false)
            }
        }, orgID, email)
    }

    override fun verification(
        email: String,
        orgID: String,
        pin: String,
        deviceID: String,
        listener: LoginInteractor.OnVerificationFinishedListener
    ) {
        CihEngine.getInstance()!!.doCihVerifyPin(object : CihResponseListener {
            override fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String?) {
                // The flags are set and the pending logout is turned off before the listener runs,
                // so code reacting to success already sees a logged-in user.
                if (bResult) {
                    val request = CihEngine.getInstance()!!.request
                    request!!.saveSettings(null)
                    StratusApp.dataManager.updateAccountInfo(email, orgID)
                    StratusApp.dataManager.setCredentialsVerivied(true)
                    StratusApp.dataManager.setUserLoggedIn(true)
                    StratusApp.turnOffLoggoutNeed()
                    listener.onVerificationSuccess()
                } else {
                    listener.onVerificationErrorCIH(strCihMessage)
                    StratusApp.dataManager.setUserLoggedIn(false)
                    StratusApp.dataManager.setCredentialsVerivied(false)
                }
            }

            override fun onErrorResponse(iCmd: Int, strErrorMessage: String?) {
                listener.onVerificationErrorInternet(strErrorMessage)
                StratusApp.dataManager.setUserLoggedIn(false)
                StratusApp.dataManager.setCredentialsVerivied(false)
            }
        }, orgID, email, pin, deviceID)
    }

}
