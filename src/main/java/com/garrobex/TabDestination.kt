/*
 * Declares what each tab supplies: an icon, a route string, a title and composable screen content.
 */
package com.garrobex

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

interface TabDestination {
    val icon: ImageVector
    val route: String
    val title: String
    val screen: @Composable () -> Unit
}
