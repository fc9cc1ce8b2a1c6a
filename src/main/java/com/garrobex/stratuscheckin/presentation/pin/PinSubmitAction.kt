package com.garrobex.stratuscheckin.presentation.pin

import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Handles the "OTP filled" callback in the PIN screen.
 *
 * Hides the keyboard and delegates to [PinCodeViewModel.checkPin] to submit the entered
 * PIN.
 *
 * @property keyboard the current [SoftwareKeyboardController].
 * @property pinViewModel the [PinCodeViewModel] owning the PIN check flow.
 */
internal class PinSubmitAction(
    private val keyboard: SoftwareKeyboardController?,
    private val pinViewModel: PinCodeViewModel,
) : (String) -> Unit {

    override fun invoke(pin: String) {
        // The keyboard is hidden before checkPin, so it closes even if the check throws; this is
        // skipped when the controller is null.
        keyboard?.hide()
        pinViewModel.checkPin(pin)
    }
}
