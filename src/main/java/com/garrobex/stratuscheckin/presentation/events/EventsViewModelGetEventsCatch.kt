/*
 * Shows a fixed snackbar message when loading events from the server fails.
 */
package com.garrobex.stratuscheckin.presentation.events

fun EventsViewModel.EventsViewModelGetEventsCatch() {
    showSnackbar("Unable to get files from server")
}
