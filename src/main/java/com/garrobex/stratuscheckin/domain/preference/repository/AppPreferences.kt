/*
 * Immutable settings snapshot in which every flag defaults to false and both ignore-time pairs
 * have fixed defaults.
 */
package com.garrobex.stratuscheckin.domain.preference.repository

data class AppPreferences(
    val isCsnOrNdefNfcRead: Boolean = false,
    val isGeofenceEnable: Boolean = false,
    val isGeofenceNightMode: Boolean = false,
    val startIgnoreTime: Pair<Int, Int> = Pair(19, 0),
    val endIgnoreTime: Pair<Int, Int> = Pair(7, 0)
)
