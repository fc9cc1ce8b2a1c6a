/*
 * Gives the manage events screen typed references to its pull-to-refresh container, its event
 * list, its empty-state text and a floating button with a sheet of two entry options. The views
 * are found once, at construction, and each !! turns a missing id into an immediate
 * NullPointerException instead of a null that would surface later.
 */
package com.garrobex.stratuscheckin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.dimas.scroll.widget.SwipeRefreshView
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.main.manage_events.TouchRecycleView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Binding for layout/fragment_manage_events, written by hand in place of the one the data binding compiler
 * would generate (it runs only inside the Gradle plugin). DataBindingUtil finds it through
 * DataBinderMapperImpl.
 */
class FragmentManageEventsBinding(root: View) : PlainViewDataBinding(root) {
    val swipeRefresh: SwipeRefreshView = root.findViewById<SwipeRefreshView>(R.id.swipeRefresh)!!
    /**
     * The list is the app's TouchRecycleView type, so the layout must declare that class under
     * this id; a plain RecyclerView there would fail the cast.
     */
    val recyclerView: TouchRecycleView = root.findViewById<TouchRecycleView>(R.id.recyclerView)!!
    val emptyView: TextView = root.findViewById<TextView>(R.id.emptyView)!!
    val fab: FloatingActionButton = root.findViewById<FloatingActionButton>(R.id.fab)!!
    /**
     * fabSheet is held as plain View, so showing or hiding it needs only View members.
     */
    val fabSheet: View = root.findViewById<View>(R.id.fabSheet)!!
    val enterEventCode: TextView = root.findViewById<TextView>(R.id.enterEventCode)!!
    val scanEventQrBarcode: TextView = root.findViewById<TextView>(R.id.scanEventQrBarcode)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): FragmentManageEventsBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_manage_events, root, attachToRoot)

        @JvmStatic
        fun bind(view: View): FragmentManageEventsBinding = FragmentManageEventsBinding(view)
    }
}
