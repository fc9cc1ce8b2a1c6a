/*
 * Declares the single suspend operation that submits an attendee's check-in for an event and wraps
 * the resulting status in a Resource.
 */
package com.garrobex.stratuscheckin.domain.checkin.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.checkin.model.CheckinStatusDto
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent

interface CheckinRepository {
    suspend fun checkin(attendee: Attendee, attendeeEvent: AttendeeEvent): Resource<CheckinStatusDto>
}
