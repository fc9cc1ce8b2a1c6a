/*
 * Merges check-in and check-out flags from status records into the event list by matching event
 * IDs, and logs each lookup.
 */
@file:JvmName("EventsSateKt")

package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.data.status.repository.model.EventStatus

import timber.log.Timber

fun List<EventItemState>.updateEventWithStatus(status: List<EventStatus>): List<EventItemState> {
    return this.map { myEvent ->
        val eventStatus = status.find { it.eventID == myEvent.eventID }

        Timber.i("updateEventWithStatus ${myEvent.eventID} status $eventStatus")
        // Events with no matching status are returned unchanged; if several statuses share an ID,
        // find uses the first one.
        eventStatus?.let {
            myEvent.copy(
                isCheckin = it.isCheckin,
                isCheckout = it.isCheckout,
            )
        } ?: myEvent
    }
}
