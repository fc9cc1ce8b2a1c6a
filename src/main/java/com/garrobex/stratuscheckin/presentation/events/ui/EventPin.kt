/*
 * Shows a modal dialog that asks for a five-character event PIN and hands the entered PIN,
 * together with the chosen event, to the caller. EventPinDialog draws a rounded card with a cancel
 * icon, a title and a hint, and embeds PinField. Every way out of the dialog (tapping outside,
 * system back, the cancel icon) calls onBackPressed, so the caller decides whether the dialog
 * stays on screen. PinField keeps one string state per box and links the boxes' focus order. On
 * first composition it focuses the first box and raises the keyboard, then passes the joined
 * string to onEnd once all five boxes are filled.
 */
package com.garrobex.stratuscheckin.presentation.events.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.events.EventItemState
import com.garrobex.stratuscheckin.presentation.pin.OtpChar
import kotlinx.coroutines.delay

@Composable
fun EventPinDialog(
    onClearFocus: Boolean,
    event: EventItemState,
    cornerRadius: Dp = 16.dp,
    paddingStart: Dp = 16.dp,
    paddingEnd: Dp = 16.dp,
    paddingTop: Dp = 32.dp,
    onBackPressed: () -> Unit,
    onPin: (String, EventItemState) -> Unit,
) {

    val openDialog = remember { mutableStateOf(true) }
    val isPinValid = remember { mutableStateOf(false) }
    val requester = remember { FocusRequester() }

    // The dialog never hides itself. A dismiss request only calls onBackPressed, so the caller
    // must drop this composable from composition to close it.
    Dialog(
        onDismissRequest = {
            onBackPressed()
        },
    ) {
        // Placed inside the dialog content so the back press is handled here while the dialog
        // window is shown, with the same outcome as a dismiss.
        BackHandler(enabled = true) {
            onBackPressed()
        }

        val shape = RoundedCornerShape(cornerRadius)
        // Despite its name, this value is a shape. It is passed to background() so the fill
        // follows the same rounded corners as the Surface.
        val modifier = RoundedCornerShape(cornerRadius)

        Surface(
            modifier = Modifier
                .padding(bottom = 50.dp)
                .background(MaterialTheme.colors.background, modifier),
            shape = shape,
            elevation = 4.dp
        ) {
            Column(
                modifier = Modifier.padding(start = paddingStart, top = paddingTop, end = paddingEnd),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Arrangement.End pushes the cancel icon to the top-right corner of the card.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        imageVector = Icons.Filled.Cancel,
                        contentDescription = "",
                        modifier = Modifier
                            .width(30.dp)
                            .height(30.dp)
                            .clickable {
                                onBackPressed()
                            },
                        tint = colorResource(id = android.R.color.darker_gray),
                    )
                }
                Text(
                    text = stringResource(R.string.event_pin),
                    style = MaterialTheme.typography.h2
                )
                // The bare Modifier is applied only to the first box inside PinField. The
                // completed PIN is paired with this dialog's event before going to onPin.
                PinField(Modifier, onClearFocus) {
                    onPin(it, event)
                }
                Text(
                    text = stringResource(R.string.please_enter_events_pin),
                    style = MaterialTheme.typography.body1
                )
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

/**
 * Lays out five OtpChar boxes in one row and reports the full PIN through onEnd; onClearFocus is
 * forwarded unchanged to every box.
 */
@Composable
fun PinField(modifier: Modifier, onClearFocus: Boolean, onEnd: (pin: String) -> Unit) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // One focus reference per box, remembered so recompositions keep them. The next/previous
    // links below chain them left to right.
    val (item1, item2, item3, item4, item5) = remember { List(5) { FocusRequester() } }
    // Each box writes its current text into its own state through onText. An empty string marks a
    // box that is still unfilled.
    var char1 by remember { mutableStateOf("") }
    var char2 by remember { mutableStateOf("") }
    var char3 by remember { mutableStateOf("") }
    var char4 by remember { mutableStateOf("") }
    var char5 by remember { mutableStateOf("") }

    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Its previous target is itself, so moving focus backwards from the first box keeps focus
        // there.
        OtpChar(modifier = modifier
            .focusRequester(item1)
            .focusProperties {
                next = item2
                previous = item1
            },
            onText = {char1 = it},
            onClearFocus = onClearFocus
        )
        OtpChar(modifier = Modifier
            .focusRequester(item2)
            .focusProperties {
                next = item3
                previous = item1
            },
            onText = {char2 = it},
            onClearFocus = onClearFocus
        )
        OtpChar(modifier = Modifier
            .focusRequester(item3)
            .focusProperties {
                next = item4
                previous = item2
            },
            onText = {char3 = it},
            onClearFocus = onClearFocus
        )
        OtpChar(modifier = Modifier
            .focusRequester(item4)
            .focusProperties {
                next = item5
                previous = item3
            },
            onText = {char4 = it},
            onClearFocus = onClearFocus
        )
        // The fifth box's next target is itself, so moving focus forward from the last box keeps
        // it in place. Only this box receives the completion lambda.
        OtpChar(modifier = Modifier
            .focusRequester(item5)
            .focusProperties {
                next = item5
                previous = item4
            },
            index = 5,
            onText = {char5 = it},
            onClearFocus
        ) {
            // Submitted only when all five boxes hold a character, as PinScreenDialog's PinField
            // does.
            if (listOf(char1, char2, char3, char4, char5).all { it.isNotEmpty() }) onEnd(
                char1 + char2 + char3 + char4 + char5,
            )
        }

        // item1 is remembered and so never changes, which means this effect runs once when
        // PinField enters composition. The 100 ms delay lets the focus request take effect before
        // the keyboard is asked for. If no keyboard controller is available, no keyboard is shown.
        // For example, typing 1, 2, 3, 4 and 5 then yields onEnd("12345"), while any empty box
        // suppresses the call.
        LaunchedEffect(item1) {
            item1.requestFocus()
            delay(100)
            keyboardController?.show()
        }

    }
}
