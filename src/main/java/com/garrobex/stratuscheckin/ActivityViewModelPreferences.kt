/*
 * Copies three stored preferences into view model flows and the location permission service, using
 * a fixed default whenever a key is missing.
 */
package com.garrobex.stratuscheckin

import androidx.datastore.preferences.core.Preferences

import com.garrobex.stratuscheckin.data.preference.PreferencesKeys

/**
 * Applies the latest persisted preference snapshot onto the screen state.
 */
internal suspend fun ActivityViewModel.applyPreferences(preferences: Preferences) {
    // A missing key defaults to true here, unlike the two false defaults below.
    isCsnReadNfc.emit(preferences.get(PreferencesKeys.CSN_OR_NDEF_NFC_READING) ?: true)
    isGeofenceOnState.emit(preferences.get(PreferencesKeys.IS_GEOFENCE_ENABLED) ?: false)
    locationPermissionService.setLocationEnabled(preferences.get(PreferencesKeys.LOCATION_SETTINGS_STATUS) ?: false)
}
