/*
 * Lets fragments share their host activity's MvpView behaviour. Every default method forwards to
 * baseActivity, so a fragment shows the same dialogs, snackbars, toasts and loading indicator as
 * the activity. Implementers only have to provide baseActivity, which BaseFragment and
 * BaseDialogFragment set on attach and clear on detach.
 */
package com.garrobex.stratuscheckin.main

import com.garrobex.stratuscheckin.main.main.MainActivity

/**
 * An MvpView inside MainActivity (BaseFragment, BaseDialogFragment): hands every call to the
 * hosting activity while attached.
 */
interface HostedMvpView : MvpView {
    /**
     * Null before attach and after detach; then every forwarded call does nothing, and
     * isNetworkConnected returns false.
     */
    val baseActivity: MainActivity?

    override fun isNetworkConnected(): Boolean = baseActivity?.isNetworkConnected() ?: false

    override fun hideKeyboard() {
        baseActivity?.hideKeyboard()
    }

    override fun finishAndShowCheckpointActivity() {
        baseActivity?.finishAndShowCheckpointActivity()
    }

    /**
     * The progress dialog belongs to the activity, so a fragment's showLoading replaces a dialog
     * that the activity or another fragment opened.
     */
    override fun showLoading(msg: String) {
        baseActivity?.showLoading(msg)
    }

    override fun hideLoading() {
        baseActivity?.hideLoading()
    }

    override fun onError(resId: Int) {
        baseActivity?.onError(resId)
    }

    override fun onError(message: String) {
        baseActivity?.onError(message)
    }

    override fun showMessage(resId: Int) {
        baseActivity?.showMessage(resId)
    }

    override fun showMessage(message: String) {
        baseActivity?.showMessage(message)
    }

    override fun showCantUseAppAndOpenLogin(msg: String) {
        baseActivity?.showCantUseAppAndOpenLogin(msg)
    }

    override fun onShowErrorDialog(resId: Int) {
        baseActivity?.onShowErrorDialog(resId)
    }

    override fun onShowErrorDialog(message: String?) {
        baseActivity?.onShowErrorDialog(message)
    }

    /**
     * The fallback from a null message to some_error happens in the activity, after forwarding.
     */
    override fun onShowErrorDialogLogout(message: String?) {
        baseActivity?.onShowErrorDialogLogout(message)
    }
}
