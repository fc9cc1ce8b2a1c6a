/*
 * Draws one option of a single-choice list: a radio button and its text in a row, where the whole
 * row is the tap target. The caller owns the selection; the row only reports taps and shows
 * isSelected.
 */
package com.garrobex.stratuscheckin.presentation.settings.preference

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * A radio button row with a title and an optional summary; a tap on the row calls onClick.
 */
@Composable
fun RadioPreferenceItem(
    title: String,
    summary: String?,
    onClick: () -> Unit,
    isSelected: Boolean,
) {
    // selectable on the Row makes the entire row one accessible radio item, so a tap anywhere,
    // text included, calls onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = isSelected, role = Role.RadioButton, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // onClick is null so the button takes no taps itself; the row is the only handler, and the
        // button just shows the state.
        RadioButton(selected = isSelected, onClick = null)
        Column(modifier = Modifier.padding(start = 16.dp)) {
            Text(text = title, style = MaterialTheme.typography.bodyLarge)
            // A null summary drops the second line, but an empty string still adds an empty Text.
            if (summary != null) {
                Text(
                    text = summary,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
