/*
 * Starts the photo download and stores each emitted path through PhotoDownloadCollector.
 */
package com.garrobex.stratuscheckin.presentation.events

internal suspend fun EventsViewModel.downloadPhoto() {
    downloadPhotoUseCase().collect(
        PhotoDownloadCollector(this)
    )
}
