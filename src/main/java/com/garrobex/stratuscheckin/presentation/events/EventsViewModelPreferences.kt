/*
 * Copies the geofence-enabled flag from the preferences into eventState. An unset key counts as
 * disabled, and other fields stay unchanged.
 */
package com.garrobex.stratuscheckin.presentation.events

import androidx.datastore.preferences.core.Preferences
import com.garrobex.stratuscheckin.data.preference.PreferencesKeys

fun EventsViewModel.EventsViewModelPreferences(preferences: Preferences) {
    eventState.value = eventState.value.copy(
        isGeofenceOn = preferences[PreferencesKeys.IS_GEOFENCE_ENABLED] ?: false
    )
}
