/*
 * Draws a 100 dp rounded square in the surface colour with a spinner centred in it. The square
 * sits inside a platform dialog window, so it appears above the screen content beneath it.
 */
package com.garrobex.stratuscheckin.presentation.main.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Progress shown in a dialog while a request runs. It cannot be dismissed; the caller stops
 * composing it when loading ends.
 */
@Composable
fun DialogBoxLoading() {
    // Both dismiss flags are off and onDismissRequest does nothing, so back presses and outside
    // taps have no effect while the dialog shows.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Box(
            modifier = Modifier
                .size(100.dp)
                .background(MaterialTheme.colors.surface, shape = RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.Center
        ) {
            // The indicator is given no progress value, so it spins for as long as it is composed.
            CircularProgressIndicator()
        }
    }
}
