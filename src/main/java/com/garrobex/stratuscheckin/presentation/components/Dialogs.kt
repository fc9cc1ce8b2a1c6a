/*
 * Shows a modal card dialog: a title, an optional description and up to two buttons, with a round
 * icon header that overlaps the card's top edge. CDialog keeps its own visibility state, and
 * getIcon picks the header icon from the dialog type. The dialog hides itself only through
 * autoDismiss. Otherwise the caller decides when it goes away by no longer composing CDialog.
 */
package com.garrobex.stratuscheckin.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.garrobex.stratuscheckin.R

import kotlinx.coroutines.delay

@Composable
fun CDialog(
    customDialogType: ComposeDialogType,
    title: String = "",
    autoDismiss: Long = 0,
    desc: String? = null,
    okButtonText: String? = null,
    cancelButtonText: String? = null,
    onDismiss: () -> Unit = {},
    onOkButton: () -> Unit = {},
    onCancelButton: () -> Unit = {},
) {
    // Remembered without a key, so it survives recomposition. Only the auto-dismiss effect sets it
    // to false. Outside taps, back presses and both buttons just call their callbacks and leave it
    // true.
    var isShowDialog by remember { mutableStateOf(true) }

    // Keyed on autoDismiss. A positive autoDismiss hides the dialog that many ms later, whether or
    // not a button was pressed, and then calls onDismiss. Leaving composition first cancels the delay.
    LaunchedEffect(autoDismiss, block = {
        if (autoDismiss > 0) {
            delay(autoDismiss)
            isShowDialog = false
            onDismiss.invoke()
        }
    })

    if (isShowDialog) {
        // onDismissRequest only forwards to onDismiss and does not touch isShowDialog, so the
        // dialog stays on screen unless the caller removes it.
        Dialog(
            onDismissRequest = { onDismiss.invoke() },
        ) {
            // The outer Box stacks the card column and the header. The header is drawn later, so
            // it paints on top of the card.
            Box(
                modifier = Modifier
                    .width(300.dp)
                    .height(400.dp),
            ) {
                Column(
                    modifier = Modifier
                        .width(300.dp)
                        .height(300.dp),
                ) {
                    // This 36dp gap is half the 72dp header. The header spans 0 to 72dp and the
                    // card starts at 36dp, so the circle sits half above and half over the card.
                    Spacer(modifier = Modifier.height(36.dp))
                    Box(
                        modifier = Modifier
                            .width(300.dp)
                            .height(164.dp)
                            .background(
                                color = MaterialTheme.colors.background,
                                shape = RoundedCornerShape(16.dp),
                            ),
                    ) {
                        val keyboard = LocalSoftwareKeyboardController.current

                        Column(
                            modifier = Modifier.padding(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // With the 16dp padding, content starts 40dp below the card's top. The
                            // header ends 36dp below that edge, so the title clears it by 4dp.
                            Spacer(modifier = Modifier.height(16.dp + 8.dp))

                            // An empty default title still takes a Text slot, even though it shows
                            // nothing.
                            Text(
                                text = title.uppercase(),
                                style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
                            )

                            // A null or empty desc skips both the spacer and the text, so the
                            // buttons follow the title directly.
                            if (!desc.isNullOrEmpty()) {
                                Spacer(modifier = Modifier.height(8.dp))
                                Text(
                                    text = desc,
                                    style = TextStyle(fontSize = 14.sp),
                                )
                            }

                            // Each button that is present takes weight 1f. Two buttons split the
                            // width evenly around the 8dp spacer. A single button fills the width
                            // left after that spacer.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                verticalAlignment = Alignment.Top,
                            ) {
                                if (!cancelButtonText.isNullOrEmpty()) {
                                    // Cancel sits on the left. A null or empty cancelButtonText
                                    // leaves it out.
                                    DialogButton(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .weight(1f),
                                        text = cancelButtonText,
                                        onClick = {
                                            keyboard?.hide()
                                            onCancelButton.invoke()
                                        },
                                    )
                                }
                                // This spacer is added even when one or both buttons are missing.
                                Spacer(modifier = Modifier.width(8.dp))
                                // OK sits on the right. The keyboard controller may be null, so
                                // the safe call skips hiding it before the callback.
                                if (!okButtonText.isNullOrEmpty()) {
                                    DialogButton(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .weight(1f),
                                        text = okButtonText,
                                        onClick = {
                                            keyboard?.hide()
                                            onOkButton.invoke()
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
                // The 5dp white circular border outlines the 72dp header against the card and the
                // backdrop.
                DialogHeader(
                    modifier = Modifier
                        .size(72.dp)
                        .align(Alignment.TopCenter)
                        .border(BorderStroke(5.dp, Color.White), CircleShape),
                    icon = getIcon(customDialogType),
                )
            }
        }
    }
}

/**
 * Used as an expression without an else branch, the when must cover every ComposeDialogType.
 * Adding a new type will not compile until it is mapped to a raw resource here.
 */
fun getIcon(customDialogType: ComposeDialogType): Int =
    when (customDialogType) {
        ComposeDialogType.Error -> R.raw.error
        ComposeDialogType.Success -> R.raw.success
        ComposeDialogType.Info -> R.raw.info
    }
