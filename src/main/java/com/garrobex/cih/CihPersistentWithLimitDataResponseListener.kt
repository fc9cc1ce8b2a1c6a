package com.garrobex.cih

import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass

/**
 * Callbacks of a persistData call made for an event with an attendee limit: the status and count
 * CIH returns, with the Attendee and its session passed to both.
 */
interface CihPersistentWithLimitDataResponseListener {
    fun onResponseForLimit(iCmd: Int, bResult: Boolean, status: String?, attendee: Attendee, count: String?, cihMsg: String?, session: AttendeeClass)
    fun onErrorResponseForLimit(iCmd: Int, strErrorMessage: String, attendee: Attendee, session: AttendeeClass)
}
