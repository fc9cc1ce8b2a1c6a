/*
 * Shows a modal dialog that asks for one free-text value and passes it to the caller only when it
 * is non-empty. The typed text, an error message and an error flag live in remembered state. The
 * keyboard's Done action and the Ok button run the same check: either "Value is required" appears
 * under the field, or the keyboard is hidden and the text goes to onYesButton. Cancel hides the
 * keyboard and calls onCancelButton, and a dismiss request calls onDismiss. An icon header is
 * drawn so that it overlaps the top edge of the card.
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

/**
 * Nothing here closes the dialog itself. Each callback leaves that to the caller, so the dialog
 * stays on screen until the caller stops composing it.
 */
@Composable
fun AdditionalScanNoDBLookupDialog(
    title: String,
    onDismiss: () -> Unit,
    onYesButton: (String) -> Unit,
    onCancelButton: () -> Unit
) {
    // Read only once, by the focus effect below. While it is true, the dialog opens with the field
    // focused and the keyboard requested.
    val showKeyboard = remember {
        mutableStateOf(true)
    }
    val focusRequester = remember { FocusRequester() }
    // TextFieldValue keeps the cursor and selection along with the text. It starts empty, so
    // pressing Ok before typing shows the required-value error.
    val text = remember { mutableStateOf(TextFieldValue("")) }
    // errorMsg and isError change only together, inside the two submit checks. Typing does not
    // clear them; they stay set until the next successful submit.
    var errorMsg by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }

    // A back press or an outside tap reaches onDismiss directly, without running the empty-value
    // check.
    Dialog(onDismissRequest = { onDismiss() }) {
        // This Box stacks the card column and the header, and the header is composed last so it
        // draws on top.
        Box(
            modifier = Modifier
                .width(300.dp)
                .wrapContentHeight()
        ) {
            Column(
                modifier = Modifier
                    .width(300.dp)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header is 72 dp tall and centered at the top, so this 36 dp gap lets it
                // overhang the card by half its height (72 / 2 = 36).
                Spacer(modifier = Modifier.height(36.dp))
                Box(
                    modifier = Modifier
                        .width(300.dp)
                        .wrapContentHeight()
                        .background(
                            MaterialTheme.colors.background, RoundedCornerShape(16.dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The card's 16 dp padding plus this 24 dp spacer gives 40 dp above the
                        // title. That clears the 36 dp of header that reaches into the card.
                        Spacer(
                            modifier = Modifier
                                .height(24.dp)
                        )
                        DialogTitle(title)

                        // The controller may be null when no software keyboard is available, which
                        // is why every use below is a safe call.
                        val keyboard = LocalSoftwareKeyboardController.current

                        // Focus the input and bring up the keyboard when the dialog opens
                        LaunchedEffect(focusRequester) {
                            // The key is the remembered focusRequester, so this runs once when the
                            // dialog enters composition, not on every recomposition. Effects run
                            // after composition, so the field's focusRequester modifier is already
                            // attached when focus is requested.
                            if (showKeyboard.value) {
                                focusRequester.requestFocus()
                                keyboard?.show()
                            }
                        }

                        // Supporting text shows errorMsg, which is blank until a submit finds the
                        // field empty.
                        OutlinedTextField(
                            value = text.value,
                            onValueChange = { text.value = it },
                            modifier = Modifier.focusRequester(focusRequester),
                            placeholder = { },
                            trailingIcon = { },
                            prefix = { },
                            supportingText = {
                                Text(text = errorMsg)
                            },
                            isError = isError,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = {
                                    if (text.value.text.isEmpty()) {
                                        // Only an empty string fails. A value of two spaces has
                                        // length 2, so it passes and is sent as is, without
                                        // trimming.
                                        errorMsg = "Value is required"
                                        isError = true
                                    } else {
                                        errorMsg = ""
                                        isError = false
                                        // The keyboard is hidden before onYesButton runs, so it is
                                        // already dismissed whatever the callback does next.
                                        keyboard?.hide()
                                        onYesButton(text.value.text)
                                    }
                                }
                            )
                        )

                        Spacer(
                            modifier = Modifier
                                .height(8.dp)
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Both buttons have weight 1f and share the row equally. The 300 dp
                            // card minus 32 dp of padding leaves 268 dp; minus the 8 dp gap that
                            // is 260 dp, so each button is 130 dp wide.
                            DialogButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                onClick = {
                                    keyboard?.hide()
                                    onCancelButton()
                                },
                                text = "Cancel"
                            )
                            Spacer(
                                modifier = Modifier.width(8.dp)
                            )
                            DialogButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                onClick = {
                                    if (text.value.text.isEmpty()) {
                                        // This duplicates the Done-action check above, so any
                                        // change to the validation rule or the message must be
                                        // made in both places.
                                        errorMsg = "Value is required"
                                        isError = true
                                    } else {
                                        errorMsg = ""
                                        isError = false
                                        keyboard?.hide()
                                        onYesButton(text.value.text)
                                    }
                                },
                                text = "Ok"
                            )
                        }
                    }
                }
            }
            // The header clips to a 15 dp rounded square and fills it with the Material 3 scheme's
            // background. The card itself uses the older Material theme's background color.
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
