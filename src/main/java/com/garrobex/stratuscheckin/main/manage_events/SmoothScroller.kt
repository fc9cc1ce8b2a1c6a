package com.garrobex.stratuscheckin.main.manage_events

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Scroll time scales with distance as a fraction of totalPix, and the view snaps to the start.
 */
class SmoothScroller(val duration:Int, val totalPix:Int, val TARGET_SEEK_SCROLL_DISTANCE_PX:Int, context: Context) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    /**
     * Scroll time proportional to the distance; scrolls shorter than the
     * threshold take twice as long.
     */
    override fun calculateTimeForScrolling(dx:Int):Int {
        // With duration 1000, totalPix 2000 and dx 500, this gives 250. If 500 is below the
        // threshold, it becomes 500.
        val proposedTime:Int = ((duration * dx).toFloat() / totalPix).toInt()
        return if (dx < TARGET_SEEK_SCROLL_DISTANCE_PX) {
            proposedTime * 2
        }
        else {
            proposedTime
        }
    }

}
