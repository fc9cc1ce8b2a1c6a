package com.garrobex.stratuscheckin

import androidx.compose.runtime.MutableState

// Writes the selected screen route into the `currentScreenSelected`
// state.
internal class SetCurrentScreenAction(private val currentScreenSelected: MutableState<String>) : (String) -> Unit {
    override fun invoke(screen: String) {
        // Any string is stored as is and not checked against known routes.
        setCurrentScreenSelected(currentScreenSelected, screen)
    }
}
