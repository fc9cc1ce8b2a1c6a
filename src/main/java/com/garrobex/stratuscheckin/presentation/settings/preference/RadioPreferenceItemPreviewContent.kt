/*
 * Renders three radio preference rows in a top-aligned column, all tied to one shared integer
 * state. Row n shows as selected when the state holds n (0, 1 or 2), and clicking it writes n
 * back, so at most one row is selected at a time.
 */
package com.garrobex.stratuscheckin.presentation.settings.preference

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment

@Composable
internal fun RadioPreferenceItemPreviewContent(
    selectedItem: MutableState<Int>
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Reading the state here subscribes this composable to it, so each click redraws all three
        // rows. A value outside 0 to 2 leaves every row unselected.
        val firstItemSelected = selectedItem.value == 0
        RadioPreferenceItem(
            title = "Lorem ipsum",
            summary = "lorem",
            onClick = remember { { selectedItem.value = 0 } },
            isSelected = firstItemSelected
        )

        val secondItemSelected = selectedItem.value == 1
        RadioPreferenceItem(
            title = "Dolor sit amet",
            summary = "lorem",
            onClick = remember { { selectedItem.value = 1 } },
            isSelected = secondItemSelected
        )

        val thirdItemSelected = selectedItem.value == 2
        RadioPreferenceItem(
            title = "Hello",
            summary = "lorem",
            onClick = remember { { selectedItem.value = 2 } },
            isSelected = thirdItemSelected
        )
    }
}
