package com.garrobex.stratuscheckin

import androidx.navigation.NavHostController

import timber.log.Timber

// Navigates the root `NavHostController` to the given route, but only
// when the route is a known destination.
internal class MainScreenNavigate(private val mainNavController: NavHostController) {
    suspend fun Navigate(route: String) {
        Timber.tag("Nav").i("Navigate$route")
        // A route with no matching destination is skipped rather than passed to `navigate`, which
        // would throw for it.
        if (mainNavController.findDestination(route) != null)
            mainNavController.navigate(
                route = route,
                builder = MainScreenNavOptions,
            )
    }
}
