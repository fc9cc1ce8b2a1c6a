/*
 * Builds the rows of a lazy list of geofences, one row per entry in the observed state. Because it
 * implements (LazyListScope) -> Unit, an instance can be passed wherever a lazy list content
 * builder is expected. Each row shows a place icon, the event name and the first data entry's
 * coordinates and radius. Taps on a row go to onGeofenceTap along with the shared NavController.
 */
package com.garrobex.stratuscheckin.presentation.geofence

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Place
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData

class GeofenceListContent(
    private val geofences: State<List<GeofenceWithData>>,
    private val navController: NavController
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Reading geofences.value inside the builder makes the list follow the state's current
        // contents.
        lazyListScope.items(geofences.value) { geofence ->
            Row(
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .pointerInput(geofence) {
                        detectTapGestures(onTap = onGeofenceTap(navController, geofence))
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Outlined.Place,
                    contentDescription = null,
                    modifier = Modifier.padding(start = 10.dp),
                    tint = Color.Gray
                )
                Column(modifier = Modifier.padding(start = 10.dp)) {
                    Text(text = "Event: ${geofence.geofence.eventName}")
                    // first() throws if geofenceData is empty, so each geofence needs at least one
                    // data entry.
                    Text(text = "Latitude: ${geofence.geofenceData.first().latitude}")
                    Text(text = "Longitude: ${geofence.geofenceData.first().longitude}")
                    Text(text = "Radius: ${geofence.geofenceData.first().radius}")
                }
            }
            // A divider follows every row, including the last.
            Divider()
        }
    }
}
