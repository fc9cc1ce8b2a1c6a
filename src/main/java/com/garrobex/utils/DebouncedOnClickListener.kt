package com.garrobex.utils

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

abstract class DebouncedOnClickListener
/**
 * The next constructor doesn't let creating the component without set the timeout.
 * @param minimumIntervalMillis The minimum allowed time between clicks - any click sooner than this
 * after a previous click will be rejected.
 */
(
    //The minimum amount of time between clicks to be considered a new click.
    private val minimumIntervalMillis: Long
) : View.OnClickListener {
    //Maintains a map of previous button click events.
    private val lastClickMap: MutableMap<View, Long>


    init {
        // Weak keys let a view that is no longer used be garbage-collected; the map never keeps it
        // alive.
        this.lastClickMap = WeakHashMap()
    }


    // Process the debounced click on the view.
    abstract fun onDebouncedClick(v: View)

    /**
     * Listener replacement for onClick - ensures a minimum interval between clicks.
     *
     * @param clickedView The view that was clicked.
     */
    override fun onClick(clickedView: View) {
        // The time is stored even when the click is rejected, so the gap is measured from the last
        // click of any kind. With 500 ms, clicks at 0, 400 and 800 run only the first.
        val previousClickTimestamp = this.lastClickMap[clickedView]
        // uptimeMillis is unaffected by wall-clock changes.
        val currentTimestamp =
            SystemClock.uptimeMillis()

        //Updates the time of the most recent click.
        this.lastClickMap[clickedView] = currentTimestamp
        //Checks whether the time elapsed since the last click exceeds the threshold.
        if (previousClickTimestamp == null || Math.abs(
                currentTimestamp - previousClickTimestamp
            ) > this.minimumIntervalMillis
        ) {
            this.onDebouncedClick(clickedView)
        }
    }
}
