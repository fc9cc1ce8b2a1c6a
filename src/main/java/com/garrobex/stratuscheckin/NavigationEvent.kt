package com.garrobex.stratuscheckin

/**
 * A navigation request for the main screen's inner host: go back, or go to [Forward.router].
 */
sealed class NavigationEvent {
    object Back : NavigationEvent()
    data class Forward(val router: String) : NavigationEvent()
}
