/*
 * Waits three seconds, then hides the success bottom sheet.
 */
package com.garrobex.stratuscheckin.presentation.settings

import androidx.compose.material3.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun showSuccessSheetThenHide(scope: CoroutineScope, state: BottomSheetScaffoldState) {
    delay(3_000)
    // The hide is launched on its own, so the caller returns before the sheet finishes hiding.
    scope.launch {
        hideSuccessSheet(state)
    }
}
