/*
 * Splits a start and end time pair and stores each half through the view model, start first.
 */
package com.garrobex.stratuscheckin.presentation.settings

fun timeRangeUpdater(viewModel: SettingsViewModel): (Pair<Pair<Int, Int>, Pair<Int, Int>>) -> Unit =
    { (startTime, endTime) ->
        viewModel.updateGeofenceNightModeStartTime(startTime)
        viewModel.updateGeofenceNightModeEndTime(endTime)
    }
