/*
 * A RecyclerView that tells an optional listener when a press lands outside any child's content
 * area, while every event still goes on to normal RecyclerView handling. Each ACTION_DOWN is
 * checked once: with no child under the point the listener fires at once; otherwise it fires only
 * if the point falls outside that child's padded hit box.
 */
package com.garrobex.stratuscheckin.main.manage_events

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.solver.widgets.Rectangle
import androidx.recyclerview.widget.RecyclerView

class TouchRecycleView : RecyclerView {
    private var listener: OnNoChildClickListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun setOnNoChildClickListener(listener: OnNoChildClickListener) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so a gesture triggers the listener at most once.
        if (event.action == MotionEvent.ACTION_DOWN && findChildViewUnder(event.x, event.y) == null) {
            if (listener != null) listener!!.onNoChildClick()
        } else if (event.action == MotionEvent.ACTION_DOWN && findChildViewUnder(event.x, event.y) != null) {
            val view: View? = findChildViewUnder(event.x, event.y)
            if (listener != null && view != null) {
                // A touch on the child's padding counts as a touch outside any child
                val paddingEnd = view.paddingEnd
                val paddingStart = view.paddingStart
                val paddingBottom = view.paddingBottom
                val rectangle = Rectangle()
                // The hit box starts paddingStart in from the child's left edge, loses both
                // horizontal paddings from its width and loses paddingBottom from its height; the
                // top edge is not trimmed. Example: a child at x=0, width 200, paddingStart 16 and
                // paddingEnd 16 gives a box from 16 spanning 168 pixels, so a press at x=10
                // reports a no-child click.
                rectangle.setBounds(view.x.toInt() + paddingStart, view.y.toInt(),
                        view.width - paddingEnd - paddingStart, view.height - paddingBottom)
                if (!rectangle.contains(event.x.toInt(), event.y.toInt()))
                    listener!!.onNoChildClick()
            }
        }
        // The listener never consumes the event; scrolling and child clicks work as usual.
        return super.dispatchTouchEvent(event)
    }

    interface OnNoChildClickListener {
        fun onNoChildClick()
    }
}
