/*
 * Renders one event as a Compose card and maps event attributes to display resources. When
 * isShowPin is true, a PIN dialog is composed next to the card, and both of its exits launch
 * onClosePin in a scope remembered by this composition. Inside the card, two scale-animated
 * regions keyed on eventsState.isLoading swap a shimmer placeholder for EventItemContent.
 * EventItemContent receives the remaining callbacks and the item index.
 */
package com.garrobex.stratuscheckin.presentation.events.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.presentation.events.EventItemState
import com.garrobex.stratuscheckin.presentation.events.EventLockType
import com.garrobex.stratuscheckin.presentation.events.EventType
import com.garrobex.stratuscheckin.presentation.events.EventsSate
import kotlinx.coroutines.launch

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun EventItem(
    isShowPin: Boolean,
    eventsState: EventsSate,
    eventItemState: EventItemState,
    index: Int,
    isShowMyLocation: Boolean,
    modifier: Modifier = Modifier,
    onItemExpanded: (Int) -> Unit,
    onCheckin: ((EventItemState) -> Unit),
    onMessageSend: (String) -> Unit,
    onClosePin: () -> Unit,
    onPin: (String, EventItemState) -> Unit,
    onGeofenceActive: (GeofenceWithData, Boolean) -> Unit,
    onOpenGeofenceEvents: (eventID: String) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // The dialog is shown only while the caller passes isShowPin as true, so closing it depends on
    // the caller changing that flag.
    if (isShowPin)
        EventPinDialog(
            eventItemState = eventItemState,
            onClearFocus = eventItemState.isShowkeyboard,
            title = "Event is locked",
            desc = "Please enter event's PIN",
            cancelButtonText = "Cancel",
            onDismiss = {
                coroutineScope.launch {
                    onClosePin()
                }
            },
            onPin = onPin
        ) {
            // The trailing lambda repeats the onDismiss action, so both ways out of the dialog end
            // in onClosePin.
            coroutineScope.launch {
                onClosePin()
            }
        }


    Card(
        modifier = modifier
            .background(Color.Transparent)
            .padding(8.dp), elevation = 4.dp
    ) {
        AnimatedVisibility(
            visible = eventsState.isLoading,
            enter = scaleIn(),
            exit = scaleOut()
        ) {
            EventItemShimmerEffect()
        }

        // Both visibility flags come from isLoading, so exactly one region shows at rest, but both
        // can be on screen during the scale transition.
        AnimatedVisibility(
            visible = !eventsState.isLoading,
            enter = scaleIn(),
            exit = scaleOut()
        ) {
            // The arguments are positional, so their order must match EventItemContent's
            // constructor; with then calls Content on that instance.
            with(EventItemContent(
                eventItemState,
                eventsState,
                isShowMyLocation,
                onOpenGeofenceEvents,
                onGeofenceActive,
                onCheckin,
                onMessageSend,
                onItemExpanded,
                index
            )) { Content() }
        }
    }

}

@Composable
fun getEventBackgrountColor(eventItem: EventItemState): Color {
    // All three event types currently give the theme background, and the when has no else, so a
    // new type needs its own branch here.
    return when (eventItem.eventType) {
        EventType.Session -> {
            MaterialTheme.colors.background
        }
        EventType.Class -> {
            MaterialTheme.colors.background
        }

        EventType.Emergency -> {
            MaterialTheme.colors.background
        }
    }
}

fun getEventLockIcon(lockType: EventLockType): Int? {
    // LOCKED and ALWAYS_LOCKED share the closed padlock, UNLOCKED gets the open one, and null
    // means no icon is drawn.
    return when (lockType) {
        EventLockType.NOT_LOCKED -> null
        EventLockType.LOCKED -> R.drawable.ic_lock_black_24dp
        EventLockType.UNLOCKED -> R.drawable.ic_lock_open_black_24dp
        EventLockType.ALWAYS_LOCKED -> R.drawable.ic_lock_black_24dp
    }
}
