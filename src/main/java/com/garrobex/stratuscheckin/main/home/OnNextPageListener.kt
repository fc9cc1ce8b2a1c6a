/*
 * Callbacks for paging forward, class or session selection, and clearing fragments.
 */
package com.garrobex.stratuscheckin.main.home

interface OnNextPageListener {
    fun onNextPage()
    fun onClassSelected()
    fun onSessionSelected()
    fun clearFragments()
}
