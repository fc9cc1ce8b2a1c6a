/*
 * Declares what a screen must offer its presenter: a network check, keyboard and loading control,
 * messages and error dialogs by string resource or by text, and moving to the checkpoint or login
 * screens.
 */
package com.garrobex.stratuscheckin.main

import androidx.annotation.StringRes

interface MvpView {

    fun isNetworkConnected(): Boolean

    fun hideKeyboard()

    fun finishAndShowCheckpointActivity()

    fun showLoading( msg: String)

    fun hideLoading()

    fun onError(@StringRes resId: Int)

    fun onError(message: String)

    fun showMessage(@StringRes resId: Int)

    fun showMessage(message: String)

    fun showCantUseAppAndOpenLogin(msg: String)

    fun onShowErrorDialog( resId: Int)

    fun onShowErrorDialog( message: String?)

    fun onShowErrorDialogLogout(message: String?)
}
