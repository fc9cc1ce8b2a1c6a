/*
 * Drives the login screen through two steps, a login with email and org ID followed by PIN
 * verification, and decides when the screen can be skipped. Field checks happen here. Network work
 * goes to the interactor, which calls back into this presenter's listener methods. Saved account
 * data and the verified and logged-in flags come from the shared data manager, and they decide
 * whether a saved account is reused or a fresh login starts.
 */
package com.garrobex.stratuscheckin.main.login

import android.content.Context
import android.text.TextUtils
import com.garrobex.stratuscheckin.StratusApp

class LoginPresenterImpl internal constructor(
    context: Context,
    loginView: LoginView?,
    private val loginInteractor: LoginInteractor
) : LoginPresenter, LoginInteractor.OnLoginFinishedListener,
    LoginInteractor.OnVerificationFinishedListener {
    /**
     * Set to null in onDestroy. Every callback checks it, so results arriving after the screen is
     * gone are dropped.
     */
    private var loginView: LoginView? = null
    private val context: Context


    init {
        this.loginView = loginView
        this.context = context
    }

    override fun onViewInitialized() {
        if (this.loginView != null) {
            val cachedEmail: String = StratusApp.dataManager.savedEmail
            val cachedOrgID: String = StratusApp.dataManager.savedOrgID
            val cachedPin: String = StratusApp.dataManager.savedPin
            this.loginView!!.updateUI(cachedEmail, cachedOrgID, cachedPin)
        }
    }


    /**
     * Fields are checked in order, email then org ID, and only the first empty one is reported.
     */
    override fun onServerLoginClick(email: String, orgID: String) {
        if (this.loginView != null) {
            this.loginView!!.hideKeyboard()
            if (TextUtils.isEmpty(email)) {
                this.loginView!!.onEmailViewProblem("Email filed is empty")
            } else if (TextUtils.isEmpty(orgID)) {
                this.loginView!!.onOrgIDViewProblem("Organization ID filed is empty")
            } else {
                // A saved, non-empty, verified account is the only case where the network login
                // may be skipped.
                if (StratusApp.dataManager.savedEmail != null && StratusApp.dataManager.savedEmail.length > 0 &&
                    StratusApp.dataManager.savedOrgID != null && StratusApp.dataManager.savedOrgID.length > 0 &&
                    StratusApp.dataManager.isCredentialsVerivied
                ) {
                    if (StratusApp.dataManager.savedEmail == email && StratusApp.dataManager.savedOrgID == orgID) {
                        if (StratusApp.dataManager.isEmployeeDBPresent && StratusApp.dataManager.isSessionsDBPresent) {
                            this.loginView!!.closeFrgmentLogging()
                        } else {
                            StratusApp.dataManager.setCredentialsVerivied(false)
                            StratusApp.dataManager.setUserLoggedIn(false)
                            this.loginView!!.onShowLoggingLoading()
                            loginInteractor.login(email, orgID, this)
                        }
                    } else {
                        // A different account clears the verified and logged-in flags first, so
                        // the old account's state cannot outlive a failed login.
                        StratusApp.dataManager.setCredentialsVerivied(false)
                        StratusApp.dataManager.setUserLoggedIn(false)
                        this.loginView!!.onShowLoggingLoading()
                        loginInteractor.login(email, orgID, this)
                    }
                } else {
                    this.loginView!!.onShowLoggingLoading()
                    loginInteractor.login(email, orgID, this)
                }
            }
        }
    }

    /**
     * Unlike login, every validation message here goes to the PIN error view rather than to a
     * field-specific one.
     */
    override fun onServerVerificationCodeClick(email: String, orgID: String, verCode: String) {
        if (this.loginView != null) {
            this.loginView!!.hideKeyboard()
            if (TextUtils.isEmpty(email)) {
                this.loginView!!.onPinVerificationError("Email filed is empty")
            } else if (TextUtils.isEmpty(orgID)) {
                this.loginView!!.onPinVerificationError("Organization ID filed is empty")
            } else if (TextUtils.isEmpty(verCode) || verCode.length == 0) {
                this.loginView!!.onPinVerificationError("Verification code filed is empty")
            } else {
                loginInteractor.verification(email, orgID, verCode, StratusApp.dataManager.deviceID, this)
            }
        }
    }

    /**
     * Closes the login screen only when online, the saved email and org ID are non-empty and
     * verified, the user is logged in and no logout is pending. Otherwise it shows the saved
     * values and hides the verify view, so the user starts at the login step.
     */
    override fun onInitFinished(isOnline: Boolean) {
        if (isOnline && StratusApp.dataManager.savedEmail != null && StratusApp.dataManager.savedEmail.length > 0 &&
            StratusApp.dataManager.savedOrgID != null && StratusApp.dataManager.savedOrgID.length > 0 &&
            StratusApp.dataManager.isCredentialsVerivied && StratusApp.dataManager.isUserLoggedIn && !StratusApp.isLoggoutNeed
        ) {
            if (this.loginView != null) {
                this.loginView!!.updateAccountCredentials(
                    loginInteractor.savedEmail,
                    loginInteractor.savedOrgID,
                    loginInteractor.savedPIN
                )
                this.loginView!!.hideVerifyView()
            }
            this.loginView?.closeFrgmentLogging()
        } else {
            if (this.loginView != null) {
                this.loginView!!.updateAccountCredentials(
                    loginInteractor.savedEmail,
                    loginInteractor.savedOrgID,
                    loginInteractor.savedPIN
                )
            }
            // The developer dialog appears only when the app points at this development domain.
            if (StratusApp.CIH_DOMAIN == "dev.portal.example") {
                this.loginView?.showDeveloperDialog()
            }
            this.loginView?.hideVerifyView()
        }
    }

    override fun onDestroy() {
        this.loginView = null
    }

    /**
     * A successful login only moves the user on to entering the verification code.
     */
    override fun onLoginSuccess() {
        StratusApp.gLogger.putt("onLoginSuccess\n")
        if (this.loginView != null) {
            this.loginView!!.onStopLoggingLoading()
            this.loginView!!.showVerifyView()
        }
    }

    override fun onLoginErrorCIH(msg: String?) {
        StratusApp.gLogger.putt("onLoginErrorCIH %s\n", msg)
        if (this.loginView != null) {
            this.loginView!!.onStopLoggingLoading()
            this.loginView!!.onShowErrorDialogLogout(msg)
        }
    }

    /**
     * A network failure stops loading, calls the view's network error hook and shows a fixed
     * message.
     */
    override fun onLoginErrorInternet(msg: String?) {
        StratusApp.gLogger.putt("onLoginErrorInternet %s\n", msg)
        if (this.loginView != null) {
            this.loginView!!.onStopLoggingLoading()
            this.loginView!!.loginNetworkError()
            this.loginView!!.onShowErrorDialog("Network not available")
        }
    }

    override fun onVerificationSuccess() {
        if (this.loginView != null) {
            this.loginView!!.onPinVerificationSuccess()
        }
    }

    override fun onVerificationErrorCIH(msg: String?) {
        if (this.loginView != null) {
            this.loginView!!.onPinVerificationError(msg)
        }
    }

    /**
     * Service and network verification failures end in the same view method and differ only in the
     * message.
     */
    override fun onVerificationErrorInternet(msg: String?) {
        if (this.loginView != null) {
            this.loginView!!.onPinVerificationError(msg)
        }
    }
}
