/*
 * Two Compose dialogs ask the user about camera access for QR scanning. The first explains why the
 * permission is needed, and the second sends the user to Settings after a denial. Each keeps a
 * local flag that starts true, so it shows as soon as it is composed. Each hides itself once any
 * button is pressed or it is dismissed.
 */
package com.garrobex.stratuscheckin.presentation.permission

import androidx.compose.material.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

/**
 * OK hides the dialog and then calls onShowPermission. CANCEL calls onDismiss and then hides it. A
 * back press or a tap outside only hides it and calls neither callback.
 */
@Composable
fun PermissionRationalDialog(onDismiss: () -> Unit, onShowPermission: () -> Unit) {
    val context = LocalContext.current
    // Because of remember, the flag survives recomposition. Once it is false, the dialog stays
    // gone while this call remains in composition; it shows again only after the call leaves
    // composition and re-enters.
    var openDialog by remember {
        mutableStateOf(true)
    }
    if (openDialog) {
        AlertDialog(
            onDismissRequest = {
                openDialog = false
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        openDialog = false
                        onShowPermission()
                    },
                ) {
                    Text(text = "OK")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        onDismiss()
                        openDialog = false
                    }
                ) {
                    Text(text = "CANCEL")
                }
            },
            title = {
                Text(text = "Camera Permission")
            },
            text = {
                Text(text = "To scan the QR code on the event host device, we need your permission to use the camera.")
            }
        )
    }
}

/**
 * OK hides the dialog and then calls onShowSettngs. CANCEL and an outside dismiss only set the
 * flag, so onDismiss is never invoked here.
 */
@Composable
fun PermissionSettingsDialog(onDismiss: () -> Unit, onShowSettngs: () -> Unit) {
    val context = LocalContext.current
    var openDialog by remember {
        mutableStateOf(true)
    }
    if (openDialog) {
        AlertDialog(
            onDismissRequest = {
                openDialog = false
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        openDialog = false
                        onShowSettngs()
                    },
                ) {
                    Text(text = "OK")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        openDialog = false
                    }
                ) {
                    Text(text = "CANCEL")
                }
            },
            title = {
                Text(text = "Camera Permission")
            },
            text = {
                Text(text = "To scan the QR code on the event host device, we need your permission to use the camera.\n\n" +
                        "You have denied permission to use the camera. To use this feature, please go to the Settings and grant the permission manually")
            }
        )
    }
}
