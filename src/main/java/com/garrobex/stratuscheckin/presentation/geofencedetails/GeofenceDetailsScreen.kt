/*
 * Shows a modal dialog with the details of one geofence. On first composition it asks the view
 * model to load the geofence by its internal ID, then observes the view model's geofence state.
 * When that state holds a geofence, it draws a map of the geofence together with the device
 * location; when it is null, it shows a "not found" message. A round header icon is drawn over the
 * top edge of the card.
 */
package com.garrobex.stratuscheckin.presentation.geofencedetails

import android.location.Location
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.common.DialogTitle
import com.garrobex.stratuscheckin.presentation.components.DialogHeader

/**
 * Dismissal is left to the caller through onDismiss, and location may be null; it is handed to
 * MapView unchanged.
 */
@Composable
fun GeofenceDetails(
    geofenceInternalID: String,
    title: String,
    onDismiss: () -> Unit,
    viewModel: GeofencesDetailsViewModel = hiltViewModel(),
    location: Location?
) {
    // Keyed on Unit, the effect runs once each time the dialog enters composition, so a new
    // geofenceInternalID passed while the dialog stays shown does not trigger a reload.
    LaunchedEffect(Unit) {
        viewModel.getGeofence(geofenceInternalID)
    }

    // Each new value from the view model recomposes the dialog; a null value shows the not-found
    // text, including any moment before the load has set it.
    val geofence by viewModel.geofence.collectAsState()
    var errorMsg by remember { mutableStateOf("") }

    // The Dialog calls onDismiss on a back press or a tap outside the dialog.
    Dialog(onDismissRequest = onDismiss) {
        Box(
            modifier = Modifier
                .width(300.dp)
                .wrapContentHeight()
        ) {
            Column(
                modifier = Modifier
                    .width(300.dp)
                    .wrapContentHeight()
            ) {
                // This 36dp gap is half the 72dp header size, so the header, aligned to the top
                // centre of the outer Box, overlaps the card's top edge by half its height.
                Spacer(modifier = Modifier.height(36.dp))

                Box(
                    modifier = Modifier
                        .width(300.dp)
                        .wrapContentHeight()
                        .background(
                            MaterialTheme.colors.background,
                            RoundedCornerShape(16.dp)
                        )
                ) {
                    // With a fixed 400dp height, the map's fillMaxHeight takes whatever height
                    // remains after the spacers and title.
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                            .height(400.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(modifier = Modifier.height(24.dp))
                        DialogTitle(title)
                        Spacer(modifier = Modifier.height(8.dp))

                        if (geofence != null) {
                            MapView(
                                Modifier.fillMaxHeight(),
                                geofence,
                                location
                            )
                        } else {
                            Text(
                                text = "Geofence not found",
                                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                                color = Color.Black,
                                fontWeight = FontWeight.ExtraBold
                            )
                        }
                    }
                }
            }
            // Declared after the Column inside the same Box, so it is drawn on top of the card.
            DialogHeader(
                modifier = Modifier
                    .size(72.dp)
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(15.dp))
                    .background(androidx.compose.material3.MaterialTheme.colorScheme.background)
                    .padding(5.dp),
                icon = R.raw.info
            )
        }
    }
}
