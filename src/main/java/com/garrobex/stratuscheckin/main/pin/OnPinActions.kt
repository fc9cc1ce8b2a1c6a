/*
 * Callbacks for sending, resending and finishing a PIN; implementations must be Serializable.
 */
package com.garrobex.stratuscheckin.main.pin

import java.io.Serializable

interface OnPinActions: Serializable
{
    fun onPinSend(pin: String)
    fun onPinResend(pin: String?)
    fun onFinishPinSuccess()

}
