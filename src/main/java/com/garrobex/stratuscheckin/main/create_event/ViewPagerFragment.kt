/*
 * Dialog fragment that takes the page-navigation and selection callbacks of OnNextPageListener
 * together with the base dialog's setUp hook.
 */
package com.garrobex.stratuscheckin.main.create_event

import android.view.View
import com.garrobex.stratuscheckin.main.BaseDialogFragment

class ViewPagerFragment : BaseDialogFragment(), OnNextPageListener {
    override fun onNextPage() {

    }

    override fun onClassSelected() {

    }

    override fun onSessionSelected() {

    }

    override fun clearFragments() {

    }

    override fun setUp(view: View) {

    }

}
