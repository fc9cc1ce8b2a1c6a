package com.dimas.scroll.widget

/**
 * Holds which swipe gestures a SwipeRefreshView reacts to.
 */
class SwipeController {

    enum class SwipeModel {
        /** Pulling down refreshes; there is no load-more at the bottom. */
        SWIPE_ONLY_REFRESH
    }

    var swipeModel: SwipeModel = SwipeModel.SWIPE_ONLY_REFRESH
}
