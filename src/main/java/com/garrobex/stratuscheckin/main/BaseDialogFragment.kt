package com.garrobex.stratuscheckin.main

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.garrobex.stratuscheckin.main.main.MainActivity

/**
 * Base of the XML screens' dialog fragments (some are added as plain fragments): keeps the hosting
 * MainActivity while attached, hands the MvpView calls to it and calls setUp once the view exists.
 */
abstract class BaseDialogFragment : DialogFragment(), MvpView {

    var baseActivity: MainActivity? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            baseActivity = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp(view)
    }

    override fun onDetach() {
        baseActivity = null
        super.onDetach()
    }

    protected abstract fun setUp(view: View)

    open fun onBackPressedIsHandled(): Boolean = false

    override fun isNetworkConnected(): Boolean = baseActivity?.isNetworkConnected() ?: false

    override fun hideKeyboard() {
        baseActivity?.hideKeyboard()
    }

    override fun finishAndShowCheckpointActivity() {
        baseActivity?.finishAndShowCheckpointActivity()
    }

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

    override fun onShowErrorDialogLogout(message: String?) {
        baseActivity?.onShowErrorDialogLogout(message)
    }
}
