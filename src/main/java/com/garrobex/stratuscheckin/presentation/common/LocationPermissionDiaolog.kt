/*
 * Shows a modal dialog that asks the user to confirm or cancel. A fixed-width card holds a "Note"
 * title, the caller's message and two equal-width buttons, and an animated header from a raw
 * resource sits centered over the card's top edge. Each button tap is passed straight to the
 * matching callback, and the dialog takes no part in closing itself.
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
import androidx.compose.material.MaterialTheme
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
fun RationalPermissionDialog(
    message: String,
    positiveButtonText: String,
    negativeButtonText: String = "Cancel",
    onYes: () -> Unit,
    onCancelButton: () -> Unit
) {
    val logo = remember { mutableStateOf(false) }

    // The dismiss request is ignored, so back presses and outside taps do nothing. The dialog
    // stays up until the caller stops composing it, for example from onYes or onCancelButton.
    Dialog(
        onDismissRequest = { },
    ) {
        // This outer Box layers the header over the column. Unbounded wrapContentHeight lets the
        // content measure taller than the height the window offers.
        Box(
            modifier = Modifier
                .width(300.dp)
                .wrapContentHeight(unbounded = true)
        ) {
            Column(
                modifier = Modifier
                    .width(300.dp)
                    .wrapContentHeight(unbounded = true)
            ) {

                // Leaves room for the header that overlaps the top of the card
                Spacer(modifier = Modifier.height(36.dp))
                // The card starts below the 36dp spacer. The 72dp header is aligned to the top of
                // the outer Box, so 36dp of it rises above the card and 36dp overlaps the card.
                Box(
                    Modifier
                        .width(300.dp)
                        .wrapContentHeight(unbounded = true)
                        .background(
                            MaterialTheme.colors.background,
                            RoundedCornerShape(16.dp)
                        )
                ) {
                    val keyBoardController = LocalSoftwareKeyboardController.current
                    Column(
                        modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // The 16dp padding plus this 24dp spacer puts the title 40dp below the
                        // card's edge, which clears the header's 36dp overlap.
                        Spacer(modifier = Modifier.height(24.dp))
                        DialogTitle("Note")
                        DialogMessage(message)
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Row(modifier = Modifier.fillMaxWidth()) {
                                // Weight 1f on both buttons splits the row evenly. The inner width
                                // is 300 − 32 = 268dp, and 268 − 8 = 260dp, so each button gets
                                // 130dp.
                                DialogButton(
                                    Modifier
                                        .fillMaxWidth()
                                        .weight(1f),
                                    negativeButtonText
                                ) {
                                    onCancelButton()
                                }
                                Spacer(modifier = Modifier.width(8.dp))
                                DialogButton(
                                    Modifier
                                        .fillMaxWidth()
                                        .weight(1f),
                                    positiveButtonText
                                ) {
                                    onYes()
                                }
                            }
                        }
                    }

                }
            }
            // The header is declared after the column, so it draws on top of the card. Its
            // background comes from the Material3 color scheme, while the card uses the Material
            // theme.
            DialogHeader(
                Modifier
                    .size(72.dp)
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(15.dp))
                    .background(androidx.compose.material3.MaterialTheme.colorScheme.background)
                    .padding(5.dp),
                R.raw.location_animation
            )

        }

    }

}
