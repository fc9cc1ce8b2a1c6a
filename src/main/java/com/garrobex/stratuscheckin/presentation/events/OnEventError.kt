/*
 * Reports an event loading failure to the user through a snackbar.
 */
package com.garrobex.stratuscheckin.presentation.events

internal fun EventsViewModel.onEventError() {
    showSnackbar("Unable to get event from server")
}
