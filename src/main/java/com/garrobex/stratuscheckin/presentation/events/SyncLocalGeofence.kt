/*
 * Asks the geofence use case to sync local geofences.
 */
package com.garrobex.stratuscheckin.presentation.events

internal suspend fun EventsViewModel.syncLocalGeofence() {
    syncLocalGeofenceUseCase()
}
