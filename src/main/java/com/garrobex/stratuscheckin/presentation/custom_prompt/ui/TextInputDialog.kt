/*
 * Shows a modal dialog that collects one line of text and passes it to the caller, displaying any
 * exception the caller throws as an error under the field. Remembered state holds the field value,
 * the error text and the error flag. The Ok button and the keyboard Done action run the same
 * steps: hide the keyboard, call onYesButton with the current text, and on an exception store its
 * message and raise the error flag. When the dialog first composes, a LaunchedEffect focuses the
 * field and shows the soft keyboard, and an icon header is drawn overlapping the top of the card.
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
import androidx.compose.material3.MaterialTheme as MaterialTheme3
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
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

/**
 * Shows a dialog with a text input
 *
 * @param title the title
 * @param onDismiss is called when the user wants to dismiss the dialog
 * @param onYesButton is called when the user presses on the "Ok" button providing the submitted string
 * @param onCancelButton is called when the user presses the "Cancel" button
 */
@Composable
fun TextInputDialog(
    title: String,
    onDismiss: () -> Unit,
    onYesButton: (String) -> Unit,
    onCancelButton: () -> Unit
) {
    // Starts true and gates the focus request in the LaunchedEffect below; nothing in this
    // function sets it to false.
    val showKeyboard = remember { mutableStateOf(true) }
    val focusRequester = remember { FocusRequester() }
    // Holding a TextFieldValue rather than a plain String keeps the cursor and selection across
    // recompositions; it starts empty with the cursor at offset 0.
    val text = remember {
        mutableStateOf(
            TextFieldValue(
                text = "",
                selection = TextRange.Zero
            )
        )
    }
    // errorMsg and isError are set together, only when onYesButton throws; nothing here resets
    // them, so an error stays shown while the user edits, until the dialog leaves composition.
    val errorMsg = remember {
        mutableStateOf("")
    }
    val isError = remember { mutableStateOf(false) }

    // Outside taps and back presses go to onDismiss, which is separate from onCancelButton, so the
    // caller can treat the two differently.
    Dialog(
        onDismissRequest = { onDismiss() },
    ) {
        // Stacks the card column and the DialogHeader; the header is aligned TopCenter and drawn
        // after the column, so it sits on top of the 36dp spacer and the card's upper edge.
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
                // Gives space for the icon
                Spacer(modifier = Modifier.height(36.dp))
                Box(
                    modifier = Modifier
                        .width(300.dp)
                        .wrapContentHeight()
                        .background(
                            color = MaterialTheme.colors.background,
                            shape = RoundedCornerShape(size = 16.dp)
                        )
                ) {
                    // With a 72dp icon starting at the top, the card begins at 36dp, so the icon
                    // reaches 36dp into it; 16dp padding plus the 24dp spacer puts the title at
                    // 40dp, just below the icon.
                    Column(
                        modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Gives space so that the text doesn't go up to the icon
                        Spacer(modifier = Modifier.height(24.dp))

                        DialogTitle(title)

                        // Can be null when no soft keyboard controller is available, hence the
                        // safe calls on it below.
                        val keyboardController = LocalSoftwareKeyboardController.current

                        // Focuses the input and opens the keyboard when the dialog appears
                        LaunchedEffect(focusRequester) {
                            // The key is a remembered FocusRequester, so the effect runs once on
                            // entry; effects run after composition, so the field's focusRequester
                            // modifier is already attached when requestFocus is called.
                            if (showKeyboard.value) {
                                focusRequester.requestFocus()
                                keyboardController?.show()
                            }
                        }
                        // onValueChange is remembered so the same lambda instance is passed on
                        // each recomposition.
                        OutlinedTextField(
                            value = text.value,
                            onValueChange = remember {
                                { newValue: TextFieldValue -> text.value = newValue }
                            },
                            modifier = Modifier.focusRequester(focusRequester),
                            isError = isError.value,
                            errorMessage = { Text(text = errorMsg.value) },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(onDone = remember(
                                keyboardController,
                                onYesButton
                            ) {
                                {
                                    // The keyboard is hidden before the callback runs. If
                                    // onYesButton throws, its message (or "" if it has none) is
                                    // shown as the error. The dialog itself never closes here; it
                                    // stays up for as long as the caller keeps composing it.
                                    keyboardController?.hide()
                                    try {
                                        // text is a State captured by reference, so the value read
                                        // is the one current when Done is pressed; that is why
                                        // text need not be a remember key.
                                        onYesButton(text.value.text)
                                    } catch (e: Exception) {
                                        errorMsg.value = e.message ?: ""
                                        isError.value = true
                                    }
                                }
                            }),
                        )
                        Spacer(modifier = Modifier.height(8.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {

                            // Keyed on the controller and the callback so the lambda is rebuilt
                            // only when either of them changes.
                            val cancelClick = remember(keyboardController, onCancelButton) {
                                {
                                    keyboardController?.hide()
                                    onCancelButton()
                                }
                            }
                            // Both buttons take weight 1f, so they split the row width equally
                            // after the 8dp spacer.
                            DialogButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                text = "Cancel",
                                onClick = cancelClick
                            )

                            Spacer(modifier = Modifier.width(8.dp))

                            // Repeats the Done action's steps exactly, so a change to submission
                            // or error handling must be made in both places.
                            val okClick = remember(onYesButton, keyboardController) {
                                {
                                    keyboardController?.hide()
                                    try {
                                        onYesButton(text.value.text)
                                    } catch (e: Exception) {
                                        errorMsg.value = e.message ?: ""
                                        isError.value = true
                                    }
                                }
                            }

                            DialogButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                text = "Ok",
                                onClick = okClick
                            )
                        }
                    }
                }
            }

            // Display the icon
            DialogHeader(
                modifier = Modifier
                    .size(72.dp)
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(15.dp))
                    .background(MaterialTheme3.colorScheme.background)
                    .padding(5.dp),
                icon = R.raw.info
            )
        }
    }
}
