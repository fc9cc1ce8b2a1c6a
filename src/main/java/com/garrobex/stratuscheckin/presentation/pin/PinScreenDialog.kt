/*
 * Shows a PIN entry dialog whose body follows the state flow of a view model, and defines the
 * one-character fields that make up a five-digit code. DialogBoxPin collects that state and picks
 * the card body: a success message that calls onPinSuccess after a second, an error banner, or the
 * prompt with a PIN field whose finished code goes to checkPin. getIcon picks the header animation
 * from the same state. Each OtpChar holds one character. PinField chains five of them through
 * focus requesters and a shared five-slot list, and reports the joined code once the last field is
 * filled and every slot is set.
 */
package com.garrobex.stratuscheckin.presentation.pin

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.components.DialogHeader
import com.garrobex.stratuscheckin.presentation.events.ui.PinField
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

val GreenButton = Color(0xFF00914B)

@Composable
fun DialogBoxPin(
    pinViewModel: PinCodeViewModel = hiltViewModel(),
    cornerRadius: Dp = 16.dp,
    paddingStart: Dp = 16.dp,
    paddingEnd: Dp = 16.dp,
    paddingTop: Dp = 32.dp,
    onBackPressed: () -> Unit,
    onPinSuccess: () -> Unit,
) {
    // Collecting here recomposes the dialog on every new PinSate, so each branch below reflects
    // the latest value, starting from the flow's current value.
    val state by pinViewModel.pinState.collectAsState()
    val isLayoutVisible = state.isMainViewVisible
    val isLoading = state.isLoading
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    Box(
        modifier = Modifier
            .width(300.dp)
            .height(400.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .width(300.dp)
                .height(300.dp)
        ) {
            // This 36 dp spacer pushes the card down so that the 72 dp header at the top centre of
            // the outer box overlaps it by half: the header spans 0 to 72 dp and the card starts
            // at 36 dp.
            Spacer(modifier = Modifier
                .height(36.dp))
            // The whole card scales in and out with isMainViewVisible, while the header, drawn
            // outside this block, stays visible either way.
            androidx.compose.animation.AnimatedVisibility(
                visible = isLayoutVisible,
                enter = androidx.compose.animation.scaleIn(),
                exit = androidx.compose.animation.scaleOut()
            ) {
                Box(
                    modifier = Modifier
                        .width(300.dp)
                        .height(220.dp)
                        .background(MaterialTheme.colors.background, shape = RoundedCornerShape(16.dp)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Cancel,
                                contentDescription = "",
                                modifier = Modifier
                                    .width(30.dp)
                                    .height(30.dp)
                                    .clickable {
                                        onBackPressed()
                                    } ,
                                tint = MaterialTheme.colors.onSurface,
                            )
                        }
                        // Branches are checked in order, so success wins over an error, and the
                        // prompt appears only when neither is set.
                        if (state.isSuccess) {
                            androidx.compose.animation.AnimatedVisibility(state.isSuccess) {
                                PinSuccess(mesID = R.string.pin_success, onStartSync = onPinSuccess)
                            }
                        } else if (state.pinError != null) {
                            androidx.compose.animation.AnimatedVisibility(state.pinError != null) {
                                // Any non-null error takes this branch, even an empty string,
                                // which then shows as empty text; the back lambda passed here
                                // hides the soft keyboard before calling onBackPressed.
                                Error(
                                    errorMsg = state.pinError ?: "",
                                    state = state,
                                    onBackPressed = {
                                        keyboardController?.hide()
                                        onBackPressed()
                                    }
                                )
                            }
                        } else {
                            Spacer(modifier = Modifier.height(24.dp))
                            Text(
                                text = stringResource(id = R.string.pin),
                                style = TextStyle(
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold
                                ),
                            )
                            val keyboard = LocalSoftwareKeyboardController.current
                            // Once the code is complete, the keyboard is hidden first and then the
                            // code is passed to the view model's checkPin.
                            PinField(Modifier, false) {
                                keyboard?.hide()
                                pinViewModel.checkPin(it)
                            }
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = stringResource(id = R.string.please_enter_pin),
                                style = TextStyle(fontSize = 14.sp)
                            )
                        }
                    }
                }
            }
        }
        // Declared after the column, so the Box draws it on top of the card; its icon comes from
        // getIcon and so changes with loading, success and error.
        DialogHeader(
            modifier = Modifier
                .size(72.dp)
                .align(Alignment.TopCenter)
                .clip(shape = RoundedCornerShape(10.dp))
                .background(color = androidx.compose.material3.MaterialTheme.colorScheme.background)
                .padding(5.dp),
            getIcon(state))
    }
}

/**
 * Checked in order: loading beats success, and success beats error, so a state with isLoading set
 * and an error shows the progress animation. An empty error string counts as no error here and
 * gives the default icon.
 */
private fun getIcon(state: PinSate) = if (state.isLoading) {
    R.raw.progress
} else if (state.isSuccess) {
    R.raw.success
}else if (state.pinError.isNullOrEmpty().not()) {
    R.raw.error
} else {
    R.raw.email_ckeck
}

@ExperimentalComposeUiApi
@Composable
fun OtpChar(
    modifier: Modifier = Modifier,
    index:Int =0,
    onText: (String) -> Unit,
    onClearFocus: Boolean,
    onEnd: () -> Unit = {}
) {
    //region variable
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    //region show keyboard
    if(onClearFocus){
        // This sits in the composable body, so it repeats on each recomposition: while
        // onClearFocus is true every pass clears focus and hides the keyboard, otherwise every
        // pass asks the keyboard to show.
        focusManager.clearFocus()
        keyboardController?.hide()
    } else {
        keyboardController?.show()
    }
    // Matches any string without a tab character, including the empty one; apart from the length
    // limit, this is the only check on what a field accepts.
    val pattern = remember { Regex("^[^\\t]*\$") }
    // Each OtpChar keeps its own remembered text, so the character survives recomposition but is
    // lost if the field leaves the composition.
    var text by remember { mutableStateOf("") }
    val maxChar = 1
    //endregion
    //region auto focus next
    LaunchedEffect(key1 = text, block = {
        if(text.isNotEmpty()){
            // The effect is keyed on text, so it runs again after each change: typing a character
            // moves focus to the next field, while clearing the field does nothing here.
            focusManager.moveFocus(FocusDirection.Next)
        }
    })
    //endregion

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        //region text field
        TextField(
            modifier = modifier
                .width(50.dp)
                .onKeyEvent {
                    // The handler returns false for every key, so no event is consumed and the
                    // text field still processes Tab and Backspace after focus has moved.
                    if (it.key==Key.Tab){
                        focusManager.moveFocus(FocusDirection.Next)
                    }
                    if (text.isEmpty() && it.key==Key.Backspace){
                        // Backspace on a field that is already empty jumps back, so the user can
                        // delete across fields: after clearing the third field, a second Backspace
                        // moves to the second.
                        focusManager.moveFocus(FocusDirection.Previous)
                    }
                    false
                },
            value = text,
            onValueChange = {
                if (it.length<=maxChar) {
                    // Input longer than one character, such as a paste of "12", is dropped whole
                    // and text stays as it was. An empty value is always taken so that deletion
                    // works, and a single character is taken only when it has no tab.
                    if (it.isNotEmpty()) {
                        if(pattern.matches(it)) {
                            onText(it)
                            text = it
                        }
                    } else {
                        // Deleting reports an empty string, so in PinField the matching slot of
                        // result goes back to empty.
                        onText(it)
                        text = it
                    }
                }
                // the field with index 5 is the last digit and finishes the entry
                if(index==5 && it.length==maxChar && pattern.matches(it)){
                    // This runs only when the last field receives an accepted character.
                    onEnd()
                }
            },
            textStyle = MaterialTheme.typography.h2.copy(
                fontSize = 26.sp,
                textAlign = TextAlign.Center
            ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
        //endregion
        Divider(
            modifier = Modifier
                .width(28.dp)
                .padding(bottom = 2.dp)
                .offset(y = (-10).dp),
            color = MaterialTheme.colors.onBackground,
            thickness = 2.dp,
            startIndent = 0.dp,
        )
    }
}

@ExperimentalComposeUiApi
@Composable
fun PinField(
    modifier: Modifier,
    focusManager: FocusManager,
    onClearFocus: Boolean,
    onEnd: (code:String) -> Unit
) {
    // Asks for the soft keyboard on every composition of this row.
    var keyboardController = LocalSoftwareKeyboardController.current
    keyboardController?.show()
    // The five requesters are destructured from one createRefs call, one per field, and the
    // focusProperties below link them into a chain.
    val (item1, item2, item3, item4, item5) = FocusRequester.createRefs()
    // Each field stores its character at its own position. For example,
    // typing 1 through 5 across the fields gives "12345".
    val result = remember { mutableStateListOf("", "", "", "", "") }
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        OtpChar(
            modifier = modifier
                .focusRequester(item1)
                .focusProperties {
                    next = item2
                    // Previous points to this same field, so Backspace on the empty first field
                    // keeps focus here.
                    previous = item1
                },
            onText = { result[0] = it },
            onClearFocus = onClearFocus
        )
        OtpChar(
            modifier = Modifier
                .focusRequester(item2)
                .focusProperties {
                    next = item3
                    previous = item1
                },
            onText = { result[1] = it },
            onClearFocus = onClearFocus
        )
        OtpChar(
            modifier = Modifier
                .focusRequester(item3)
                .focusProperties {
                    next = item4
                    previous = item2
                },
            onText = { result[2] = it },
            onClearFocus = onClearFocus
        )
        OtpChar(
            modifier = Modifier
                .focusRequester(item4)
                .focusProperties {
                    next = item5
                    previous = item3
                },
            onText = { result[3] = it },
            onClearFocus = onClearFocus
        )
        // Only this field gets index 5, the value OtpChar checks before calling onEnd. Its onEnd
        // passes the code up only when all five slots are filled, so finishing on the last field
        // while the second is still empty sends nothing.
        OtpChar(
            modifier = Modifier
                .focusRequester(item5)
                .focusProperties {
                    previous = item4
                    // Next points back to itself, so the automatic move after the fifth character
                    // keeps focus on the last field.
                    next = item5
                },
            index = 5,
            onText = { result[4] = it },
            onClearFocus = onClearFocus,
            onEnd = { if (result.all { it.isNotEmpty() }) onEnd(result.joinToString("")) }
        )
    }
}

//region animation

@Composable
fun rotateComposablePin(): Float {
    val infiniteTransition = rememberInfiniteTransition()
    // The value climbs linearly from 0 to 360 over 1500 ms and then restarts at 0, for example
    // about 180 at 750 ms; each caller gets its own remembered transition.
    val twinCircleAnimation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            tween(1500, easing = LinearEasing),
            RepeatMode.Restart
        )
    )
    return twinCircleAnimation
}

fun ButtonState.getOppositeState(): ButtonState {
    // A when used as an expression must be exhaustive, so adding a constant to ButtonState stops
    // this from compiling until that constant is given an opposite.
    return when(this) {
        ButtonState.TEXT -> ButtonState.ICON
        ButtonState.ICON -> ButtonState.TEXT
    }
}

@Composable
fun Error(errorMsg: String, state: PinSate, onBackPressed: () -> Unit){
    // The background is red whenever pinError is set. DialogBoxPin shows this box only in that
    // case, so there it is always red, with 40 dp of space above.
    Box(
        modifier = Modifier
            .padding(top = 40.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (state.pinError == null) MaterialTheme.colors.background else Color.Red),
        contentAlignment = Alignment.Center
    ){
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The message is shown exactly as passed in, with the large h2 style and 16 dp of
            // padding on every side.
            Text(
                text = errorMsg,
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.h2
            )
        }
    }
}

@Composable
fun PinSuccess(mesID: Int, onStartSync: () -> Unit){
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ){
        Text(
            text = stringResource(id = mesID),
            style = MaterialTheme.typography.h2
        )
        // Launched once, not on every recomposition; cancelled when PinSuccess leaves the
        // composition, which also drops a pending delayed callback.
        LaunchedEffect(Unit) {
            // The 1000 ms delay keeps the success text on screen for one second before onStartSync
            // runs.
            delay(1000)
            onStartSync()
        }
    }

}
