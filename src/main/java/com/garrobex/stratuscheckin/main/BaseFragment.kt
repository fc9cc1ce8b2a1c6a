package com.garrobex.stratuscheckin.main

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.garrobex.stratuscheckin.main.main.MainActivity

/**
 * Base of the XML screens' fragments: keeps the hosting MainActivity while attached, hands the
 * MvpView calls to it and calls setUp once the view exists.
 */
abstract class BaseFragment : Fragment(), HostedMvpView {

    final override var baseActivity: MainActivity? = null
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
}
