/*
 * Lists the reasons a location service may pause: no movement, or night mode.
 */
package com.garrobex.stratuscheckin

enum class LocationServicePauseReason {
    NoMoving,
    NightMode
}
