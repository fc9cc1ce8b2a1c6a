/*
 * Adapts a Boolean toggle callback to onGeofenceActive, pairing the new state with this event's
 * geofence.
 */
package com.garrobex.stratuscheckin.presentation.events.ui

import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.presentation.events.EventItemState

class GeofenceActiveToggle(
    private val onGeofenceActive: (GeofenceWithData, Boolean) -> Unit,
    private val eventItemState: EventItemState
) : (Boolean) -> Unit {
    override fun invoke(isActive: Boolean) {
        // Throws if the event has no geofence.
        onGeofenceActive(eventItemState.geofence!!, isActive)
    }
}
