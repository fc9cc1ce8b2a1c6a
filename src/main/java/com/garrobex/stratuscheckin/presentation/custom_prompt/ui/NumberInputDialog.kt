/*
 * Shows a modal dialog that asks the user for a value on a number keyboard and hands the typed
 * text back to the caller. The input and its error flag live in remembered state inside the
 * dialog. The IME Done key and the Ok button run the same check: empty text shows a "Value
 * Required..." error, and any other text hides the keyboard and goes to onYesButton. Any edit
 * clears the error again. The dialog never closes itself, so the caller must stop composing it
 * from onYesButton, onCancelButton or onDismiss.
 */
package com.garrobex.stratuscheckin.presentation.custom_prompt.ui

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
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.common.DialogTitle
import com.garrobex.stratuscheckin.presentation.components.DialogButton
import com.garrobex.stratuscheckin.presentation.components.DialogHeader
import com.garrobex.stratuscheckin.presentation.main.screens.OutlinedTextField

@Composable
fun NumberInputDialog(
    title: String,
    onDismiss: () -> Unit,
    onYesButton: (String) -> Unit,
    onCancelButton: () -> Unit,
) {
    val showKeyboard = remember { mutableStateOf(true) }
    // The FocusRequester is remembered so that the same instance stays attached to the text field
    // across recompositions, and the LaunchedEffect below can target it.
    val focusRequester = remember { FocusRequester() }

    // The value is kept as a TextFieldValue, not a String, so cursor and selection survive
    // recomposition. Only its text is ever checked or returned.
    val text = remember { mutableStateOf(TextFieldValue("")) }
    var errorMsg by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }

    // A back press or a tap outside goes to onDismiss, which is separate from the Cancel path and
    // does not hide the keyboard here.
    Dialog(
        onDismissRequest = { onDismiss() },
    ) {
        // The outer Box stacks the card and the header icon, so the icon declared last is drawn
        // over the card's top edge.
        Box(
            modifier = Modifier
                .width(300.dp)
                .wrapContentHeight(),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                modifier = Modifier
                    .width(300.dp)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // This 36dp gap is half of the 72dp header, so the header's lower half overlaps
                // the top of the card.
                Spacer(modifier = Modifier.height(36.dp))

                Box(
                    modifier = Modifier
                        .width(300.dp)
                        .wrapContentHeight()
                        .background(
                            color = MaterialTheme.colors.background, shape = RoundedCornerShape(size = 16.dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The 16dp padding plus this 24dp gives 40dp above the title. That clears
                        // the 36dp the header reaches into the card, with 4dp to spare.
                        Spacer(modifier = Modifier.height(24.dp))


                        DialogTitle(
                            title = title
                        )

                        // The controller can be null when no software keyboard is available, which
                        // is why every use below is a safe call.
                        val keyboardController = LocalSoftwareKeyboardController.current

                        // Focus the input and bring up the keyboard when the dialog opens
                        LaunchedEffect(focusRequester) {
                            if (showKeyboard.value) {
                                focusRequester.requestFocus()
                                keyboardController?.show()
                            }
                        }

                        // Every edit clears the error, so a "Value Required..." message disappears
                        // as soon as the user types.
                        OutlinedTextField(value = text.value,
                            onValueChange = { newText ->
                                text.value = newText
                                isError = false
                                errorMsg = ""
                            },
                            modifier = Modifier
                                .focusRequester(focusRequester),
                            label = { },
                            placeholder = { },
                            isError = isError,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = {
                                    if (text.value.text.isEmpty()) {
                                        // Empty input is rejected here, and the error text appears
                                        // through supportingText.
                                        isError = true
                                        errorMsg = "Value Required..."
                                    } else {
                                        if (!isError) {
                                            keyboardController?.hide()
                                            // The raw text is passed on unparsed.
                                            // KeyboardType.Number only picks the keyboard layout
                                            // and does not restrict what the field accepts.
                                            onYesButton.invoke(text.value.text)
                                        }
                                    }
                                }
                            ),
                            supportingText = {
                                Text(
                                    text = errorMsg,
                                    color = MaterialTheme.colors.error
                                )
                            })

                        Spacer(modifier = Modifier.height(8.dp))

                        // With 16dp padding inside a 300dp card, the row is 268dp wide. After the
                        // 8dp spacer, each weighted button gets (268 − 8) / 2 = 130dp.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            DialogButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                text = "Cancel"
                            ) {
                                // The keyboard is hidden before the callback, while this dialog is
                                // still composed and the controller still applies.
                                keyboardController?.hide()
                                onCancelButton.invoke()
                            }
                            Spacer(modifier = Modifier.width(8.dp))
                            DialogButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                text = "Ok"
                            ) {
                                // This repeats the Done-key check so both confirm paths behave the
                                // same.
                                if (text.value.text.isEmpty()) {
                                    isError = true
                                    errorMsg = "Value Required..."
                                } else {
                                    if (!isError) {
                                        keyboardController?.hide()
                                        onYesButton.invoke(text.value.text)
                                    }
                                }
                            }

                        }
                    }
                }
            }

            // The header is aligned TopCenter in the outer Box and declared after the Column, so
            // its 72dp icon sits centred over the card's top edge.
            DialogHeader(
                modifier = Modifier
                    .size(72.dp)
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(15.dp))
                    .background(color = androidx.compose.material3.MaterialTheme.colorScheme.background)
                    .padding(5.dp),
                icon = R.raw.info
            )
        }
    }
}
