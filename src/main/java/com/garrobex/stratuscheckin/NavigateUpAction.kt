/*
 * A no-argument function object that pops the back stack of the given navigation controller.
 */
package com.garrobex.stratuscheckin

import androidx.navigation.NavHostController

internal class NavigateUpAction(
    private val navController: NavHostController
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }
}
