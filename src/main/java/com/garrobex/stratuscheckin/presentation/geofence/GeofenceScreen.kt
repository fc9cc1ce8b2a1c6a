/*
 * Builds the geofence list screen: a Scaffold whose top bar holds the title and a back arrow, and
 * whose body is a LazyColumn filled by GeofenceListContent. The view model's geofences flow is
 * collected as Compose state. That State object, not its current value, is handed to the list
 * builder together with the nav controller that the rows use for taps.
 */
package com.garrobex.stratuscheckin.presentation.geofence

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.garrobex.stratuscheckin.NavigateUpAction

/**
 * The stored geofences (synced from the events DB by the view model), one row each; a tap opens
 * that geofence's details. The back arrow pops the back stack.
 */
@Composable
fun GeofenceScreen(
    navController: NavHostController,
    viewModel: GeofencesListViewModel = hiltViewModel(),
) {
    // The State holder itself is passed on, so the list content reads the current value wherever
    // GeofenceListContent reads it. A new emission from the flow updates this State.
    val geofences = viewModel.geofences.collectAsState()

    // The top bar is padded only by the status-bar insets on the top and sides, which keeps it
    // below the status bar. innerPadding from the Scaffold then keeps the list clear of the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "Geofences") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        WindowInsets.statusBars
                            .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
                            .asPaddingValues()
                    ),
                navigationIcon = {
                    IconButton(onClick = NavigateUpAction(navController)) {
                        // "Back" is the description that accessibility services read for the arrow
                        // icon.
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                backgroundColor = MaterialTheme.colors.background,
                elevation = 2.dp
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            content = GeofenceListContent(geofences, navController)
        )
    }
}
