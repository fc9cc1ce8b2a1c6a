/*
 * Two display modes for a button: a text label or an icon.
 */
package com.garrobex.stratuscheckin.presentation.pin

enum class ButtonState {
    TEXT, ICON
}
