/*
 * Looks up the attendee event for a PIN code through the event repository and returns null when
 * the repository finds none.
 */
package com.garrobex.stratuscheckin.domain.event.repository

import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import javax.inject.Inject

class GetEventsByPinUseCase @Inject constructor(
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke(pinCode: String): AttendeeEvent? {
        return eventRepository.getAttendeeClassesByCode(code = pinCode)
    }
}
