/*
 * Screen-side calls the login presenter makes: field errors, filling in credentials, the loading
 * indicator, switching between the login and verify views, and leaving the login screen. The
 * hideKeyboard and error dialog calls the presenter also makes come from MvpView.
 */
package com.garrobex.stratuscheckin.main.login

import com.garrobex.stratuscheckin.main.MvpView

interface LoginView : MvpView {
    fun onEmailViewProblem(str: String)

    fun onOrgIDViewProblem(str: String)

    /**
     * pin is nullable here, though the presenter always passes the saved non-null value.
     */
    fun updateUI(email: String, orgID: String, pin: String?)

    fun updateAccountCredentials(email: String, orgID: String, pin: String?)

    fun onShowLoggingLoading()

    fun onStopLoggingLoading()

    fun closeFrgmentLogging()

    fun showSplash()

    fun showUIInit()

    fun showVerifyView()

    fun hideVerifyView()

    fun loginNetworkError()

    fun showSignIN()

    fun showSignUP()

    fun onPinVerificationError(str: String?)

    fun finishAndGoNextScreen()

    fun hideDBLoadingSuccess()

    fun tryToDownloadPhoto()

    fun showDeveloperDialog()

    fun showHomeFragment()

    fun onPinVerificationSuccess()

    fun hidePinFragment()
}
