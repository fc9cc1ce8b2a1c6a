/*
 * Builds the settings screen's top bar from the Material TopAppBar, with a fixed title, a back
 * arrow and the theme's background colour. The bar does not navigate by itself; the caller's
 * onNavigateUp decides what going back does.
 */
package com.garrobex.stratuscheckin.presentation.settings

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Top bar of the settings screen: its title and a back arrow that calls onNavigateUp.
 */
@Composable
fun SettingsTopAppBar(
    onNavigateUp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The colour is read from the theme so the bar matches the screen behind it, instead of using
    // TopAppBar's default colour.
    val backgroundColor = MaterialTheme.colors.background
    // Only the top and horizontal sides of the status-bar insets become padding, so the bar sits
    // below the status bar and clear of side cutouts. No bottom space is added.
    TopAppBar(
        title = {
            Text(text = "Settings")
        },
        modifier = modifier
            .fillMaxWidth()
            .padding(
                WindowInsets.statusBars
                    .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
                    .asPaddingValues()
            ),
        navigationIcon = {
            IconButton(onClick = onNavigateUp) {
                // The AutoMirrored icon flips in right-to-left layouts. Accessibility services
                // read "Back" for the button.
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
        },
        backgroundColor = backgroundColor,
        elevation = 2.dp
    )
}
