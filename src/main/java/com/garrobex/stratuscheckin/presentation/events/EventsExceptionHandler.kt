/*
 * Coroutine exception handler that reacts to any uncaught exception by clearing the loading flag,
 * setting the error flag on the view model's event state and showing a snackbar message.
 */
package com.garrobex.stratuscheckin.presentation.events

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class EventsExceptionHandler(
    private val viewModel: EventsViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // copy keeps the current events list, so events already shown stay on screen.
        viewModel.eventState.value = viewModel.eventState.value.copy(
            isLoading = false,
            isError = true,
        )
        viewModel.showSnackbar("Unable to update events")
    }
}
