/*
 * Shows or hides the scaffold's bottom sheet based on the current geofence error.
 */
package com.garrobex.stratuscheckin.presentation.settings

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.State

suspend fun syncBottomSheet(state: BottomSheetScaffoldState, geofenceError: State<String?>) {
    // The sheet expands only when it is hidden and an error is set; otherwise it is hidden, even
    // if an error remains.
    if (!state.bottomSheetState.isVisible && geofenceError.value != null) {
        state.bottomSheetState.expand()
    } else {
        state.bottomSheetState.hide()
    }
}
