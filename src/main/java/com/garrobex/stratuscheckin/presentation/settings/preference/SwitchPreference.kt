/*
 * Draws an on/off settings row whose state belongs to the caller: checked is only displayed, and
 * toggleable reports the new value through onCheckedChange. Nothing changes on screen until the
 * caller passes the new checked back.
 */
package com.garrobex.stratuscheckin.presentation.settings.preference

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * A settings row with a title, a subtitle and a switch. A tap anywhere on the row calls
 * onCheckedChange with the opposite of checked; an empty subtitle is not shown.
 */
@Composable
fun SwitchPreference(
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // toggleable with Role.Switch makes the row one accessible switch. For example, tapping while
    // checked is true calls onCheckedChange(false).
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the width the switch leaves, which keeps the switch at the
        // end and lets long titles wrap instead of running into it.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = MaterialTheme.typography.bodyLarge)
            if (subtitle.isNotEmpty()) {
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        // onCheckedChange is null so the switch takes no taps itself; the row's toggleable is the
        // single handler.
        Switch(checked = checked, onCheckedChange = null)
    }
}
