/*
 * Runs the check-in use case for the event's ID with an optional custom prompt and returns its
 * Resource result unchanged.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.checkin.model.CheckinStatusDto
import com.garrobex.stratuscheckin.timetrack.CustomPrompt

suspend fun EventsViewModel.EventsViewModelCheckinResult(
    event: EventItemState,
    customPrompt: CustomPrompt?): Resource<CheckinStatusDto> {
    return checkinUseCase(event.eventID, customPrompt)
}
