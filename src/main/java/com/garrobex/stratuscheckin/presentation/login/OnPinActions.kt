/*
 * Callbacks for PIN success, send and resend, marked Serializable.
 */
package com.garrobex.stratuscheckin.presentation.login

import java.io.Serializable

interface OnPinActions: Serializable {
    fun onFinishPinSuccess()
    fun onPinSend(pin: String)
    fun onPinResend(pin: String)
}
