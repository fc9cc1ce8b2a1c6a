/*
 * Renders a modal confirmation dialog with a title and two side-by-side buttons, passing each tap
 * and any outside dismissal to the caller's lambdas. The dialog never closes itself: it stays on
 * screen while composed, so the caller must stop showing it from its callbacks. A 72 dp header
 * icon is drawn after a rounded card that starts 36 dp lower, so the icon straddles the card's top
 * edge.
 */
package com.garrobex.stratuscheckin.presentation.custom_prompt.ui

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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.common.DialogTitle
import com.garrobex.stratuscheckin.presentation.components.DialogButton
import com.garrobex.stratuscheckin.presentation.components.DialogHeader
import com.garrobex.stratuscheckin.ui.theme.RedDark

@Composable
fun YesNoDialog(
    title: String,
    yesButtonText: String,
    noButtonText: String,
    onDismiss: () -> Unit,
    onYesButton: () -> Unit,
    onNoButton: () -> Unit
)
{
    // Remembered across recompositions of this dialog and starts empty; the red error line below
    // is composed only while this holds text.
    var errorMsg  by remember { mutableStateOf("") }

    // Back press or a tap outside the window only calls onDismiss; hiding the dialog is up to the
    // caller.
    Dialog( onDismissRequest = {
        onDismiss()
    })
    {
        // The box stacks its children in order, so DialogHeader, placed after the Column, is drawn
        // on top of the card.
        Box(
            modifier = Modifier
                .width(300.dp)
                .wrapContentHeight()

        ) {
            Column(
                modifier = Modifier
                    .width(300.dp)
                    .wrapContentHeight(),
            ) {
                // This gap equals half the 72 dp header height, so the icon's lower half overlaps
                // the card and its upper half sits above it.
                Spacer(modifier = Modifier.height(36.dp))
                Box(
                    modifier = Modifier
                        .width(300.dp)
                        .wrapContentHeight()
                        .background(MaterialTheme.colors.background, RoundedCornerShape(16.dp))
                ) {

                    Column(
                        modifier = Modifier
                            .padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The 16 dp padding plus this 24 dp gives 40 dp, clearing the 36 dp of
                        // icon that reaches into the card so it doesn't cover the title.
                        Spacer(modifier = Modifier.height(24.dp))

                        DialogTitle(title)

                        Spacer(modifier = Modifier.height(8.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // Both buttons take weight 1f, so they split the row evenly: 300 dp
                            // minus 32 dp of padding leaves 268, minus the 8 dp gap leaves 130 dp
                            // each. The no button sits on the left.
                            DialogButton(
                                Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                noButtonText
                            ) {
                                // Only forwards the tap; onDismiss is not called from either
                                // button.
                                onNoButton()
                            }
                            Spacer(modifier = Modifier.width(8.dp))
                            DialogButton(
                                Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                yesButtonText
                            ) {
                                onYesButton()
                            }
                        }

                        if (errorMsg.isNotEmpty()) {
                            Text(
                                text = errorMsg,
                                color = RedDark,
                                style = MaterialTheme.typography.h3
                            )
                        }
                    }
                }
            }

            // Header icon overlapping the top edge of the dialog card
            DialogHeader(
                Modifier
                    .size(72.dp)
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(15.dp))
                    .background(androidx.compose.material3.MaterialTheme.colorScheme.background)
                    .padding(5.dp),
                R.raw.info
            )
        }
    }
}
