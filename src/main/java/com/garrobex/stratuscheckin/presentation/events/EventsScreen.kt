/*
 * Renders the events screen in Compose. EventsScreen draws the check-in result dialog and the
 * custom prompt when their state asks for them, an empty view, and a gradient box holding a
 * pull-to-refresh list of event items, a floating scan menu and a snackbar host. Taps on items,
 * pins, geofence toggles and QR scan results go straight to EventsViewModel, and snackbar messages
 * come back from its snackBarEvents flow. The smaller composables supply the buttons, icon, title,
 * loading row and refresh wrapper that the screen and its items use.
 */
package com.garrobex.stratuscheckin.presentation.events

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.common.ExpandableFAB
import com.garrobex.stratuscheckin.presentation.components.CDialog
import com.garrobex.stratuscheckin.presentation.components.ComposeDialogType
import com.garrobex.stratuscheckin.presentation.custom_prompt.ui.CustomPromptScreen
import com.garrobex.stratuscheckin.presentation.events.ui.EventItem
import com.garrobex.stratuscheckin.ui.theme.blue_light
import com.garrobex.stratuscheckin.ui.theme.blue_light2
import kotlinx.coroutines.launch
import timber.log.Timber

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EventsScreen(
    navController: NavController,
    eventState: EventsSate,
    locationState: LocationState,
    checkinResultState: CheckinResult?,
    viewModel: EventsViewModel,
    onRefresh: () -> Unit
) {
    val lazyRowState: LazyListState = rememberLazyListState()
    // True only while the list is not being scrolled. derivedStateOf recomputes it only when
    // isScrollInProgress flips, so the FAB hides during a scroll and comes back when the scroll
    // stops.
    val isExtendedFabVisible by remember(lazyRowState) {
        derivedStateOf {
            !lazyRowState.isScrollInProgress
        }
    }
    val snackbarHostState = remember { SnackbarHostState() }
    //------------qr code-----------------------------------------
    val scanQrLauncher = rememberLauncherForActivityResult(
        contract = ScanContract()
    ) { result ->
        val code = result.contents
        // ScanContract gives null contents when the user cancels the scan, and that value is
        // passed on unchanged.
        Timber.i("scanned code: %s", code)
        viewModel.onPinReceived(code)
    }
    // Scope tied to this composition. It runs the snackbar coroutines and the scroll back to the
    // top after a check-in.
    val coroutineScope = rememberCoroutineScope()
    //-------------------------------------------------------------

    LaunchedEffect(key1 = Unit, block = {
        viewModel.snackBarEvents.collect { snackbarState ->
            coroutineScope.launch {
                // Dismissing the visible snackbar first makes a new message replace it instead of
                // queueing behind it. Each message runs in its own launch because showSnackbar
                // suspends until the snackbar closes, and the flow collection must not wait for
                // that.
                snackbarHostState.currentSnackbarData?.dismiss()
                snackbarHostState.showSnackbar(
                    message = snackbarState.message,
                )
            }
        }
    })

    // The smart cast from this null-safe check lets the dialog read isSuccess and message without
    // further null checks.
    if (checkinResultState?.isShow == true) {
        CDialog(
            customDialogType = if (checkinResultState.isSuccess) ComposeDialogType.Success else ComposeDialogType.Error,
            desc = checkinResultState.message,
        )
    }

    if (eventState.customPromptState.isShowCustomPrompt) {
        // The prompt is composed only when the flag is set and a prompt object exists. On the
        // not-supported path it is closed before the message is requested.
        eventState.customPromptState.customPrompt?.let {
            CustomPromptScreen(
                customPrompt = it,
                onCustomPromptClose = { viewModel.closeCustomPrompt() },
                onCustomPromptResult = {
                    viewModel.processCustomPromptResult(it)
                },
                onCustomPromptNotSupported = {
                    viewModel.closeCustomPrompt()
                    viewModel.customPromptNotSupportedMsg()
                }
            )
        }
    }

    // The empty view is emitted next to the Box, not inside it.
    val visibility = eventState.events.isEmpty()
    showEmptyView(visibility)

    Box(
        Modifier.background(
            brush = Brush.verticalGradient(
                listOf(
                    blue_light, blue_light2
                )
            )
        )
    ) {
        // Both flags receive isRefreshing.
        SwipeRefreshList(
            isLoadingMore = eventState.isRefreshing,
            isRefreshing = eventState.isRefreshing,
            lazyListSate = lazyRowState,
            onRefresh = onRefresh
        ) {
            // The NFC notice takes the first list slot. The index from itemsIndexed still counts
            // positions in eventState.events, so closePinDialog(index) is unaffected by it.
            if (eventState.isNFCActive) {
                item {
                    NfcActiveNotice()
                }
            }
            // eventID keys let animateItemPlacement animate reorders and keep per-item state
            // attached to its event. LazyColumn rejects duplicate keys, so eventIDs must be
            // unique. onItemExpanded passes the negation of the current isExpanded, which toggles
            // the item.
            itemsIndexed(
                eventState.events,
                key = { _, eventItem ->
                    eventItem.eventID
                }
            ) { index, eventItem ->
                EventItem(
                    isShowPin = eventItem.isShowPin,
                    eventItemState = eventItem,
                    index = index,
                    isShowMyLocation = eventState.isShowUserLocation,
                    modifier = Modifier
                        .animateItemPlacement(
                            tween(
                                durationMillis = 250
                            )
                        ),
                    eventsState = eventState,
                    onItemExpanded = {
                        viewModel.onEventExtend(it, !eventItem.isExpanded, eventItem)
                    },
                    onCheckin = {
                        Timber.d("CheckinoutButton onclick")
                        viewModel.doCheckin(it).also {
                            // The scroll to the first item is launched as soon as doCheckin
                            // returns, whatever its outcome.
                            coroutineScope.launch {
                                lazyRowState.animateScrollToItem(0)
                            }
                        }
                    },
                    onMessageSend = {
                        viewModel.setOnShowMessageDialog(true)
                    },
                    onClosePin = { viewModel.closePinDialog(index) },
                    onPin = { pin, item -> viewModel.checkPinForEvent(pin, item) },
                    onGeofenceActive = { geofence, isActive ->
                        viewModel.updateLocalGeofence(geofence.geofence.copy(isActive = isActive))
                    },
                    onOpenGeofenceEvents = { viewModel.onOpenGeofenceEvents(it) }
                )
            }
        }
        // Anchored to the bottom-end corner and shown only while the list is idle. The QR option
        // opens the scanner with default ScanOptions.
        ExtendedFab(
            modifier = Modifier
                .padding(bottom = 10.dp)
                .align(Alignment.BottomEnd),
            isVisibleBecauseOfScrolling = isExtendedFabVisible,
            onScanNFC = {},
            onScanQRCode = {
                scanQrLauncher.launch(ScanOptions())
            }
        )
        // Placed last in the Box so snackbars are drawn over the list and the FAB.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}

@Composable
fun showEmptyView(visible: Boolean) {
    val density = LocalDensity.current
    // Scales EmptyEventsContent in when the list becomes empty and out when events arrive.
    AnimatedVisibility(
        visible = visible,
        enter = scaleIn(),
        exit = scaleOut()
    ) {
        EmptyEventsContent()
    }
}

@Composable
private fun ExtendedFab(
    modifier: Modifier,
    isVisibleBecauseOfScrolling: Boolean,
    onScanNFC: () -> Unit,
    onScanQRCode: () -> Unit
) {
    val density = LocalDensity.current
    // Ignores the full height and always starts the slide 40dp below the final position. At
    // density 2.0 that is 80 px. The lambda is remembered per density.
    val offsetY = remember(density) { { _: Int -> with(density) { 40.dp.roundToPx() } } }
    // The expanded flag lives inside the animated content. When a scroll hides the FAB and the
    // exit animation finishes, that state is dropped, so the menu comes back collapsed.
    AnimatedVisibility(
        modifier = modifier,
        visible = isVisibleBecauseOfScrolling, enter = slideInVertically(
            initialOffsetY = offsetY
        ) + fadeIn(
            animationSpec = keyframes {
                // Fade-in has a 210 ms total, but alpha reaches 1 at 42 ms and holds for the rest.
                durationMillis = 210
                0f at 0
                1f at 42
            },
            initialAlpha = 0f
        ),
        exit = fadeOut(
            animationSpec = keyframes {
                // Fade-out has a 105 ms total, with alpha reaching 0 at 75 ms.
                durationMillis = 105
                1f at 0
                0f at 75
            },
            targetAlpha = 0f
        ),
        content = {
            var expanded by remember { mutableStateOf(false) }
            ExpandableFAB(
                isExtended = expanded,
                onMainFabClicked = { expanded = !expanded },
                onScanNFC = onScanNFC,
                onScanQRCode = onScanQRCode,
                modifier = Modifier.padding(
                    end = 24.dp,
                    bottom = 24.dp
                )
            )
        }
    )
}

/**
 * Reports the event's ID to the caller. The button does not act on it.
 */
@Composable
fun SendMsgButton(
    modifier: Modifier = Modifier,
    event: EventItemState,
    onSendMsgClick: (String) -> Unit
) {
    Button(
        onClick = {
            onSendMsgClick(event.eventID)
        },
        modifier = modifier
    ) {
        SendMsgButtonLabel()
    }
}

@Composable
fun CheckinoutButton(
    event: EventItemState,
    onCheckinClick: (String) -> Unit
) {
    Button(onClick = {
        onCheckinClick(event.eventID)
    }) {
        // "Check-out" appears only when the event supports checkout and isCheckout equals false.
        // True or null gives "Check-in".
        Text(
            text = if (event.isSupportcheckout && event.isCheckout == false) {
                "Check-out"
            } else {
                "Check-in"
            }
        )
    }
}

/**
 * Wraps PreviewCheckoutContent in MaterialTheme so its Material colors and typography resolve.
 */
@Composable
fun previewCheckout() {
    MaterialTheme {
        PreviewCheckoutContent()
    }
}

/**
 * Checkout takes priority: with isCheckout and isCheckin both true the result is you_are_checkout.
 * The == true tests treat null the same as false.
 */
fun getTextIDForCheckinStatus(event: EventItemState): Int {
    return if (event.isCheckout == true) {
        R.string.you_are_checkout
    } else if (event.isCheckin == true) {
        R.string.you_are_checkin
    } else {
        R.string.no_checkin_for_this_event
    }
}


@Composable
fun EventIcon(
    eventsState: EventsSate,
    modifier: Modifier = Modifier
) {
    // The 50dp corner radius is clamped to half of the 50dp image, which gives a circle. The 16dp
    // padding sits outside the shadowed surface.
    Surface(
        modifier = modifier
            .padding(16.dp),
        shape = RoundedCornerShape(50.dp),
        color = Color.White,
        elevation = 4.dp // add shadow
    ) {
        val context: Context = LocalContext.current
        // A null imagePath is replaced before loading. The unknown_avatar drawable shows while
        // loading and on error.
        val painter = rememberAsyncImagePainter(
            model = eventsState.imagePath ?: "",
            imageLoader = ImageLoader.Builder(context)
                .placeholder(R.drawable.unknown_avatar)
                .allowHardware(true)
                .error(R.drawable.unknown_avatar)
                .crossfade(true)
                .build(),
            contentScale = ContentScale.Crop,
            filterQuality = FilterQuality.Low
        )
        Image(
            painter,
            contentDescription = null,
            modifier = Modifier.size(50.dp),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
fun EventInformation(
    eventName: String,
    modifier: Modifier = Modifier
) {
    Column {
        // The caller's modifier, plus top padding, goes to the Text rather than the Column.
        androidx.compose.material.Text(
            text = eventName,
            modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.h2
        )
    }
}

@Composable
fun ListLoadingIndicator() {
    // A 45dp full-width row that centers a 20dp spinner and the update label.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(45.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 3.dp
            )
            Spacer(modifier = Modifier.width(6.dp))
            androidx.compose.material.Text(
                text = stringResource(id = R.string.update_events),
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.h1
            )

        }
    }
}


@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeRefreshList(
    isLoadingMore: Boolean,
    isRefreshing: Boolean,
    lazyListSate: LazyListState,
    onRefresh: () -> Unit,
    content: LazyListScope.() -> Unit
) {
    // The state follows isRefreshing and calls onRefresh when the user pulls past the threshold
    // and releases.
    val pullRefreshState = rememberPullRefreshState(isRefreshing, onRefresh)
    // pullRefresh picks up the nested scroll from the LazyColumn, so an overscroll at the top
    // drives the indicator.
    Box(modifier = Modifier.pullRefresh(pullRefreshState)) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListSate,
            content = content
        )
        // Drawn after the list so the indicator sits on top of it at the top center.
        PullRefreshIndicator(isRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}
