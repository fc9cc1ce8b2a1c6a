/*
 * Provides two dialog text composables that differ only in their Material typography style: h2 for
 * titles and body1 for messages. The caller's modifier is passed straight through to Text.
 */
package com.garrobex.stratuscheckin.presentation.common

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun DialogTitle(title: String, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = title,
        style = MaterialTheme.typography.h2
    )
}

@Composable
fun DialogMessage(message: String, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = message,
        style = MaterialTheme.typography.body1
    )
}
