/*
 * Smooth scroller that, when scrolling vertically, aligns the target item with the top of the
 * list.
 */
package com.garrobex.stratuscheckin.main.manage_events

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearSmoothScroller

class UpdateAdapterScroller (activity: FragmentActivity) : LinearSmoothScroller(activity) {

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

}
