package com.garrobex.stratuscheckin.presentation.events.ui

import com.garrobex.stratuscheckin.presentation.events.EventItemState

/**
 * Adapts onCheckin to a String callback, bound to the event given at construction.
 */
class CheckinClick(
    private val onCheckin: ((EventItemState) -> Unit),
    private val eventItemState: EventItemState,
) : (String) -> Unit {
    // The passed text is ignored; check-in only needs the event itself.
    override fun invoke(it: String) {
        onCheckin(eventItemState)
    }
}
