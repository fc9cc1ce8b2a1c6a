/*
 * Holds the settings screen's UI state as one immutable value; every field has a default, so a
 * no-argument constructor call gives the initial state before anything loads.
 */
package com.garrobex.stratuscheckin.presentation.settings

import com.garrobex.stratuscheckin.presentation.settings.bottomsheet.SettingsBottomSheetData

data class SettingsState(
    val cacheDirectorySize: String = "Loading...",
    val isCacheCleaned: Boolean = false,
    val settingsHeaderSize: Int = 0,
    val isLocationEnabled: Boolean = false,
    val locationError: String? = null,
    val startGeofence: Boolean = false,
    val showSelectTime: Boolean = false,
    val selectedBottomSheetData: SettingsBottomSheetData? = null,
)
