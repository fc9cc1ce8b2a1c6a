/*
 * Shows a modal dialog that asks for one text value, checks that it is not blank and hands it to
 * the caller. The entered text, the error message and the error flag live in remembered state
 * inside the composable. The keyboard Done action and the Search button run the same check, so
 * either one shows an inline error or hides the keyboard and passes the text to onYesButton.
 * Cancel hides the keyboard and calls onCancelButton, while back presses and outside taps go to
 * onDismiss.
 */
package com.garrobex.stratuscheckin.presentation.custom_prompt.ui

import androidx.compose.foundation.background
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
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
import androidx.hilt.navigation.compose.hiltViewModel
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.common.DialogTitle
import com.garrobex.stratuscheckin.presentation.components.DialogButton
import com.garrobex.stratuscheckin.presentation.components.DialogHeader
import com.garrobex.stratuscheckin.presentation.main.screens.OutlinedTextField

/**
 * The dialog never removes itself, so it stays on screen after any callback until the caller stops
 * composing it.
 */
@Composable
fun AdditionalScanDialog(
    viewModel: AdditionalScanViewModel = hiltViewModel(),
    title: String,
    onDismiss: () -> Unit, // Dismisses the dialog
    onYesButton: (order: String) -> Unit, // Continue processing with the entered value
    onCancelButton: () -> Unit // User has cancelled scanning additional items
) {
    // Gates the focus request below; it starts true and keeps its value across recompositions.
    val shouldShowSoftKeyboard = remember { mutableStateOf(true) }
    // Shared by the text field's modifier and the LaunchedEffect; requestFocus only works once the
    // field has been attached to it.
    val additionalScanFocus = remember { FocusRequester() }

    // TextFieldValue also carries the cursor and selection, but only its text is read when the
    // value is submitted.
    val order = remember { mutableStateOf(TextFieldValue("")) }
    // Shown as the field's supporting text; it is cleared only by a successful submit, not by
    // typing, so an error message stays until then.
    var orderMsg by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }

    // A back press or an outside tap calls onDismiss instead of onCancelButton, so this path does
    // not hide the keyboard itself.
    Dialog(onDismissRequest = onDismiss) {
        // The Box stacks the card column and the header icon, so the icon can overlap the card.
        Box(
            modifier = Modifier
                .width(300.dp)
                .wrapContentHeight()
        ) {
            Column(
                modifier = Modifier
                    .width(300.dp)
                    .wrapContentHeight()
            ) {
                // The header is 72dp tall and pinned to the top, so starting the card 36dp down
                // leaves half the icon over the card's top edge.
                Spacer(modifier = Modifier.height(36.dp))
                Box(
                    modifier = Modifier
                        .width(300.dp)
                        .wrapContentHeight()
                        .background(
                            MaterialTheme.colors.background,
                            RoundedCornerShape(16.dp)
                        )
                ) {
                    Column(
                        modifier = Modifier
                            .padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The card's 16dp padding plus this 24dp gives 40dp, enough to keep the
                        // title below the 36dp of icon that hangs into the card.
                        Spacer(modifier = Modifier.height(24.dp))
                        DialogTitle(title = title)
                        val keyboardController = LocalSoftwareKeyboardController.current
                        // Focus the input field and bring up the soft keyboard when the dialog opens
                        LaunchedEffect(additionalScanFocus) {
                            // The effect is keyed on a remembered FocusRequester, so it runs when
                            // the dialog first composes, not on every recomposition; a null
                            // keyboard controller simply skips showing.
                            if (shouldShowSoftKeyboard.value) {
                                additionalScanFocus.requestFocus()
                                keyboardController?.show()
                            }
                        }

                        // The "#" prefix is only drawn and never becomes part of the submitted
                        // text.
                        OutlinedTextField(
                            value = order.value,
                            onValueChange = { order.value = it },
                            modifier = Modifier.focusRequester(additionalScanFocus),
                            placeholder = { Text(text = "Enter value") },
                            trailingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
                            prefix = { Text(text = "#") },
                            supportingText = { Text(text = orderMsg) },
                            isError = isError,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = {
                                    if (order.value.text.isBlank()) {
                                        // isBlank also rejects text made only of whitespace, for
                                        // example "   ".
                                        orderMsg = "Value can not be empty"
                                        isError = true
                                    } else {
                                        orderMsg = ""
                                        isError = false
                                        keyboardController?.hide()
                                        // The text is passed untrimmed, so an input of " 42 "
                                        // reaches the caller as " 42 ".
                                        onYesButton(order.value.text)
                                    }
                                }
                            )
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // Cancel skips validation, so it works even while the field shows an
                            // error.
                            DialogButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f), // take up 1/2 of the row's width
                                text = "Cancel",
                                onClick = {
                                    keyboardController?.hide()
                                    onCancelButton()
                                }
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            DialogButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f), // take up 1/2 of the row's width
                                text = "Search",
                                onClick = {
                                    if (order.value.text.isBlank()) {
                                        orderMsg = "Value can not be empty"
                                        isError = true
                                    } else {
                                        orderMsg = ""
                                        isError = false
                                        keyboardController?.hide()
                                        onYesButton(order.value.text)
                                    }
                                }
                            )
                        }
                    }
                }
            }
            // Placed after the column so the Box draws it on top of the card.
            DialogHeader(
                modifier = Modifier
                    .size(72.dp)
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(15.dp))
                    .background(androidx.compose.material3.MaterialTheme.colorScheme.background)
                    .padding(5.dp),
                icon = R.raw.info
            )
        }
    }
}
