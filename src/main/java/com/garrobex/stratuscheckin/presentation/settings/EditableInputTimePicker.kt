/*
 * Shows a settings row that opens a Material 3 time input dialog. A local showPicker flag, kept
 * across recompositions, is the only state. Tapping the enabled row sets the flag, and Set, Cancel
 * or dismissal clear it before calling back. The picker state is created only while the dialog is
 * composed and is seeded from the time string, so each opening starts from the caller's current
 * value.
 */
package com.garrobex.stratuscheckin.presentation.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garrobex.stratuscheckin.R

/**
 * A settings row showing title, subtitle and time ("HH:mm"). While enabled, a tap opens a time
 * input; Set sends the chosen time to onTimeChange as "HH:mm", Cancel (or dismissing) calls
 * onClear. A time that is not "H:M" opens the input at 00:00.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditableInputTimePicker(
    time: String,
    onClear: () -> Unit,
    enabled: Boolean,
    title: String,
    subtitle: String,
    onTimeChange: (String) -> Unit,
) {
    var showPicker by remember { mutableStateOf(false) }

    // A disabled row ignores taps and is drawn at 38 % opacity.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled) { showPicker = true }
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .alpha(if (enabled) 1f else 0.38f),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = MaterialTheme.typography.bodyLarge)
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        Text(text = time, style = MaterialTheme.typography.titleMedium)
    }

    if (showPicker) {
        // For example, "7:5" gives [7, 5] and opens at 07:05, while "abc" and "" each give [null]
        // and open at 00:00. "12" gives [12] and opens at 12:00, because the missing minute falls
        // back to 0.
        val parts = time.split(":").map { it.trim().toIntOrNull() }
        // This state is remembered only while showPicker is true. Closing the dialog discards it,
        // so the next opening reads time again.
        val state = rememberTimePickerState(
            initialHour = parts.getOrNull(0) ?: 0,
            initialMinute = parts.getOrNull(1) ?: 0,
        )
        // The dismiss button and dialog dismissal share this lambda, so both hide the dialog
        // before calling onClear. Nothing is sent to onTimeChange on this path.
        val cancel = {
            showPicker = false
            onClear()
        }
        // Set hides the dialog and then sends the picker's hour, in the range 0..23, and its
        // minute. Each goes through toTwoDigits and the two are joined with a colon.
        AlertDialog(
            onDismissRequest = cancel,
            title = { Text(text = title) },
            text = { TimeInput(state = state) },
            confirmButton = {
                TextButton(
                    onClick = {
                        showPicker = false
                        onTimeChange("${state.hour.toTwoDigits()}:${state.minute.toTwoDigits()}")
                    }
                ) {
                    Text(stringResource(R.string.set_location_time))
                }
            },
            dismissButton = {
                TextButton(onClick = cancel) {
                    Text(stringResource(R.string.cancel_selecting_time))
                }
            },
        )
    }
}
