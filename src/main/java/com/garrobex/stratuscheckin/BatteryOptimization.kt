/*
 * Carries two battery-related flags, both false unless set.
 */
package com.garrobex.stratuscheckin

data class BatteryOptimization(
    val isAppBatteryOptimizationEnabled: Boolean = false,
    val isPowerSavingModeEnabled: Boolean = false
)
