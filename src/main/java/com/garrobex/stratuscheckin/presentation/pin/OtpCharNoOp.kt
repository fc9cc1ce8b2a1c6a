package com.garrobex.stratuscheckin.presentation.pin

/**
 * Empty default action used by the OTP character view.
 */
internal object OtpCharNoOp : () -> Unit {
    /**
     * This does nothing, and as an object it is one shared instance.
     */
    override fun invoke() {
    }
}
