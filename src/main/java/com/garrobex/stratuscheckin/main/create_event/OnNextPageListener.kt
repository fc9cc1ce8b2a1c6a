/*
 * Callbacks for moving to the next page, reacting to a class or session selection, and clearing
 * fragments.
 */
package com.garrobex.stratuscheckin.main.create_event

interface OnNextPageListener {
        fun onNextPage()
        fun onClassSelected()
        fun onSessionSelected()
        fun clearFragments()

}
