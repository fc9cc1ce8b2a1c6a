/*
 * Declares the DataStore preference keys the app uses to store NFC reading mode, geofence switches
 * and dialog choice, the battery-optimization check flag, and the hour and minute of a start and
 * an end time. Values persist under the quoted string names, not under the Kotlin constant names.
 */
package com.garrobex.stratuscheckin.data.preference

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey

object PreferencesKeys {

    /**
     * The stored name differs from the constant name. Changing the string would orphan values
     * saved under the old name.
     */
    val CSN_OR_NDEF_NFC_READING = booleanPreferencesKey("is_nfc_csn_reading")

    val IS_GEOFENCE_ENABLED = booleanPreferencesKey("is_geofence_enabled")
    val LOCATION_SETTINGS_STATUS = booleanPreferencesKey("location_settings_status")
    val GEOFENCE_NIGHT_MODE = booleanPreferencesKey("geofence_night_mode")
    val GEOFENCE_DIALOG_DONT_SHOW = booleanPreferencesKey("dont_show_geofence_dialog")

    val IS_CHECK_IGNORE_BATTERY_OPTIMIZATION = booleanPreferencesKey("is_check_ignore_battery_optimization")

    /**
     * The four int keys form two hour-and-minute pairs, one for the start and one for the end.
     * Readers must combine each pair to get a time.
     */
    val IGNORE_TIME_START_H = intPreferencesKey("startIgnoreHour")
    val IGNORE_TIME_START_M = intPreferencesKey("startIgnoreMinute")
    val IGNORE_TIME_END_H = intPreferencesKey("endIgnoreHour")
    val IGNORE_TIME_END_M = intPreferencesKey("endIgnoreMinute")
}
