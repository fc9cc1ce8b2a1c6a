/*
 * Each getter maps the store's data flow to one value, with a default when the key is absent, so
 * collectors receive a new value whenever the store changes. Each setter writes inside a single
 * edit call. The ignore times are kept as separate hour and minute integers and handed around as
 * (hour, minute) pairs.
 */
package com.garrobex.stratuscheckin.data.preference

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The settings kept in the "user_preferences" DataStore, under the keys of PreferencesKeys.
 */
@Singleton
class NewPreferenceaRepository @Inject constructor(
    val dataStore: DataStore<Preferences>
) {

    /**
     * Flags that were never written read as false.
     */
    fun isNightGeofenceMode(): Flow<Boolean> =
        dataStore.data.map { it[PreferencesKeys.GEOFENCE_NIGHT_MODE] ?: false }

    fun isGeofenceEnabled(): Flow<Boolean> =
        dataStore.data.map { it[PreferencesKeys.IS_GEOFENCE_ENABLED] ?: false }

    fun isDontShowGeofenceDialog(): Flow<Boolean> =
        dataStore.data.map { it[PreferencesKeys.GEOFENCE_DIALOG_DONT_SHOW] ?: false }

    /** Hour and minute at which night mode starts, 19:00 when never set. */
    fun getIgnoreStartTime(): Flow<Pair<Int, Int>> = dataStore.data.map {
        // Each half defaults on its own: a stored hour of 20 with no minute gives (20, 0).
        Pair(it[PreferencesKeys.IGNORE_TIME_START_H] ?: 19, it[PreferencesKeys.IGNORE_TIME_START_M] ?: 0)
    }

    /** Hour and minute at which night mode ends, 7:00 when never set. */
    fun getIgnoreEndTime(): Flow<Pair<Int, Int>> = dataStore.data.map {
        Pair(it[PreferencesKeys.IGNORE_TIME_END_H] ?: 7, it[PreferencesKeys.IGNORE_TIME_END_M] ?: 0)
    }

    suspend fun setIgnoreStartTime(time: Pair<Int, Int>) {
        // Both halves go into one edit, so a collector never sees a new hour with an old minute.
        dataStore.edit {
            it[PreferencesKeys.IGNORE_TIME_START_H] = time.first
            it[PreferencesKeys.IGNORE_TIME_START_M] = time.second
        }
    }

    suspend fun setIgnoreEndTime(time: Pair<Int, Int>) {
        // Same single-edit pairing as setIgnoreStartTime, on the end-time keys.
        dataStore.edit {
            it[PreferencesKeys.IGNORE_TIME_END_H] = time.first
            it[PreferencesKeys.IGNORE_TIME_END_M] = time.second
        }
    }

    suspend fun setGeofenceEnabled(isEnabled: Boolean) {
        dataStore.edit { it[PreferencesKeys.IS_GEOFENCE_ENABLED] = isEnabled }
    }

    suspend fun setGeofenceNightMode(isNightMode: Boolean) {
        dataStore.edit { it[PreferencesKeys.GEOFENCE_NIGHT_MODE] = isNightMode }
    }

    suspend fun setCSNOrNDEFReading(isCsnReading: Boolean) {
        dataStore.edit { it[PreferencesKeys.CSN_OR_NDEF_NFC_READING] = isCsnReading }
    }

    suspend fun setLocationSettingsStatus(isEnabled: Boolean) {
        dataStore.edit { it[PreferencesKeys.LOCATION_SETTINGS_STATUS] = isEnabled }
    }

    suspend fun setDontShowGeofenceDialog(isDontShow: Boolean) {
        dataStore.edit { it[PreferencesKeys.GEOFENCE_DIALOG_DONT_SHOW] = isDontShow }
    }
}
