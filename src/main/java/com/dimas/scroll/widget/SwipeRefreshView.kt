/*
 * Touch handling runs in two stages that share the downY, pulling and refreshing fields.
 * onInterceptTouchEvent records where a gesture starts and claims it once it moves down past the
 * touch slop while the child is at its top and no refresh runs. onTouchEvent then slides the whole
 * view down by half the finger's travel and, on release, either starts a refresh or snaps back.
 * setFreshResult clears the refresh and resets the offset.
 */
package com.dimas.scroll.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * Holds one scrolling child. Pulling down while the child is scrolled to its top starts a refresh
 * (OnRefreshListener.onRefresh); setFreshResult ends it, and only then can the next pull start one.
 */
class SwipeRefreshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ISwipe {

    private val controller = SwipeController()
    /**
     * Distance in pixels a finger must travel before a pull is claimed, so taps and small jitters
     * stay with the child.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * 64 dp in pixels of finger travel; at density 2.0 this is 128 px, with the view then sitting
     * 64 px down.
     */
    private val refreshDistance = 64 * resources.displayMetrics.density
    private var listener: ISwipe.OnRefreshListener? = null
    private var downY = 0f
    private var pulling = false
    /**
     * True from a refreshing release until setFreshResult; while set, no new pull is claimed.
     */
    private var refreshing = false

    /** The last refresh result, or null while a refresh runs or before the first one. */
    var freshStatus: ISwipe.FreshStatus? = null
        private set

    override fun setOnRefreshListener(listener: ISwipe.OnRefreshListener) {
        this.listener = listener
    }

    fun setSwipeModel(model: SwipeController.SwipeModel) {
        controller.swipeModel = model
    }

    override fun setFreshResult(status: ISwipe.FreshStatus) {
        freshStatus = status
        refreshing = false
        translationY = 0f
    }

    /**
     * An empty view counts as being at its top.
     */
    private fun childAtTop(): Boolean = childCount == 0 || !getChildAt(0).canScrollVertically(-1)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Screen coordinates, because the view itself moves by translationY during the
                // pull and view-local y would shift with it.
                downY = ev.rawY
                pulling = false
            }
            MotionEvent.ACTION_MOVE ->
                if (!refreshing && childAtTop() && ev.rawY - downY > touchSlop) pulling = true
        }
        // Returning true takes the rest of the gesture from the child, and further events come to
        // onTouchEvent.
        return pulling
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!pulling) return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            // A 100 px drag gives translationY 50; dragging back above the start gives 0.
            MotionEvent.ACTION_MOVE -> translationY = Math.max(0f, (ev.rawY - downY) / 2)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pulling = false
                // Only a lift, never a cancel, starts a refresh; the view then stays pulled down
                // until setFreshResult.
                if (ev.actionMasked == MotionEvent.ACTION_UP && ev.rawY - downY >= refreshDistance) {
                    refreshing = true
                    freshStatus = null
                    listener?.onRefresh()
                } else {
                    translationY = 0f
                }
            }
        }
        return true
    }
}
