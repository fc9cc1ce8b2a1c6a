/*
 * Holds a sheet's heading, options, current choice (null for none) and tap handler.
 */
package com.garrobex.stratuscheckin.presentation.settings.bottomsheet

data class SettingsBottomSheetData(
    val title: String,
    val items: List<PreferenceItem>,
    val selectedItem: PreferenceItem?,
    val onItemSelected: (item: PreferenceItem) -> Unit
)
