/*
 * Contract for event status data: a live flow and a one-shot Resource result, plus saving an
 * attendee's status and looking one up by email and session.
 */
package com.garrobex.stratuscheckin.domain.status.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.status.repository.model.EventStatus
import kotlinx.coroutines.flow.Flow

interface StatusRepository {
    suspend fun getEventStatusFlow(): Flow<List<EventStatus>>
    suspend fun getEventStatus(): Resource<List<EventStatus>>
    suspend fun setAttendeeStatus(eventStatus: EventStatus)
    suspend fun foundRecordInAttendeeStatus(email: String, sessionId: String): EventStatus?
}
