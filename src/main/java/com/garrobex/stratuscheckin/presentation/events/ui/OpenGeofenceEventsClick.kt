/*
 * Adapts a no-argument click to onOpenGeofenceEvents, passing the eventID of the event this
 * instance was built with.
 */
package com.garrobex.stratuscheckin.presentation.events.ui

import com.garrobex.stratuscheckin.presentation.events.EventItemState

class OpenGeofenceEventsClick(
    private val onOpenGeofenceEvents: (eventID: String) -> Unit,
    private val eventItemState: EventItemState,
): () -> Unit {
    override fun invoke() {
        onOpenGeofenceEvents(eventItemState.eventID)
    }
}
