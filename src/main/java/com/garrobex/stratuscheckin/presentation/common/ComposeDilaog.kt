/*
 * Shows a modal dialog for typing and sending a text message, along with a helper that animates a
 * line of text in and out. SmsDialog keeps no message state of its own. It reads the text and the
 * error from the SendMessageSate it is given, and it passes each edit to
 * messageViewModel.onMessageChanged. It calls onSendMsg only after the view model's
 * checkIfMsgEmpty says the message is not empty. Every close path (back press, tapping outside,
 * the cancel icon) goes through onCloseDialog. AnimateVisible shows the error line under the
 * field.
 */
package com.garrobex.stratuscheckin.presentation.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.material3.MaterialTheme as MaterialTheme3

import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.components.DialogHeader
import com.garrobex.stratuscheckin.presentation.events.EventsSate
import com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageSate
import com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageViewModel
import com.garrobex.stratuscheckin.ui.theme.RedDark

/**
 * Stateless dialog: what it shows depends entirely on state, so the caller must recompose it with
 * a new SendMessageSate after each view model change, or typing and errors will not show.
 */
@Composable
fun SmsDialog(
    eventState: EventsSate,
    state: SendMessageSate,
    messageViewModel: SendMessageViewModel,
    onCloseDialog: () -> Unit,
    onSendMsg: (String) -> Unit
) {
    // Back press and outside taps only call onCloseDialog, so the dialog stays on screen until the
    // caller stops composing it.
    Dialog(
        onDismissRequest = onCloseDialog,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        ),
    ) {
        // This Box stacks the card and the round header badge, and later children draw on top.
        // DialogHeader is the last child, so it overlaps the card instead of sitting beside it.
        Box(
            Modifier
                .width(300.dp)
                .wrapContentHeight()
                .animateContentSize()
        ) {
            Column(
                Modifier
                    .width(300.dp)
                    .fillMaxWidth(1f)
                    .animateContentSize()
            ) {
                // 36dp is half of the 72dp header. The header is pinned to the top centre of the
                // outer Box, so its lower half lies over the card's top edge and its upper half
                // sits above the card.
                Spacer(Modifier.height(36.dp))
                Box(
                    Modifier
                        .width(300.dp)
                        .wrapContentHeight()
                        .animateContentSize()
                        .background(MaterialTheme.colors.background, RoundedCornerShape(16.dp))
                ) {
                    Column(
                        Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // Title row: SpaceBetween pushes the title to the left edge and the close
                        // icon to the right edge.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(id = R.string.send_message),
                                style = MaterialTheme3.typography.headlineMedium
                            )
                            // Tapping this icon uses the same onCloseDialog callback as the
                            // dialog's own dismissal, so all closing logic stays with the caller.
                            Icon(
                                imageVector = Icons.Filled.Cancel,
                                contentDescription = "",
                                modifier = Modifier
                                    .width(30.dp)
                                    .height(30.dp)
                                    .clickable {
                                        onCloseDialog()
                                    },
                                tint = MaterialTheme3.colorScheme.onSurface
                            )


                        }

                        // Controlled field: the value comes from state.message and edits only
                        // reach the screen once the view model writes them back into state. A view
                        // model that ignores an edit makes the keystroke appear to do nothing.
                        OutlinedTextField(
                            value = state.message,
                            onValueChange = { messageViewModel.onMessageChanged(it) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .border(
                                    width = 2.dp,
                                    color = (
                                            if (!state.messageError.isNullOrEmpty()) {
                                                // The red border needs a non-empty messageError. A
                                                // null or empty string gives a transparent border,
                                                // and the 50dp shape keeps the border matched to the
                                                // field's rounded outline.
                                                RedDark
                                            } else {
                                                Color.Transparent
                                            }
                                            ),
                                    shape = RoundedCornerShape(50.dp)
                                )
                                .background(Color.Transparent),

                            textStyle = MaterialTheme3.typography.bodyLarge,
                            placeholder = {
                                Text(text = stringResource(id = R.string.send_message))
                            },
                            leadingIcon = {
                                Icon(imageVector = Icons.Filled.Email, contentDescription = null)
                            },
                            maxLines = 1,
                            shape = RoundedCornerShape(50.dp),
                            colors = TextFieldDefaults.colors(
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent
                            ),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text)
                        )

                        // Visibility tests only for null, unlike the border above. An empty-string
                        // error therefore shows an empty text line with no red border. The "Error"
                        // fallback is there so a non-null String can be passed when messageError
                        // is null.
                        AnimateVisible(
                            state.messageError ?: "Error",
                            visible = state.messageError != null,
                            textColor = RedDark
                        )

                        Spacer(modifier = Modifier.height(20.dp))

                        Box(
                            Modifier
                                .padding(start = 40.dp, end = 40.dp, bottom = 0.dp, top = 0.dp)
                        ) {


                            // Sending is gated on checkIfMsgEmpty. When it returns true, the click
                            // does nothing more here, and onSendMsg receives the exact text held
                            // in state.message.
                            Button(
                                onClick = {
                                    if (!messageViewModel.checkIfMsgEmpty(state.message)) {
                                        onSendMsg(state.message)
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(50.dp),
                                shape = RoundedCornerShape(50.dp)
                            ) {
                                Text(text = stringResource(id = R.string.send_message))
                            }
                        }
                    }

                }

            }

            // Placed after the Column so it draws above the card, aligned to the top centre of the
            // outer Box at 72dp square, with the raw sms resource as its icon.
            DialogHeader(
                Modifier
                    .size(72.dp)
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(10.dp))
                    .background(MaterialTheme3.colorScheme.background)
                    .border(BorderStroke(5.dp, Color.White), CircleShape)
                    .padding(10.dp),
                icon = R.raw.sms
            )
        }
    }
}

/**
 * Shows text only while visible is true, animating between the two states. The modifier is applied
 * to the inner Text, not to the animated container.
 */
@Composable
fun AnimateVisible(
    text: String,
    modifier: Modifier = Modifier,
    visible: Boolean,
    textColor: Color
) {
    val density = LocalDensity.current
    // Enter slides in from 40dp above the final position
    val slideOffset = remember(density) { { fullheight: Int -> -density.run { 40.dp.roundToPx() } } }
    // On enter, the three effects run together: the slide, a top-anchored expand that grows the
    // space below, and a fade starting at 30% opacity. On exit, slide, shrink and fade use their
    // library defaults.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(initialOffsetY = slideOffset) +
                expandVertically(expandFrom = Alignment.Top) +
                fadeIn(initialAlpha = 0.3f),
        exit = slideOutVertically() + shrinkVertically() + fadeOut()
    ) {
        // The content lambda recomposes with the current arguments, so the text shown during the
        // exit animation is whatever text is passed at that moment.
        Text(
            text = text,
            modifier = modifier,
            color = textColor
        )

    }
}
