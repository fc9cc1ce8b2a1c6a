/*
 * Describes one selectable option; key, title and subtitle together define equality.
 */
package com.garrobex.stratuscheckin.presentation.settings.bottomsheet

data class PreferenceItem(
    val key: String,
    val title: String,
    val subtitle: String? = null
)
