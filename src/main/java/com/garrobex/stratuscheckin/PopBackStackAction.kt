package com.garrobex.stratuscheckin

import androidx.navigation.NavHostController

// Pops the back stack of the root `NavHostController`.
internal class PopBackStackAction(private val mainNavController: NavHostController) : () -> Unit {
    override fun invoke() {
        // The returned Boolean, false when nothing was popped, is ignored here.
        mainNavController.popBackStack()
    }
}
