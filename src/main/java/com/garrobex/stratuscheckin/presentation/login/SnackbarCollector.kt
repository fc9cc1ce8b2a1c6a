package com.garrobex.stratuscheckin.presentation.login

import androidx.compose.material.SnackbarHostState
import com.garrobex.stratuscheckin.presentation.accout_details.SnackbarState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Shows each emitted [SnackbarState] that is set to show in [snackbarHostState]. Each snackbar is
 * launched in [coroutineScope], so collecting does not wait until it is dismissed.
 */
fun snackbarCollector(
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState
): FlowCollector<SnackbarState> = FlowCollector { state ->
    if (state.isShow) {
        coroutineScope.launch {
            snackbarHostState.showSnackbar(state.message, state.actionLabel, state.duration)
        }
    }
}
