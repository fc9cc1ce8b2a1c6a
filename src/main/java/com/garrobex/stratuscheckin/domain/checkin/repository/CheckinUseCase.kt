/*
 * Resolves an event by its ID, builds an attendee for that event, optionally attaches a custom
 * prompt answer, and then hands both to the check-in repository.
 */
package com.garrobex.stratuscheckin.domain.checkin.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.attendee.CreateAttendeeUseCase
import com.garrobex.stratuscheckin.data.checkin.model.CheckinStatusDto
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.timetrack.CustomPrompt
import javax.inject.Inject

class CheckinUseCase @Inject constructor(
    val checkinRepository: CheckinRepository,
    val eventRepository: EventRepository,
    val createAttendeeUseCase: CreateAttendeeUseCase
) {
    suspend operator fun invoke(eventID: String, customPrompt: CustomPrompt?): Resource<CheckinStatusDto> {
        // A missing event or attendee short-circuits with Resource.Error before any check-in
        // request is made.
        val attendeeEvent = eventRepository.getEventByEventID(eventID)
            ?: return Resource.Error(Exception("Attendee Event not found"))

        val attendee = createAttendeeUseCase(attendeeEvent)
            ?: return Resource.Error(Exception("Attendee not found"))


        // With a null prompt, the attendee's prompt fields stay as createAttendeeUseCase returned
        // them.
        if (customPrompt != null){
            attendee.customPromptId = customPrompt.id
            attendee.customPromptResponse = customPrompt.result
        }

        return checkinRepository.checkin(attendee, attendeeEvent)
    }
}
