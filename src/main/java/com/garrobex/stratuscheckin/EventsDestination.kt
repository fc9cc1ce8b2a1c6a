/*
 * Shows the events route and asks the host to show the bottom bar and select the events route. Two
 * effects have constant keys, so each starts once when the route enters composition and is
 * cancelled when it leaves. One forwards NFC scans from the activity view model to the events view
 * model, and the other loads the events. Events, location and check-in results are collected as
 * state for EventsScreen.
 */
package com.garrobex.stratuscheckin

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garrobex.Events
import com.garrobex.stratuscheckin.presentation.events.EventsScreen
import com.garrobex.stratuscheckin.presentation.events.EventsViewModel

class EventsDestination(
    private val isShowBottmBarState: (Boolean) -> Unit,
    private val onScreenSelected: (String) -> Unit,
    private val eventViewModel: EventsViewModel,
    private val mainNavController: NavHostController,
    private val mainViewModel: ActivityViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        isShowBottmBarState(true)
        onScreenSelected(Events.route)
        // Forward scanned NFC pins to the events screen
        LaunchedEffect(true) {
            // collect suspends for as long as the effect lives, so pins are forwarded only while
            // this destination is composed.
            mainViewModel.nfcScan
                .collect {
                    eventViewModel.onPinReceived(it)
                }
        }
        LaunchedEffect(Unit) {
            eventViewModel.getEvents()
        }
        val eventsState by eventViewModel.eventState.collectAsState()
        val locationState by eventViewModel.locationState.collectAsState()
        // The value is null until checkinResultEvents emits its first result.
        val checkinResultState by eventViewModel.checkinResultEvents.collectAsState(null)
        EventsScreen(
            mainNavController,
            eventsState,
            locationState,
            checkinResultState,
            eventViewModel
        ) {
            // The trailing lambda repeats the load that the effect above performs.
            eventViewModel.getEvents()
        }
    }
}
