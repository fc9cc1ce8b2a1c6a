/*
 * Runs the database sync and passes each result on to handleSyncResult.
 */
package com.garrobex.stratuscheckin.presentation.events

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest

internal suspend fun EventsViewModel.syncDatabaseAndObserve() {
    syncDBUseCase().catch {
        // Thrown failures get the same text that handleSyncResult uses for errors.
        showSnackbar("Unable to get files from server")
    }
        .collectLatest {
            handleSyncResult(it)
        }
}
