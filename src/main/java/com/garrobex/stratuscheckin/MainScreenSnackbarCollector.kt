/*
 * Used as the collector of a flow of `SnackbarState` values. Each `emit` hands its value to a new
 * coroutine in the supplied scope and returns at once, so collection goes on while a snackbar is
 * on screen.
 */
package com.garrobex.stratuscheckin

import androidx.compose.material.ScaffoldState

import com.garrobex.stratuscheckin.presentation.accout_details.SnackbarState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import timber.log.Timber

// Shows every emitted `SnackbarState` on the scaffold's
// `SnackbarHostState`, launched in the given coroutine scope.
internal class MainScreenSnackbarCollector(
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: ScaffoldState,
) : FlowCollector<SnackbarState> {
    override suspend fun emit(value: SnackbarState) {
        Timber.tag("Stratus").i("AccountViewModel.show2")
        // Launched instead of called directly because `showSnackbar` suspends until the snackbar
        // is dismissed or its action is pressed, which would otherwise hold up the flow.
        coroutineScope.launch {
            scaffoldState.snackbarHostState.showSnackbar(
                message = value.message,
                actionLabel = value.actionLabel,
                duration = value.duration,
            )
        }
    }
}
