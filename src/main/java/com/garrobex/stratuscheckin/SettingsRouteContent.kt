package com.garrobex.stratuscheckin

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garrobex.stratuscheckin.presentation.settings.SettingsScreen

/**
 * Destination content called as `SettingsRouteContent(nav)(this, it)` from a destination's content
 * block (a class cannot implement a composable function type, so it only has an invoke operator);
 * scope and entry go unused.
 */
internal class SettingsRouteContent(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SettingsScreen(
            onNavigateUp = { navController.popBackStack() }
        )
    }
}
