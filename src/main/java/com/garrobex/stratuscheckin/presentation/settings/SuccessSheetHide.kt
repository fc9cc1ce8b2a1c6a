/*
 * Hides the scaffold's bottom sheet and suspends until the hide finishes.
 */
package com.garrobex.stratuscheckin.presentation.settings

import androidx.compose.material3.BottomSheetScaffoldState

suspend fun hideSuccessSheet(state: BottomSheetScaffoldState) {
    state.bottomSheetState.hide()
}
