/*
 * Shows a dialog that asks for one line of text, checks it is not blank, and hands it to
 * onYesButton. The keyboard's Done action and the Ok button run the same check, Cancel calls
 * onCancelButton, and a back press or outside tap calls onDismiss. Remembered state holds the
 * typed value, the error text, the error flag and a one-shot flag for raising the keyboard. An
 * icon header is laid over the top edge of the card.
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
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.common.DialogTitle
import com.garrobex.stratuscheckin.presentation.components.DialogButton
import com.garrobex.stratuscheckin.presentation.components.DialogHeader
import com.garrobex.stratuscheckin.presentation.main.screens.OutlinedTextField
import androidx.compose.material3.MaterialTheme as MaterialTheme3

/**
 * The dialog keeps no visibility state of its own. It stays up while the caller keeps composing
 * it, so each callback is where the caller decides whether to close it.
 */
@Composable
fun RosterLookupDialog(
    title: String,
    onDismiss: () -> Unit,
    onYesButton: (String) -> Unit,
    onCancelButton: () -> Unit
) {
    // Set to false after the first focus request. The focus-and-show step then runs once per time
    // the dialog enters composition, even if the effect body runs again.
    val showKeyboard = remember { mutableStateOf (true) }
    val focusRequester =  remember { FocusRequester() }
    // Starts with no text, so pressing Ok right after opening shows the required-value error.
    val textFieldValue = remember { mutableStateOf(TextFieldValue("")) }
    var errorMessage by remember { mutableStateOf("")  }
    // Set and cleared together with errorMessage, only on a submit attempt. Typing after an error
    // leaves the error showing until the next Done or Ok.
    var isError     by remember { mutableStateOf(false)  }
    
    // A back press or outside tap goes to onDismiss, not onCancelButton, so callers can treat the
    // two differently.
    Dialog(onDismissRequest = { onDismiss() }) {
        Box(
            modifier = Modifier.width(300.dp).wrapContentHeight()
        ) {
            // The 36dp spacer pushes the card down by half the 72dp header height (72 / 2 = 36).
            // The top-centred header then straddles the card's top edge.
            Column(modifier = Modifier.width(300.dp).wrapContentHeight()) {
                Spacer(modifier = Modifier.height(36.dp))
                Box(
                    modifier = Modifier.width(300.dp).wrapContentHeight().background(
                        MaterialTheme.colors.background,
                        shape = RoundedCornerShape(16.dp)
                    )
                ) {
                    Column(modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        Spacer(modifier = Modifier.height(24.dp))
                        DialogTitle(title)
                        // May be null when no software keyboard controller is available, hence the
                        // safe calls on show and hide.
                        val softKB = LocalSoftwareKeyboardController.current
                        // Focus the field and bring up the keyboard once when the dialog opens
                        LaunchedEffect(focusRequester) {
                            if (showKeyboard.value) {
                                focusRequester.requestFocus()
                                softKB?.show()
                                showKeyboard.value = false
                            }
                        }
                        OutlinedTextField(
                            value = textFieldValue.value,
                            onValueChange = { textFieldValue.value = it },
                            modifier = Modifier.focusRequester(focusRequester),
                            trailingIcon = {},
                            prefix = {},
                            supportingText = { Text(text = errorMessage) },
                            isError = isError,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(onDone = {
                                softKB?.hide()
                                val entered = textFieldValue.value.text
                                if (entered.isBlank()) {
                                    // isBlank also rejects whitespace-only input such as "   ".
                                    // Non-blank input is passed on untrimmed, so " A1 " reaches
                                    // onYesButton with its spaces.
                                    errorMessage = "Value is required"
                                    isError = true
                                } else {
                                    errorMessage = ""
                                    isError = false
                                    onYesButton(entered)
                                }
                            })
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // Cancel only hides the keyboard and calls back. It leaves the typed
                            // text and any error state unchanged.
                            DialogButton(
                                modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        text = "Cancel",
                        onClick = {
                            softKB?.hide()
                            onCancelButton()
                        })
                    Spacer(modifier = Modifier.width(8.dp))
                    // Repeats the Done-action validation exactly, so any change to the rule or the
                    // message must be made in both places.
                    DialogButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        text = "Ok",
                        onClick = {
                            softKB?.hide()
                            val entered = textFieldValue.value.text
                            if (entered.isBlank()) {
                                errorMessage = "Value is required"
                                isError = true
                            } else {
                                errorMessage = ""
                                isError = false
                                onYesButton(entered)
                            }
                        }
                    )
                }
            }
        }
}
// Placed after the Column inside the same Box, so it is drawn on top of the card. The 5dp padding
// leaves a 62dp area for the icon, and the background comes from the Material3 color scheme while
// the card uses the Material color set.
DialogHeader(
    modifier = Modifier
        .size(72.dp)
        .align(Alignment.TopCenter)
        .clip(shape = RoundedCornerShape(15.dp))
        .background(MaterialTheme3.colorScheme.background)
        .padding(5.dp),
    icon = R.raw.info
)
}
}
}
