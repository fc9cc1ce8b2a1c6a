/*
 * Wraps onMessageSend as a String callback bound to one event item. Calling it passes that item's
 * eventID to onMessageSend.
 */
package com.garrobex.stratuscheckin.presentation.events.ui

import com.garrobex.stratuscheckin.presentation.events.EventItemState

class EventItemSendMessage(
    private val onMessageSend: (String) -> Unit,
    private val eventItemState: EventItemState,
) : (String) -> Unit {
    override fun invoke(message: String) {
        onMessageSend.invoke(eventItemState.eventID)
    }
}
