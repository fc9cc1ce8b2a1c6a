/*
 * Shows a modal prompt asking the user to enable geofence tracking, with a "Don't show again"
 * checkbox. The checkbox state is held in remembered state local to this composable. Whichever of
 * the two buttons is pressed passes the current checkbox value to its own caller callback. The
 * dialog never closes itself, so the caller decides when to stop composing it. An animated icon
 * header sits across the top edge of the card.
 */
package com.garrobex.stratuscheckin.presentation.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.components.DialogButton
import com.garrobex.stratuscheckin.presentation.components.DialogHeader

@Composable
fun GeofenceInfoDialog(onEnabeleGeofence: (Boolean) -> Unit, onCancelButton: (Boolean) -> Unit) {
    // Remembered so the checkbox choice survives recomposition; it starts unchecked and is only
    // handed out through the button callbacks.
    val isDontShowAgain = remember { mutableStateOf(false) }

    // The empty dismiss handler means back presses and outside taps do nothing, so the user can
    // leave only through Cancel or Enable, once the caller stops showing the dialog.
    Dialog(onDismissRequest = {}) {

        Box(
            modifier = Modifier
                .width(300.dp)
                .wrapContentHeight(),
        ) {
            Column(
                modifier = Modifier
                    .width(300.dp)
                    .wrapContentHeight(),
            ) {
                // Pushes the card down by half of the 72dp header, so the header aligned at
                // TopCenter straddles the card's top edge, with 36dp above it and 36dp overlapping
                // it.
                Spacer(modifier = Modifier.height(36.dp))

                // Dialog content in a Box
                Box(
                    modifier = Modifier
                        .width(300.dp)
                        .wrapContentHeight()
                        .background(
                            MaterialTheme.colors.background,
                            shape = RoundedCornerShape(16.dp)
                        )
                ) {

                    val controller = LocalSoftwareKeyboardController.current

                    Column(
                        modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // With the 16dp column padding this leaves 40dp of clearance, more than
                        // the 36dp of header that overlaps the card, so the title starts below the
                        // icon.
                        Spacer(modifier = Modifier.height(24.dp))
                        DialogTitle("Note")
                        DialogMessage("You have event(s) with geofence option for auto checkin/out. Location permission required. You can turn off/on it in the app's settings. Do you want enable geofence tracking? ")


                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {

                            Row {
                                // Each toggle writes the new value into the remembered state,
                                // which recomposes the checkbox as checked or unchecked.
                                Checkbox(checked = isDontShowAgain.value, onCheckedChange = {
                                    isDontShowAgain.value = it
                                })
                                Text(
                                    "Don't show again",
                                    modifier = Modifier.padding(16.dp),
                                    style = MaterialTheme.typography.body1,
                                )

                            }
                            // Both buttons take weight 1f, so they split the row width equally on
                            // either side of the 8dp gap.
                            Row(Modifier.fillMaxWidth()) {
                                // Cancel still reports the checkbox value, so a declined prompt
                                // carries the "Don't show again" choice as well.
                                DialogButton(modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                    "Cancel", onClick = {
                                        onCancelButton(isDontShowAgain.value)
                                    })

                                Spacer(modifier = Modifier.width(8.dp))
                                DialogButton(modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                    "Enable", onClick = {
                                        onEnabeleGeofence(isDontShowAgain.value)

                                    })

                            }
                        }
                    }

                }
            }

               // This is declared after the Column, so the Box draws it on top of the card; the
               // 36dp spacer above the card places it across the card's edge.
               DialogHeader(modifier = Modifier
                   .size(72.dp)
                   .align(
                       Alignment.TopCenter
                   )
                   .clip(RoundedCornerShape(15.dp))
                   .background(
                       androidx.compose.material3.MaterialTheme.colorScheme.background
                   )
                   .padding(5.dp), icon = R.raw.location_animation
               )
        }
    }
}
