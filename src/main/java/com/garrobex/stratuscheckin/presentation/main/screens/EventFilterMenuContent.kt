/*
 * Builds the body of a dropdown menu for picking an event filter: a centered heading, then one
 * item per filter. Each item shows a radio mark that is on only for the selected filter. Clicking
 * an item passes its filter to the callback, then sets the shared expanded state to false to close
 * the menu. Because the content is invoked as a ColumnScope extension, it must be called inside a
 * column-like menu body.
 */
package com.garrobex.stratuscheckin.presentation.main.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garrobex.stratuscheckin.presentation.events.EventFilter

class EventFilterMenuContent(
    private val menuItems: Array<EventFilter>,
    private val onFilter: (EventFilter) -> Unit,
    private val expanded: MutableState<Boolean>,
    private val selected: EventFilter
) {
    @Composable
    operator fun ColumnScope.invoke() {

        Text(
            text = "Filter Events",
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2
        )

        menuItems.forEach {
            // The click lambda is rebuilt only when the item or callback changes, so recomposition
            // reuses it.
            val onClick = remember(it, onFilter) { filterClick(it, onFilter, expanded) }
            DropdownMenuItem(onClick = onClick) { filterItemContent(selected, it) }
        }
    }
}

/**
 * Click of one filter entry: applies the filter and closes the menu.
 */
fun filterClick(
    item: EventFilter,
    onFilter: (EventFilter) -> Unit,
    expanded: MutableState<Boolean>
): () -> Unit = {
    onFilter(item)
    expanded.value = false
}

/**
 * One filter entry: a radio mark that is on for the selected filter, and the filter's name.
 */
@Composable
fun filterItemContent(selected: EventFilter, item: EventFilter) {
    // A null onClick leaves the radio mark display-only, so clicks are handled by the enclosing
    // menu item.
    RadioButton(selected = item == selected, onClick = null)
    Text(text = item.name, modifier = Modifier.padding(start = 8.dp))
}
