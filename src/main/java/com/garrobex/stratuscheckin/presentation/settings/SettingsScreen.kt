/*
 * Shows the settings screen and reacts to three view model flows: the geofence error, the stored
 * preferences and the screen state. When an error message arrives, a red bottom sheet slides up
 * and hides again after four seconds. When the state flag is set, a dialog lets the user pick the
 * start and end of the night-mode ignore window. Confirming the dialog writes both times back
 * through the view model and then clears the flag, so the dialog leaves composition on the next
 * state emission. The two bottom-sheet composables share one layout and expand themselves once
 * when they first enter composition.
 */
package com.garrobex.stratuscheckin.presentation.settings

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.hilt.navigation.compose.hiltViewModel
import com.garrobex.stratuscheckin.ui.theme.RedDark
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.Pair

/**
 * Hosts the top bar, the error sheet, the time dialog and the settings list, all driven by view
 * model state rather than local flags.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onNavigateUp: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // Catches the system back press so it calls onNavigateUp instead of the default back dispatch.
    BackHandler { onNavigateUp() }
    // Starting from null means no error sheet is shown until the flow emits a non-null message.
    val errorMessage by viewModel.geofenceError.collectAsState(initial = null)

    // With skipPartiallyExpanded set, expand() goes straight from Hidden to fully expanded, with
    // no half-open step.
    var bottomErrorSheetScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = SheetState(
            skipPartiallyExpanded = true,
            density = LocalDensity.current,
            initialValue = SheetValue.Hidden,
        )
    )
    var bottomSuccessSheetScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = SheetState(
            skipPartiallyExpanded = true,
            density = LocalDensity.current,
            initialValue = SheetValue.Hidden,
        )
    )
    val coroutineScope = rememberCoroutineScope()
    val preferences by viewModel.preferences.collectAsState()
    val context = LocalContext.current
    val columnState = rememberLazyListState()
    val state by viewModel.state.collectAsState()


    // The effect is keyed on the message, so each distinct new message restarts it and cancels any
    // hide still waiting. For example, a message shows the sheet and hides it 4000 ms later. The
    // same message emitted again leaves the key unchanged and does not show the sheet again.
    LaunchedEffect(errorMessage) {
        launch {
            if(errorMessage!=null) {
                bottomErrorSheetScaffoldState.bottomSheetState.expand()
                delay(4000)
                bottomErrorSheetScaffoldState.bottomSheetState.hide()
            }
        }
    }

    LaunchedEffect(Unit) {
    }

    Scaffold(
        topBar = {
            SettingsTopAppBar(
                onNavigateUp = onNavigateUp,
            )
        },
        bottomBar = {},
    ) { innerPadding ->

        if(errorMessage!=null )
            // The sheet is composed only while a message exists. Its own effect also calls expand
            // when it enters composition.
            ErrorBottomSheet(
                text= errorMessage ?: "Error geofence",
                state = bottomErrorSheetScaffoldState
            )


        // Both dialog callbacks clear the flag, so the dialog closes whether the user confirms or
        // dismisses.
        if (state.showSelectTime) {
            // The new time is a pair of pairs: first is the start (hour, minute), second is the
            // end. The start is saved before the end, then the flag is cleared.
            TimePickerWithDialog(
                startTime = preferences.startIgnoreTime,
                endTime = preferences.endIgnoreTime,
                onNewTime = { newTime ->
                    viewModel.updateGeofenceNightModeStartTime(startTime = newTime.first)
                    viewModel.updateGeofenceNightModeEndTime(endTime = newTime.second)
                    viewModel.showSelectTime(isShow = false)
                },
                onDismiss = {
                    viewModel.showSelectTime(isShow = false)
                },
            )
        }

        // The navigation-bar insets go to the list as content padding, while the scaffold padding
        // is applied through the modifier, so the two are kept apart.
        val contentPadding = WindowInsets.navigationBars.asPaddingValues()

        SettingItemList(
            columnState = columnState,
            innerPadding = contentPadding,
            modifier = Modifier.padding(innerPadding)
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("DefaultLocale")
@Composable
fun TimePickerWithDialog(
    startTime: Pair<Int,Int>,
    endTime: Pair<Int,Int>,
    onNewTime: (Pair<Pair<Int,Int>,Pair<Int,Int>>) -> Unit,
    onDismiss: () -> Unit
) {
    // These values only seed the picker states. The initial hour and minute are read when each
    // picker state is first remembered, so a preference change while the dialog is open does not
    // move the pickers.
    var selectedStartHour by remember { mutableIntStateOf(startTime.first) }
    var selectedStartMinute by remember { mutableIntStateOf(startTime.second) }
    var selectedEndHour by remember { mutableIntStateOf(endTime.first) }
    var selectedEndMinute by remember { mutableIntStateOf(endTime.second) }

    val startTimeState = rememberTimePickerState(
        initialHour = selectedStartHour,
        initialMinute = selectedStartMinute,
    )

    val endTimeState = rememberTimePickerState(
        initialHour = selectedEndHour,
        initialMinute = selectedEndMinute,
    )

    // Tapping outside or pressing back only calls onDismiss and saves nothing.
    Dialog(onDismissRequest = { onDismiss() }) {
        Card(
            modifier = Modifier
                .wrapContentSize()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TimePicker(state = startTimeState, modifier = Modifier.fillMaxWidth())
                TimePicker(state = endTimeState, modifier = Modifier.fillMaxWidth())

                // Whatever both pickers show is passed on as is. For example, 22:30 and 06:00 give
                // (22 to 30) to (6 to 0). Nothing checks that the start comes before the end, so a
                // window that crosses midnight passes through unchanged.
                Button(onClick = {
                     onNewTime(
                         (startTimeState.hour to startTimeState.minute) to (endTimeState.hour to endTimeState.minute)
                     )
                }) {
                    Text("Confirm")
                }
            }
        }
    }
}

/**
 * Matches ErrorBottomSheet except for the green container. The peek height of 0 means a hidden
 * sheet takes up no space.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SuccessBottomSheet(
    text: String,
    state: BottomSheetScaffoldState
){
    val coroutineScope = rememberCoroutineScope()
    val sheetCornerShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    BottomSheetScaffold(
        sheetContent = {
            Box(
                modifier =  Modifier
                    .fillMaxWidth()
                    .height(96.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text=text, fontSize = 20.sp, color = Color.White)
                }
            }
        },
        scaffoldState = state,
        sheetPeekHeight = 0.dp,
        sheetShape = sheetCornerShape,
        sheetContainerColor = Color.Green,
        sheetShadowElevation = 10.dp,
    ) {
        // The constant key makes this run once each time the composable enters composition. It
        // expands the sheet through the remembered outer scope.
        LaunchedEffect(null) {
            coroutineScope.launch {
                state.bottomSheetState.expand()
            }
        }
    }
}

/**
 * The caller owns the sheet state and decides when to hide it. This composable only shows the text
 * and opens the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ErrorBottomSheet(
    text: String,
    state: BottomSheetScaffoldState
){
    val coroutineScope = rememberCoroutineScope()
    val sheetCornerShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    BottomSheetScaffold(
        sheetContent = {
            Box(
                modifier =  Modifier
                    .fillMaxWidth()
                    .height(96.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text=text, fontSize = 20.sp, color = Color.White)
                }
            }
        },
        scaffoldState = state,
        sheetPeekHeight = 0.dp,
        sheetShape = sheetCornerShape,
        sheetContainerColor = RedDark,
        sheetShadowElevation = 10.dp,
    ) {
        // This runs once on entry. Together with the caller's own effect, expand can be requested
        // twice for one message, which leaves the sheet expanded.
        LaunchedEffect(null) {
            coroutineScope.launch {
                state.bottomSheetState.expand()
            }
        }
    }
}
