package com.garrobex.stratuscheckin.timetrack

import java.io.Serializable

// Notified when the operation is cancelled or succeeds with an attendee
interface OnCancelListener : Serializable {

    /**
     * Implementations inherit Serializable, so any state they capture must also be serializable.
     */
    fun onCancel()

    fun onSuccess(attendee: Attendee)
}
