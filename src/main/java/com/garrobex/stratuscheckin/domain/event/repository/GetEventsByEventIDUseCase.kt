/*
 * Injectable callable that passes an event ID to the repository lookup and returns its event, or
 * null, unchanged.
 */
package com.garrobex.stratuscheckin.domain.event.repository

import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import javax.inject.Inject

class GetEventsByEventIDUseCase @Inject constructor(
    private val eventRepository: EventRepository
) {
    suspend operator fun invoke(eventID: String): AttendeeEvent? = eventRepository.getEventByEventID(eventID)
}
