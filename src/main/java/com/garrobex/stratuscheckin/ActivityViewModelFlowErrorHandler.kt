package com.garrobex.stratuscheckin

/**
 * Handles collector failures by surfacing the message as a snackbar.
 */
fun ActivityViewModel.handleFlowError(throwable: Throwable) {
    // A throwable without a message shows as "Error: null".
    showSnackbar(message = "Error: ${throwable.message}")

}
