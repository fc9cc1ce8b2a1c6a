/*
 * Serializable callbacks for check-in and message-send results; only the check-in message may be
 * null.
 */
package com.garrobex.stratuscheckin.main.manage_events

import java.io.Serializable

interface OnUploadingFragmentActions : Serializable {
    fun onCheckinResult(isSuccess: Boolean, msg: String?)
    fun onMessageSendResult(isSuccess: Boolean, msg: String)
}
