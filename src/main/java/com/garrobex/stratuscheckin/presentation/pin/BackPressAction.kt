package com.garrobex.stratuscheckin.presentation.pin

/**
 * Forwards a back press in the PIN screen to [onBackPressed].
 *
 * @property onBackPressed callback invoked on back press.
 */
internal class BackPressAction(
    private val onBackPressed: () -> Unit,
) : () -> Unit {
    /**
     * Implementing the function type lets this be passed as a plain callback.
     */
    override fun invoke() {
        onBackPressed()
    }
}
