/*
 * Renders one expandable event card in Compose from two inputs: an EventItemState for this item
 * and an EventsSate for screen-wide flags, current location and image path. EventItemContent takes
 * both states and a set of callbacks at construction, then exposes Content as an extension on
 * AnimatedVisibilityScope, so it can only be called inside an animated-visibility block. The card
 * keeps no state of its own. Every tap is forwarded to a callback, so a change appears only after
 * new state is passed in. Geofence rows are drawn only when the item has a geofence and geofencing
 * is switched on.
 */
package com.garrobex.stratuscheckin.presentation.events.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.presentation.events.CheckinoutButton
import com.garrobex.stratuscheckin.presentation.events.EventIcon
import com.garrobex.stratuscheckin.presentation.events.EventInformation
import com.garrobex.stratuscheckin.presentation.events.EventItemState
import com.garrobex.stratuscheckin.presentation.events.EventsSate
import com.garrobex.stratuscheckin.presentation.events.MapView
import com.garrobex.stratuscheckin.presentation.events.SendMsgButton

/**
 * All inputs are read-only vals captured once. index is not used for layout; it is only handed
 * back through onItemExpanded so the caller knows which card was tapped.
 */
internal class EventItemContent(
    private val eventItemState: EventItemState,
    private val eventsState: EventsSate,
    private val isShowMyLocation: Boolean,
    private val onOpenGeofenceEvents: (String) -> Unit,
    private val onGeofenceActive: (GeofenceWithData, Boolean) -> Unit,
    private val onCheckin: (EventItemState) -> Unit,
    private val onMessageSend: (String) -> Unit,
    private val onItemExpanded: (index: Int) -> Unit,
    private val index: Int
) {
    /**
     * Builds the card from top to bottom: status circle, a compact geofence line, the main row
     * (icon, details, expand button), an optional limit line, and a footer with type, prompt and
     * lock icon.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                CheckinCheckoutStatusCircle(eventItemState)

                // This is the same test used in the expanded section further down. The compact
                // status line therefore shows whether or not the card is expanded.
                if (eventItemState.geofence != null && eventsState.isGeofenceOn) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = 10.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The safe-call chain is compared with true, so a null inner geofence or a
                        // null isActive reads as "Inactive". For example, geofence present but
                        // geofence.geofence null gives "Geofence is: Inactive".
                        Text(
                            text = "Geofence is: ${
                                if (eventItemState.geofence?.geofence?.isActive == true) {
                                    "Active"
                                } else {
                                    "Inactive"
                                }
                            }",
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }

                // The spring has damping ratio 0.5 and stiffness 200. A damping ratio below 1 lets
                // the row's size overshoot slightly and settle when it grows or shrinks on expand
                // and collapse.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                        .animateContentSize(animationSpec = spring(0.5f, 200f)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    EventIcon(eventsState)
                    // Weights 1 and 0.1 split the width left after EventIcon roughly 10:1. The
                    // details column gets about 91% of that space, and the expand column gets the
                    // rest.
                    Column(
                        modifier = Modifier.weight(1f).padding(12.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        EventInformation(eventItemState.eventName)
                        // Everything in this branch exists only while the item is expanded: the
                        // map, the geofence controls, and the check-in and message buttons.
                        if (eventItemState.isExpanded) {
                            MapView(
                                Modifier.fillMaxHeight(),
                                isShowMyLocation,
                                eventItemState.geofence,
                                eventsState.currentLocation,
                                eventsState.imagePath
                            )
                            // The detailed geofence controls need both a geofence on the item and
                            // geofencing switched on globally, the same as the compact line above.
                            if (eventItemState.geofence != null && eventsState.isGeofenceOn) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(start = 16.dp, end = 16.dp),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The tap sends only the event's ID, not the geofence object,
                                    // to the geofence-events callback.
                                    IconButton(
                                        modifier = Modifier.padding(end = 16.dp),
                                        onClick = { onOpenGeofenceEvents(eventItemState.eventID) },
                                        content = {
                                            Icon(
                                                painter = painterResource(com.garrobex.stratuscheckin.R.drawable.venue_icon),
                                                tint = MaterialTheme.colorScheme.onSurface,
                                                contentDescription = "Check In/Out"
                                            )
                                        }
                                    )
                                    Text(
                                        text = "Geofence is: ${
                                            if (eventItemState.geofence?.geofence?.isActive == true) {
                                                "Active"
                                            } else {
                                                "Inactive"
                                            }
                                        }",
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                    // The checked value is recomputed from state on every
                                    // recomposition, using the same null-as-false rule as the
                                    // label. The switch therefore shows a new position only after
                                    // the caller supplies updated state through
                                    // GeofenceActiveToggle's callback path.
                                    Switch(
                                        checked = eventItemState.geofence?.geofence?.isActive == true,
                                        onCheckedChange = GeofenceActiveToggle(onGeofenceActive, eventItemState)
                                    )
                                }
                                // If the chain breaks at any null, it yields null, and
                                // isNullOrEmpty treats null and "" alike. The error line therefore
                                // appears only for a non-empty message.
                                if (!eventItemState.geofence?.geofence?.initGeofenceError.isNullOrEmpty()) {
                                    Text(
                                        "Geofence error: ${eventItemState.geofence?.geofence?.initGeofenceError}",
                                        color = MaterialTheme.colorScheme.error,
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                }
                            }
                            // The whole item is passed to onCheckin, so the caller gets the full
                            // state rather than just the ID.
                            CheckinoutButton(
                                eventItemState,
                                onCheckinClick = { onCheckin(eventItemState) }
                            )
                            // Unlike check-in, the message callback receives only the event ID.
                            SendMsgButton(
                                event = eventItemState,
                                onSendMsgClick = { onMessageSend(eventItemState.eventID) }
                            )
                        }
                    }
                    Column(
                        modifier = Modifier
                            .wrapContentSize()
                            .weight(0.1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The button does not toggle isExpanded itself. It reports index, and the
                        // card reflects the change only when the new state arrives.
                        IconButton(
                            onClick = { onItemExpanded(index) },
                            content = { EventItemExpandIcon(eventItemState) }
                        )
                    }
                }
                // A null or empty limit hides the row completely rather than showing an empty
                // label.
                if (!eventItemState.eventLimit.isNullOrEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Limit is: ${eventItemState.eventLimit}",
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
                // SpaceBetween spreads the footer items across the row. Because the prompt and
                // lock icon are optional, the footer holds one, two or three items.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = eventItemState.eventType.name,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // The prompt text is skipped when either customPrompt or its name is null.
                    eventItemState.customPrompt?.name?.let {
                        Text(
                            text = it,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    // getEventLockIcon gives a nullable drawable id. A null result leaves out the
                    // icon entirely, and a non-null result is drawn at a fixed 20 by 20 dp.
                    getEventLockIcon(eventItemState.eventLockType)?.let {
                        Icon(
                            painter = painterResource(id = it),
                            contentDescription = "Event lock type",
                            modifier = Modifier
                                .width(20.dp)
                                .height(20.dp)
                        )
                    }
                }
            }
        }
    }
}
