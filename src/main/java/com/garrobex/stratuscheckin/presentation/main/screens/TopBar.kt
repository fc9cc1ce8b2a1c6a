/*
 * Builds the Material top app bars for the account, event list, QR code and geofence history
 * screens, plus a Saver that keeps one value under a fixed map key. The account and event bars
 * each remember an open/closed flag, which their DropdownMenu reads to decide whether it is
 * expanded. The icon button's click object sets the flag to true, and the dismiss object sets it
 * to false. Menu entries hand the chosen action or filter to callbacks supplied by the caller, so
 * the bars hold no screen data of their own.
 */
package com.garrobex.stratuscheckin.presentation.main.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.garrobex.stratuscheckin.presentation.events.EventFilter

/**
 * On save, the value is wrapped in a one-entry map under filterKey, and on restore it is read back
 * from that key. Because the type is Any, callers must cast the restored value themselves. Keeping
 * the key inside run lets save and restore share one constant.
 */
val FilterSaver: Saver<Any, Any> = run {
    val filterKey = "Event_Filter"
    mapSaver(
        save = { mapOf(filterKey to it) },
        restore = { it[filterKey] }
    )
}

@Composable
fun AccountTopBar(
    onSync: () -> Unit,
    onSettings: () -> Unit,
    onLogout: () -> Unit,
    onSendLog: () -> Unit
) {
    // Plain remember keeps the flag across recompositions but not across configuration changes, so
    // an open menu comes back closed after recreation.
    val isMenuOpen = remember { mutableStateOf(false) }
    // These strings are also the dispatch keys in AccountTopBarMenuItems. If a name is changed
    // here without changing its when branch, that entry falls through to onSync.
    val menuList: List<String> = listOf("Settings", "Logout", "Report a bug")
    val backgroundColor = MaterialTheme.colors.background
    val contentColor = MaterialTheme.colors.onBackground
    // The click and dismiss objects are created once by remember and share the same MutableState
    // as isMenuOpen, so they stay valid on every recomposition. The offset of (-40dp, -40dp) moves
    // the menu left and up from its anchor.
    TopAppBar(
        title = { AccountTopBarTitle() },
        actions = {
            // Menu Button
            IconButton(
                onClick = remember { AccountTopBarIconClick(isMenuOpen) }
            ) {
                AccountTopBarIcon()
            }

            DropdownMenu(
                expanded = isMenuOpen.value,
                onDismissRequest = remember { AccountTopBarMenuDismiss(isMenuOpen) },
                offset = DpOffset((-40).dp, (-40).dp)
            ) {
                // isMenuOpen is passed down so that each entry can close the menu before running
                // its callback.
                AccountTopBarMenuItems(menuList, onSync, onSettings, onLogout, onSendLog, isMenuOpen)
            }
        },
        backgroundColor = backgroundColor,
        contentColor = contentColor
    )
}

@Composable
fun EventTopBar(
    eventCount: Int,
    selected: EventFilter,
    onFilter: (EventFilter) -> Unit
) {
    val isMenuOpen = remember { mutableStateOf(false) }
    // Every EventFilter constant becomes a menu entry, in declaration order.
    val menuList: Array<EventFilter> = EventFilter.values()
    val backgroundColor = MaterialTheme.colors.background
    val contentColor = MaterialTheme.colors.onBackground

    // The title shows the count it is given, so an eventCount of 12 renders as "Events (12)".
    TopAppBar(
        title = { Text(text = """Events ($eventCount)""") },
        actions = {
            // Menu Button
            IconButton(
                onClick = remember { EventTopBarIconClick(isMenuOpen) }
            ) {
                EventTopBarIcon()
            }

            DropdownMenu(
                expanded = isMenuOpen.value,
                onDismissRequest = remember { EventTopBarMenuDismiss(isMenuOpen) },
                offset = DpOffset((-40).dp, (-40).dp)
            ) {
                // The current filter and the callback are forwarded unchanged to
                // EventFilterMenuContent.
                EventTopBarMenuItems(menuList, onFilter, isMenuOpen, selected)
            }
        },
        backgroundColor = backgroundColor,
        contentColor = contentColor
    )
}

@Composable
fun QrCodeTopBar() {
    val isMenuOpen = remember { mutableStateOf(false) }
    val menuList: List<String> = listOf("Device ID", "Logout", "Report a bug")
    val backgroundColor = MaterialTheme.colors.background
    val contentColor = MaterialTheme.colors.onBackground
    // This bar has only a title, with no actions or navigation icon.
    TopAppBar(
        title = { QrCodeTopBarTitle() },
        backgroundColor = backgroundColor,
        contentColor = contentColor
    )
}


@Composable
fun GeofenceHistoryTopAppBar(
    onNavigateUp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val backgroundColor = MaterialTheme.colors.background
    // Status bar insets on the top and horizontal sides pad the bar so it sits below the status
    // bar in edge-to-edge layouts.
    TopAppBar(
        title = {
            GeofenceTopBarTitle()
        },
        modifier = modifier
            .fillMaxWidth()
            .padding(
                WindowInsets.statusBars
                    .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
                    .asPaddingValues()
            ),
        navigationIcon = {
            IconButton(onClick = onNavigateUp) {
                // A tap runs onNavigateUp as given; this bar has no navigation logic of its own.
                GeofenceTopBarNavIcon()
            }
        },
        backgroundColor = backgroundColor,
        elevation = 2.dp
    )
}

@Composable
fun AccountTopBarTitle() {
    Text(text = "Account")
}

@Composable
fun AccountTopBarIcon() {
    Icon(imageVector = Icons.Default.MoreVert, contentDescription = "Menu")
}

/**
 * Opens the account menu.
 */
class AccountTopBarIconClick(private val isMenuOpen: MutableState<Boolean>) : () -> Unit {
    /**
     * Writing the state triggers recomposition of AccountTopBar, whose DropdownMenu then expands.
     */
    override fun invoke() {
        isMenuOpen.value = true
    }
}

/**
 * Closes the account menu.
 */
class AccountTopBarMenuDismiss(private val isMenuOpen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isMenuOpen.value = false
    }
}

/**
 * One entry per name of menuList; a click closes the menu and calls the action of that name.
 * A name other than "Settings", "Logout" and "Report a bug" calls onSync.
 */
@Composable
fun AccountTopBarMenuItems(
    menuList: List<String>,
    onSync: () -> Unit,
    onSettings: () -> Unit,
    onLogout: () -> Unit,
    onSendLog: () -> Unit,
    isMenuOpen: MutableState<Boolean>
) {
    // Entries appear in list order. On a click, the menu is marked closed before the action runs;
    // for example, "Logout" sets isMenuOpen to false and then calls onLogout.
    menuList.forEach { item ->
        DropdownMenuItem(onClick = {
            isMenuOpen.value = false
            when (item) {
                "Settings" -> onSettings()
                "Logout" -> onLogout()
                "Report a bug" -> onSendLog()
                else -> onSync()
            }
        }) {
            Text(text = item)
        }
    }
}

@Composable
fun EventTopBarIcon() {
    Icon(imageVector = Icons.Default.FilterList, contentDescription = "Filter")
}

/**
 * Opens the event filter menu.
 */
class EventTopBarIconClick(private val isMenuOpen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Implementing () -> Unit lets an instance be passed directly as onClick.
        isMenuOpen.value = true
    }
}

/**
 * Closes the event filter menu.
 */
class EventTopBarMenuDismiss(private val isMenuOpen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isMenuOpen.value = false
    }
}

/**
 * The filter entries of the events menu, drawn by EventFilterMenuContent.
 */
@Composable
fun ColumnScope.EventTopBarMenuItems(
    menuList: Array<EventFilter>,
    onFilter: (EventFilter) -> Unit,
    isMenuOpen: MutableState<Boolean>,
    selected: EventFilter
) {
    // with makes the content object the receiver so that invoke() runs it inside the
    // DropdownMenu's ColumnScope.
    with(EventFilterMenuContent(menuList, onFilter, isMenuOpen, selected)) {
        invoke()
    }
}

@Composable
fun QrCodeTopBarTitle() {
    Text(text = "QR Code")
}

@Composable
fun GeofenceTopBarTitle() {
    Text(text = "Geofence history")
}

@Composable
fun GeofenceTopBarNavIcon() {
    // The auto-mirrored arrow flips direction in right-to-left layouts.
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
}
