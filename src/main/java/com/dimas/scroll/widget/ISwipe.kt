package com.dimas.scroll.widget

/**
 * What a pull-to-refresh view offers its screen: a refresh listener and the result that ends a
 * refresh.
 */
interface ISwipe {

    interface OnRefreshListener {
        fun onRefresh()
        fun onLoading()
    }

    enum class FreshStatus {
        SUCCESS,
        ERROR_NET,
        ERROR
    }

    fun setOnRefreshListener(listener: OnRefreshListener)

    fun setFreshResult(status: FreshStatus)
}
