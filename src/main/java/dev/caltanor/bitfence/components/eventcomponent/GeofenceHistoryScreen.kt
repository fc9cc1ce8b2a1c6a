/*
 * Shows one geofence's history: a LaunchedEffect asks the view model to load it, and the screen
 * redraws from the view model's state flow. While that state is null, only a centred spinner is
 * shown. After that, the header, an optional empty-list message and the event list are all drawn
 * from the same value.
 */
package dev.caltanor.bitfence.components.eventcomponent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garrobex.stratuscheckin.R
import java.text.DateFormat

/**
 * Geofence history of one event: the geofence's event name, then its ENTER/EXIT records, newest
 * first. The top bar (GeofenceHistoryTopAppBar) belongs to the main scaffold.
 */
@Composable
fun GeofenceHistoryScreen(
    eventId: String,
    viewModel: GeofenceHistoryComponentViewModel = hiltViewModel()
) {
    // Keyed on eventId, the load runs once per event, and again only when a different eventId is
    // passed, not on every recomposition.
    LaunchedEffect(eventId) {
        viewModel.getGeofenceHistory(eventId)
    }
    // The state is copied to a local val so Kotlin can smart-cast it to non-null after the check
    // below; a delegated property cannot be smart-cast.
    val state by viewModel._state.collectAsState()
    val geofenceWithEvents = state
    if (geofenceWithEvents == null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        // Returning early means nothing else is composed while loading.
        return
    }
    Column(modifier = Modifier.fillMaxSize()) {
        Text(
            text = geofenceWithEvents.geofence.eventName,
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.h2
        )
        Divider()
        // The message sits above the LazyColumn, which is still composed but has no items.
        if (geofenceWithEvents.geofenceHistory.isEmpty()) {
            Text(
                text = stringResource(id = R.string.geofence_history_empty),
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.body1
            )
        }
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            items(geofenceWithEvents.geofenceHistory) { event ->
                Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
                    Text(
                        text = event.eventType.name,
                        style = MaterialTheme.typography.body1
                    )
                    // getDateTimeInstance uses the device's default locale and style, so the same
                    // date reads differently on different devices.
                    Text(
                        text = DateFormat.getDateTimeInstance().format(event.date),
                        style = MaterialTheme.typography.body2
                    )
                    // Only events with a non-empty error get the third, error-coloured line.
                    if (event.error.isNotEmpty()) {
                        Text(
                            text = event.error,
                            color = MaterialTheme.colors.error,
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
                // Each item ends with a divider, so the last entry also has one below it.
                Divider()
            }
        }
    }
}
