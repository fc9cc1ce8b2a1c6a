/*
 * A property getter returns a factory that, given start and end TimePickerState objects, a dismiss
 * callback and a range callback, builds the ColumnScope content of a time-range dialog. The
 * content binds two TimeInput fields to the caller's states, shows a live preview of the chosen
 * range, and offers cancel and confirm buttons. Because the states belong to the caller, the
 * entered times live outside this content. Confirming closes the dialog and passes the range as a
 * pair of hour-minute pairs.
 */
package com.garrobex.stratuscheckin.presentation.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garrobex.stratuscheckin.R

/**
 * The getter builds a new lambda on every access instead of storing one, so each read of this
 * property yields a fresh instance.
 */
internal val timePickerDialogContent: (TimePickerState, TimePickerState, () -> Unit, (Pair<Pair<Int, Int>, Pair<Int, Int>>) -> Unit) -> (@Composable ColumnScope.() -> Unit)
    get() = { startTime, endTime, onDismiss, onNewTime ->
        {
            Column(
                modifier = Modifier.padding(
                    start = 20.dp,
                    end = 20.dp,
                    top = 28.dp,
                    bottom = 12.dp,
                ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Text(text = "No tracking location time")
                Text(text = "From:")
                TimeInput(state = startTime)
                Text("Till:")
                TimeInput(state = endTime)

                // The preview reads hour and minute from both states, so it recomposes and updates
                // as the user edits either input.
                Text(
                    text = "${startTime.hour.toTwoDigits()} : ${startTime.minute.toTwoDigits()} - ${endTime.hour.toTwoDigits()} : ${endTime.minute.toTwoDigits()}"
                )

                Row(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    TextButton(
                        onClick = onDismiss
                    ) {
                        Text(stringResource(R.string.cancel_selecting_time))
                    }
                    // onDismiss runs before onNewTime, and the hours and minutes are read from the
                    // states only afterwards. The range is not checked, so an end before the
                    // start, such as 22:00 to 06:00, passes through unchanged.
                    TextButton(
                        onClick = {
                            onDismiss()
                            onNewTime(
                                Pair(
                                    Pair(startTime.hour, startTime.minute),
                                    Pair(endTime.hour, endTime.minute)
                                )
                            )
                        }
                    ) {
                        Text(stringResource(R.string.set_location_time))
                    }
                }
            }
        }
    }
