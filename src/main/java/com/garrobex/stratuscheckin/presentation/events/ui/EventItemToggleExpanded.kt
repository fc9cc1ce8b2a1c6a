/*
 * Binds a list index to onItemExpanded, making a no-argument callback that reports that index.
 */
package com.garrobex.stratuscheckin.presentation.events.ui

class EventItemToggleExpanded(
    private val onItemExpanded: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onItemExpanded.invoke(index)
    }
}
