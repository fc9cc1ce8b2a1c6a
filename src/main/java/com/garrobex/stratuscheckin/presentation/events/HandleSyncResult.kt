/*
 * Turns a database sync result into a snackbar message, and shows nothing for other states such as
 * loading.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.cih.ISLFile
import com.garrobex.stratuscheckin.common.Resource

internal fun EventsViewModel.handleSyncResult(it: Resource<Map<ISLFile, Boolean>>) {
    when(it){
        is Resource.Success -> {
            // A success can still carry an error, whose message is then shown instead of the
            // default text.
            showSnackbar(it.error?.message ?: "Sync success")

        }
        is Resource.Error -> {
            showSnackbar(it.error?.message ?: "Unable to get files from server")
        }
        else -> {}
    }
}
