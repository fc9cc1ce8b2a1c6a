/*
 * Shows a modal PIN-entry dialog for one event item. It is a rounded panel with an uppercased
 * title, an optional description, a PinField and an optional cancel button, and a circular info
 * icon overlaps the panel's top edge. When PinField finishes, the keyboard is hidden, the entered
 * string and the given EventItemState go to onPin, and then onDismiss is called. The cancel button
 * hides the keyboard and calls only onCancelButton, so closing the dialog is left to the caller.
 * The onClearFocus value is passed through to PinField without change.
 */
package com.garrobex.stratuscheckin.presentation.events.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.garrobex.stratuscheckin.presentation.components.ComposeDialogType
import com.garrobex.stratuscheckin.presentation.components.DialogButton
import com.garrobex.stratuscheckin.presentation.components.DialogHeader
import com.garrobex.stratuscheckin.presentation.components.getIcon
import com.garrobex.stratuscheckin.presentation.events.EventItemState

/**
 * A null or empty desc or cancelButtonText hides that piece entirely. A blank title still renders
 * an empty Text, so the spacing stays the same.
 */
@Composable
fun EventPinDialog(
    eventItemState: EventItemState,
    onClearFocus: Boolean,
    title: String = "",
    desc: String? = null,
    cancelButtonText: String? = null,
    onDismiss: () -> Unit,
    onPin: (String, EventItemState) -> Unit,
    onCancelButton: () -> Unit = {}
) {

    // A dismiss request from the Dialog goes to onDismiss, not onCancelButton, so callers that
    // need to tell the two apart must handle both.
    Dialog(onDismissRequest = { onDismiss() }) {
        // The outer Box is needed so the header icon can be stacked over the panel, which a Column
        // alone would not allow.
        Box(
            modifier = Modifier
                .width(300.dp)
                .height(400.dp)
        ) {
            Column(
                modifier = Modifier
                    .width(300.dp)
                    .height(300.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // This spacer pushes the panel down by 36dp. The 72dp header sits at TopCenter and
                // spans 0 to 72dp, so exactly half of it overlaps the panel's top edge.
                Spacer(modifier = Modifier.height(36.dp))

                Box(
                    modifier = Modifier
                        .width(300.dp)
                        .height(220.dp)
                        .background(MaterialTheme.colors.background, RoundedCornerShape(16.dp))
                ) {
                    // The controller is read once here so both the PIN completion and the cancel
                    // click can hide the keyboard. It can be null, hence the safe calls.
                    val keyboard = LocalSoftwareKeyboardController.current

                    Column(
                        modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The icon reaches 36dp into the panel. The 16dp padding plus this 24dp
                        // spacer gives 40dp, which places the title 4dp below the icon.
                        Spacer(modifier = Modifier.height(24.dp))

                        Text(
                            text = title.uppercase(),
                            style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        )

                        if (!desc.isNullOrEmpty()) {
                            Spacer(modifier = Modifier.height(8.dp))

                            Text(
                                text = desc,
                                style = TextStyle(fontSize = 14.sp)
                            )
                        }

                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The order matters: the keyboard is hidden first, then onPin receives
                            // the PIN while the dialog is still shown, and only then is onDismiss
                            // called.
                            PinField(
                                modifier = Modifier,
                                onClearFocus = onClearFocus,
                                onEnd = {
                                    keyboard?.hide()
                                    onPin(it, eventItemState)
                                    onDismiss()
                                }
                            )
                        }

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Without cancel text the Row stays empty. With it, weight(1f) makes
                            // the single button take the full row width.
                            if (!cancelButtonText.isNullOrEmpty()) {
                                DialogButton(
                                    Modifier
                                        .fillMaxWidth()
                                        .weight(1f),
                                    cancelButtonText,
                                    onClick = {
                                        keyboard?.hide()
                                        onCancelButton()
                                    }
                                )
                            }
                        }
                    }
                }
            }
            // Box draws its children in order, so placing the header after the panel's Column
            // keeps the icon and its 5dp white circular border on top.
            DialogHeader(
                Modifier
                    .size(72.dp)
                    .align(Alignment.TopCenter)
                    .border(BorderStroke(5.dp, Color.White), CircleShape),
                getIcon(ComposeDialogType.Info)
            )
        }
    }
}
