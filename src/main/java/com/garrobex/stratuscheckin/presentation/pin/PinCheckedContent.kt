package com.garrobex.stratuscheckin.presentation.pin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.garrobex.stratuscheckin.R

/**
 * Emits [PinSuccess] for the PIN checked state.
 *
 * @property onPinSuccess callback handed to [PinSuccess].
 */
internal class PinCheckedContent(
    private val onPinSuccess: () -> Unit,
) {

    /**
     * The AnimatedVisibilityScope receiver means this can only be called inside an
     * AnimatedVisibility content block.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        PinSuccess(
            mesID = R.string.pin_checked,
            onStartSync = onPinSuccess,
        )
    }
}
