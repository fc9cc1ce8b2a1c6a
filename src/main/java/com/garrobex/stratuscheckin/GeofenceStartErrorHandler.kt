package com.garrobex.stratuscheckin

/**
 * Shows failures raised while coordinating geofence start state as a snackbar.
 */
fun ActivityViewModel.handleGeofenceStartError(throwable: Throwable) {
    // A null message shows as "Error: null"; the throwable is not rethrown.
    showSnackbar(message = "Error: ${throwable.message}")
}
