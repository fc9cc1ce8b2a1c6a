/*
 * Singleton TabDestination for the events tab, supplying its icon, title, composable screen and
 * route.
 */
package com.garrobex

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Event
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

object Events: TabDestination {
    override val icon: ImageVector = Icons.Default.Event
    override val title: String = "Events"

    override val screen: @Composable () -> Unit = { }

    /**
     * Unlike the other tabs' routes, this one has a braced placeholder segment.
     */
    override val route: String = "events/{pin_args_key}"
}
