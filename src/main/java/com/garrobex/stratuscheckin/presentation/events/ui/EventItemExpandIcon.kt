/*
 * Shows the chevron that expands or collapses an event card. The image and its accessibility
 * description are both chosen from the item's isExpanded flag, so they always change together.
 * ExpandLess goes with the expanded description, and ExpandMore goes with the collapsed one.
 */
package com.garrobex.stratuscheckin.presentation.events.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.events.EventItemState

@Composable
internal fun EventItemExpandIcon(
    eventItemState: EventItemState,
) {
    Icon(
        imageVector = if (eventItemState.isExpanded) {
            Icons.Filled.ExpandLess
        } else {
            Icons.Filled.ExpandMore
        },
        contentDescription = if (eventItemState.isExpanded) {
            // stringResource reads the current resources, so both descriptions can only be
            // resolved inside composition.
            stringResource(id = R.string.expanded_card_with_map)
        } else {
            stringResource(id = R.string.card_without_map)
        },
    )
}
