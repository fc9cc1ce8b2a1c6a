package com.garrobex.stratuscheckin.presentation.pin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Renders the [Error] composable for the PIN error state.
 *
 * The error's click action hides the keyboard and invokes [onBackPressed].
 *
 * @property keyboard the current [SoftwareKeyboardController] (may be null).
 * @property onBackPressed callback invoked after the keyboard is hidden.
 * @property state the current PIN screen state.
 */
internal class PinErrorContent(
    private val keyboard: SoftwareKeyboardController?,
    private val onBackPressed: () -> Unit,
    private val state: State<PinSate>,
) {

    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The arguments are positional, so their order must match Error's parameters: message,
        // state, dismiss action.
        Error(
            state.displayError,
            state.value,
            {
                // The keyboard is hidden before leaving; the null-safe call skips this when no
                // controller exists.
                keyboard?.hide()
                onBackPressed()
            },
        )
    }

    // Falls back to a generic message when the state carries no error text
    private val State<PinSate>.displayError: String
        get() = value.pinError ?: "Error"

}
