/*
 * Wraps the geofence screen as destination content, handing it the navigation controller.
 */
package com.garrobex.stratuscheckin

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garrobex.stratuscheckin.presentation.geofence.GeofenceScreen

internal class GeofenceRouteContent(
    private val navController: NavHostController
) {

    /**
     * The scope and entry parameters match the destination content call and go unused.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        GeofenceScreen(navController = navController)
    }
}
