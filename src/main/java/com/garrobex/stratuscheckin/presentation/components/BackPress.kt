/*
 * Two-state marker separating no pending back press from a first back touch.
 */
package com.garrobex.stratuscheckin.presentation.components

sealed class BackPress {
    object Idle : BackPress()
    object InitialTouch : BackPress()
}
