/*
 * Builds the confirm action for two time pickers: it dismisses first, then reports the start and
 * end times as nested pairs.
 */
package com.garrobex.stratuscheckin.presentation.settings

import androidx.compose.material3.TimePickerState

/**
 * The hours and minutes are read when the callback runs, so a start of 22:30 and an end of 06:00
 * give ((22, 30), (6, 0)).
 */
fun timePickerConfirm(
    onDismiss: () -> Unit,
    onNewTime: (Pair<Pair<Int, Int>, Pair<Int, Int>>) -> Unit,
    timeStateStart: TimePickerState,
    timeStateEnd: TimePickerState,
): () -> Unit = {
    onDismiss()
    onNewTime(
        Pair(
            Pair(timeStateStart.hour, timeStateStart.minute),
            Pair(timeStateEnd.hour, timeStateEnd.minute)
        )
    )
}
