/*
 * Draws the logout confirmation as a Compose Dialog: a fixed-width rounded card with a title, a
 * message and two equal buttons. It keeps no state of its own. Whether the dialog is shown, and
 * what each of the three actions does, are up to the caller.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.garrobex.stratuscheckin.presentation.components.DialogButton

/**
 * Asks to confirm the logout. Back press or an outside tap calls onDismiss, "Cancel" calls
 * onCancelButton and "Logout" calls onConfirm.
 */
@Composable
fun LogoutDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancelButton: () -> Unit
) {
    // Dialog only reports a dismiss request; the caller has to stop composing LogoutDialog to hide
    // it, and the same holds after either button is pressed.
    Dialog(onDismissRequest = onDismiss) {
        // The width is fixed and the height follows the content; the rounded shape is applied
        // through the background.
        Box(
            modifier = Modifier
                .width(300.dp)
                .wrapContentHeight()
                .background(MaterialTheme.colors.background, RoundedCornerShape(16.dp))
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                DialogTitle("Logout")
                Spacer(modifier = Modifier.height(8.dp))
                DialogMessage("Do you want to log out?")
                Spacer(modifier = Modifier.height(16.dp))
                Row(modifier = Modifier.fillMaxWidth()) {
                    // weight(1f) on both buttons splits the width left after the spacer: 300 dp
                    // minus 32 dp of padding minus 8 dp leaves 260 dp, so each button gets 130 dp.
                    // Without weight, fillMaxWidth would let the first button take the whole row.
                    DialogButton(
                        Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        "Cancel", onCancelButton
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    DialogButton(
                        Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        "Logout", onConfirm
                    )
                }
            }
        }
    }
}
