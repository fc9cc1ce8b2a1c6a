/*
 * Composable gates that ask for runtime permissions (location, physical activity, background
 * location, notifications) or warn about power settings before content that needs them is shown.
 * Each Require* permission function reads accompanist permission state on every recomposition and
 * picks one of three outcomes: render onGranted, show a rationale dialog whose positive button
 * launches the system request, or show a dialog that points to the Settings screen once the system
 * will no longer prompt. Dialog dismissal is kept in per-composition flags, so each dialog can be
 * closed without changing the permission state. All dialogs go through RationalPermissionDialog
 * with a message, a button label and two callbacks.
 */
package com.garrobex.stratuscheckin.presentation.common

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.rememberPermissionState

/**
 * Content appears only when both coarse and fine location are granted. First visit: nothing has
 * been requested yet, so the rationale dialog appears. If the user taps Enable and denies once,
 * shouldShowRationale turns true and the same dialog returns. After a further denial with no
 * rationale, the last branch offers the Settings screen instead.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequireLocationPermission(
    navigateToSettingsScreen: () -> Unit,
    onGranted: @Composable () -> Unit,
    onDenied: (String) -> Unit
) {
    // Held with rememberSaveable, so unlike the two flags below it survives configuration changes.
    // When it is true, the rationale branch calls onDenied instead of showing a dialog.
    val doNotShowRationale = rememberSaveable() { mutableStateOf(false) }
    // Held with plain remember, so a cancelled dialog stays hidden only while this composable
    // remains in composition and appears again when it re-enters.
    val showRationaleDialog = remember { mutableStateOf(true) }
    val showSettingsDialog = remember { mutableStateOf(true) }

    // allPermissionsGranted needs every entry in this list, so coarse access alone does not reach
    // onGranted.
    val locationPermissions = rememberMultiplePermissionsState(
        permissions = listOf(
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        )
    )

    // Branches are checked in order and only the first match runs. Granted always wins over the
    // dialog branches.
    when {
        locationPermissions.allPermissionsGranted -> onGranted()
        // Also matches before any request, when permissionRequested is false. That is how the very
        // first visit reaches the rationale dialog rather than the Settings branch.
        locationPermissions.shouldShowRationale || !locationPermissions.permissionRequested -> {
            if (doNotShowRationale.value) {
                onDenied("Feature not available")
            } else {
                if (showRationaleDialog.value) {
                    RationalPermissionDialog(
                        message = "Need to detect current location to be able auto checkin/out to selected event. Please grant the permission.",
                        positiveButtonText = "Enable",
                        onYes = { locationPermissions.launchMultiplePermissionRequest() },
                        onCancelButton = { showRationaleDialog.value = false })
                }
            }
        }
        // Requested but the system gives no rationale, meaning another request would not show a
        // system prompt. Only the Settings screen can grant access from here, so the action is
        // delegated to the caller.
        !locationPermissions.shouldShowRationale && locationPermissions.permissionRequested -> {
            if (showSettingsDialog.value) {
                RationalPermissionDialog(
                    message = "Request location permission denied. Need current location for auto checkin/out to selected event. Please grant access on the Settings screen.",
                    positiveButtonText = "Open Settings",
                    onYes = { navigateToSettingsScreen() },
                    onCancelButton = { showSettingsDialog.value = false })
            }
        }

    }
}

/**
 * Same three-way flow as the location gate, but for a single activity-recognition permission. The
 * Settings shortcut is built here rather than passed in by the caller.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequireActivityPermission(
    onGranted: @Composable () -> Unit,
    onDenied: (String) -> Unit
) {
    val doNotShowRationale = rememberSaveable() { mutableStateOf(false) }
    val showRationaleDialog = remember { mutableStateOf(true) }
    val showSettingsDialog = remember { mutableStateOf(true) }


    // From API level 29 (Q) the platform defines its own runtime permission. Older devices use the
    // Play services permission name instead.
    val activityPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        android.Manifest.permission.ACTIVITY_RECOGNITION
    } else {
        "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
    }

    // Single-permission state, so hasPermission replaces allPermissionsGranted and
    // launchPermissionRequest replaces the multiple-permission launcher.
    val locationPermissions = rememberPermissionState(activityPermission)

    when {
        locationPermissions.hasPermission -> onGranted()
        locationPermissions.shouldShowRationale || !locationPermissions.permissionRequested -> {
            if (doNotShowRationale.value) {
                onDenied("Feature not available")
            } else {
                if (showRationaleDialog.value) {
                    RationalPermissionDialog(
                        message = "Physical Activity permission must be set to Allow to use Geofence auto checkin/out tracking feature.",
                        positiveButtonText = "Enable",
                        onYes = { locationPermissions.launchPermissionRequest() },
                        onCancelButton = { showRationaleDialog.value = false })
                }
            }
        }
        !locationPermissions.shouldShowRationale && locationPermissions.permissionRequested -> {
            if (showSettingsDialog.value) {
                // Read during composition because the onYes lambda runs later from a click, where
                // composition locals cannot be read.
                val context = LocalContext.current
                // The intent opens this app's details page in system settings. The package URI,
                // built from context.packageName, selects which app is shown.
                RationalPermissionDialog(
                    message = "Request activity permission denied. Need activity permission for auto checkin/out to selected event feature. If you want to use this feature please grant access on the Settings screen.",
                    positiveButtonText = "Enable",
                    onYes = { context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))) },
                    onCancelButton = { showSettingsDialog.value = false })
            }
        }

    }
}

/**
 * Same flow as RequireLocationPermission, applied only to ACCESS_BACKGROUND_LOCATION, the "Allow
 * all the time" level of access.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequireBackgroundLocationPermission(
    navigateToSettingsScreen: () -> Unit,
    onGranted: @Composable () -> Unit,
    onDenied: (String) -> Unit
) {
    val doNotShowRationale = rememberSaveable() { mutableStateOf(false) }
    val showRationaleDialog = remember { mutableStateOf(true) }
    val showSettingsDialog = remember { mutableStateOf(true) }

    // A one-element list, so allPermissionsGranted depends on background location alone.
    val locationPermissions = rememberMultiplePermissionsState(
        permissions = listOf(
            android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
    )

    when {
        locationPermissions.allPermissionsGranted -> onGranted()
        locationPermissions.shouldShowRationale || !locationPermissions.permissionRequested -> {
            if (doNotShowRationale.value) {
                onDenied("Feature not available")
            } else {
                if (showRationaleDialog.value) {
                    RationalPermissionDialog(
                        message = "Need to detect current location in Background to be able auto checkin/out to selected event. Please enable location \"Allow all the time\" permission",
                        positiveButtonText = "Enable",
                        onYes = { locationPermissions.launchMultiplePermissionRequest() },
                        onCancelButton = { showRationaleDialog.value = false })
                }
            }
        }
        !locationPermissions.shouldShowRationale && locationPermissions.permissionRequested -> {
            if (showSettingsDialog.value) {
                RationalPermissionDialog(
                    message = "Request  \"Allow all the time\" location permission denied. Please grant  \"Allow all the time\" on the Settings screen.",
                    positiveButtonText = "Open Settings",
                    onYes = { navigateToSettingsScreen() },
                    onCancelButton = { showSettingsDialog.value = false })
            }
        }

    }
}

/**
 * A plain confirmation with no permission state. It shows one dialog and reports the user's choice
 * through the callbacks.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequirePowerSavingModeOff(
    onYes: () -> Unit,
    onCancel: () -> Unit
) {
    // Starts visible each time the composable enters composition.
    var isShowDialog by remember { mutableStateOf(true) }

    if (isShowDialog) {
        // Both buttons hide the dialog before calling out. The next recomposition then renders
        // nothing, so the dialog cannot fire twice.
        RationalPermissionDialog(
            message = "Attention! Power Saving mode is active in your device's settings. Location tracking in background won't work, until you disable power saving in system settings.",
            positiveButtonText = "Settings",
            onYes = { isShowDialog = false; onYes() },
            onCancelButton = { isShowDialog = false; onCancel() })
    }
}

/**
 * Works like RequirePowerSavingModeOff: one dialog, hidden on either button, then onYes or
 * onCancel runs. Any action the choice leads to is left to the caller.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequireBatteryOptimizationPermission(
    onYes: () -> Unit,
    onCancel: () -> Unit
) {
    val doNotShowRationale = rememberSaveable() { mutableStateOf(false) }
    var isShowDialog by remember { mutableStateOf(true) }

    if (isShowDialog) {
        RationalPermissionDialog(
            message = "To track location in background mode, you need to turn off battery optimization for Stratus Checkin",
            positiveButtonText = "Turn Off",
            onYes = { isShowDialog = false; onYes() },
            onCancelButton = { isShowDialog = false; onCancel() })
    }
}

/**
 * Same three-way flow as the activity gate, for the notification permission. Its Settings branch
 * also opens the app details screen directly.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequireNotificationPermission(
    onGranted: @Composable () -> Unit,
    onDenied: (String) -> Unit
) {
    val doNotShowRationale = rememberSaveable() { mutableStateOf(false) }
    val showRationaleDialog = remember { mutableStateOf(true) }
    val showSettingsDialog = remember { mutableStateOf(true) }

    // POST_NOTIFICATIONS is defined from API level 33. The gate is driven entirely by the state
    // this call returns.
    val notificationPermissions = rememberPermissionState(
        permission = android.Manifest.permission.POST_NOTIFICATIONS
    )

    when {
        notificationPermissions.hasPermission -> onGranted()
        notificationPermissions.shouldShowRationale || !notificationPermissions.permissionRequested -> {
            if (doNotShowRationale.value) {
                onDenied("Feature not available")
            } else {
                if (showRationaleDialog.value) {
                    RationalPermissionDialog(
                        message = "Stratus Checkin uses notifications to show you brief information regarding the current locations updates. Without this permission, the app will not be able to track your location in the background.",
                        positiveButtonText = "Enable",
                        onYes = { notificationPermissions.launchPermissionRequest() },
                        onCancelButton = { showRationaleDialog.value = false })
                }
            }
        }
        !notificationPermissions.shouldShowRationale && notificationPermissions.permissionRequested -> {
            if (showSettingsDialog.value) {
                // As in the activity gate, the context is captured during composition so the click
                // handler can start the settings activity later.
                val context = LocalContext.current
                RationalPermissionDialog(
                    message = "Request notification permission denied. Need notification permission for auto checkin/out to selected event feature. If you want to use this feature please grant access on the Settings screen.",
                    positiveButtonText = "Enable",
                    onYes = { context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))) },
                    onCancelButton = { showSettingsDialog.value = false })
            }
        }

    }
}
