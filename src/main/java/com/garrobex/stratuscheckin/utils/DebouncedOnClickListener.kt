package com.garrobex.stratuscheckin.utils

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

abstract class DebouncedOnClickListener
/**
 * Constructs a new debounced [OnClickListener]
 *
 * @param minimumIntervalMillis The minimum allowed time between clicks - any click sooner than
 * this after a previous click will be ignored.
 */
(private val minimumIntervalMillis: Long) : View.OnClickListener {
    // Weak keys let clicked views be collected without this listener holding them.
    private val lastClickMap: MutableMap<View, Long>

    init {
        this.lastClickMap = WeakHashMap()
    }

    /**
     * Implement this in your subclass instead of [View.OnClickListener.onClick]
     * @param v The view that was clicked
     */
    abstract fun onDebouncedClick(v: View)

    override fun onClick(clickedView: View) {
        val previousClickTimestamp = lastClickMap[clickedView]
        val currentTimestamp = SystemClock.uptimeMillis()

        lastClickMap[clickedView] = currentTimestamp
        // The timestamp is updated even for ignored clicks, so steady rapid clicking stays
        // suppressed. A gap exactly equal to the interval is also ignored.
        if (previousClickTimestamp == null || Math.abs(currentTimestamp - previousClickTimestamp) > minimumIntervalMillis) {
            onDebouncedClick(clickedView)
        }
    }
}
