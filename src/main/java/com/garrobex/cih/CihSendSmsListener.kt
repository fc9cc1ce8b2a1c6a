package com.garrobex.cih

import com.garrobex.stratuscheckin.timetrack.Attendee

/**
 * Outcome callbacks for sending one SMS; the attendee may be null.
 */
interface CihSendSmsListener {
    /**
     * Reports that the SMS has been sent successfully
     */
    fun onSendSmsSuccess(attendee: Attendee?)

    /**
     * Reports that sending the SMS failed
     */
    fun onSendSmsFailed(attendee: Attendee?, msg: String)
}
