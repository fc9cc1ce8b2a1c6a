package com.garrobex.stratuscheckin

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garrobex.stratuscheckin.presentation.settings.SettingsScreen

/**
 * Implements the AnimatedContentScope receiver lambda type so an instance serves directly as
 * destination content; scope and entry go unused.
 */
internal class SettingsRouteContent(
    private val navController: NavHostController
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SettingsScreen(
            navigateUp = { navController.popBackStack() }
        )
    }
}
