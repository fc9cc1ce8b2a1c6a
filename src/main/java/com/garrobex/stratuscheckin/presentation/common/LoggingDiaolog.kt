/*
 * Shows a two-step modal for sending a log to support: a confirmation with Cancel and Yes, then a
 * note field with a Send button. The caller's isShowLogInfo flag alone picks the step. Yes only
 * reports true through onShowLoginfo, so the caller must flip that flag for the note step to
 * appear. Send hides the soft keyboard, hands the note to onSendLog and then calls onDismiss. A
 * 72dp header image sits over the top edge of a rounded card.
 */
package com.garrobex.stratuscheckin.presentation.common

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.components.DialogButton
import com.garrobex.stratuscheckin.presentation.components.DialogHeader
import com.garrobex.stratuscheckin.presentation.main.screens.OutlinedTextField

/**
 * onCancelButton and onShowLoginfo default to no-ops, so a caller that omits them gets buttons
 * that do nothing when pressed.
 */
@Composable
fun LoggingDialog(
    isShowLogInfo: Boolean,
    onDismiss: () -> Unit,
    onSendLog: (String) -> Unit,
    onCancelButton: () -> Unit = {},
    onShowLoginfo: (Boolean) -> Unit = {}
) {
    // Besides back press or outside taps, onDismiss is also invoked directly by Send.
    Dialog(onDismissRequest = onDismiss) {
        // Children of this Box stack in order, so DialogHeader, declared last, draws over the
        // card.
        Box(
            modifier = Modifier
                .width(300.dp)
                .wrapContentHeight(unbounded = true)
        ) {


            Column(
                modifier = Modifier
                    .width(300.dp)
                    .wrapContentHeight(unbounded = true)
            ) {

                // 36dp is half the 72dp header, so the header's centre line falls on the card's
                // top edge.
                Spacer(Modifier.height(36.dp))

                Box(
                    modifier = Modifier
                        .width(300.dp)
                        .wrapContentHeight(unbounded = true)
                        .background(
                            MaterialTheme.colors.background,
                            RoundedCornerShape(16.dp)
                        )
                ) {

                    // Read inside composition so the Send lambda can use it later; it may be null,
                    // hence the safe call.
                    val keyboard = LocalSoftwareKeyboardController.current

                    Column(
                        modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // Card content starts 36 + 16 + 24 = 76dp from the top, 4dp below the
                        // header's 72dp bottom.
                        Spacer(Modifier.height(24.dp))

                        if (!isShowLogInfo) {

                            DialogTitle("Do you want to send log file to support?")

                            Column(
                                modifier = Modifier,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {

                                    // Both buttons use weight(1f), so each gets half of (300 - 32
                                    // padding - 8 spacer) = 130dp.
                                    DialogButton(
                                        Modifier
                                            .fillMaxWidth()
                                            .weight(1f),
                                        "Cancel", onCancelButton
                                    )

                                    Spacer(Modifier.width(8.dp))

                                    // Yes neither closes the dialog nor switches the step itself.
                                    DialogButton(
                                        Modifier
                                            .fillMaxWidth()
                                            .weight(1f),
                                        "Yes", { onShowLoginfo(true) }
                                    )

                                }

                            }

                        } else {

                            // Remembered inside this branch, so the note is lost and restarts
                            // empty whenever the flag goes false or the dialog leaves composition.
                            val text = remember { mutableStateOf("") }

                            DialogTitle("Make a note")

                            OutlinedTextField(text.value, { value -> text.value = value }, singleLine = true)

                            Spacer(Modifier.width(8.dp))

                            DialogButton(
                                Modifier.fillMaxWidth(),
                                "Send", {
                                    keyboard?.hide()
                                    // The note is passed as typed, including an empty string.
                                    onSendLog(text.value)
                                    // Called after onSendLog, so the caller receives the note
                                    // before the dialog is dismissed.
                                    onDismiss()
                                }
                            )

                        }
                    }
                }
            }

            // Clipping before the background makes the fill follow the 15dp rounded corners.
            DialogHeader(
                Modifier
                    .size(72.dp)
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(15.dp))
                    .background(androidx.compose.material3.MaterialTheme.colorScheme.background)
                    .padding(5.dp), R.raw.write_text
            )

        }

    }


}
