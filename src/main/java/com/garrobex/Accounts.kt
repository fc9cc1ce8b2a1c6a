/*
 * Describes the account tab as a singleton TabDestination with an icon, route, title and
 * composable screen content.
 */
package com.garrobex

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

object Accounts: TabDestination {
    override val icon: ImageVector = Icons.Default.AccountCircle
    /**
     * Same string as Routes.Account.route.
     */
    override val route: String = "account"
    override val title: String = "Account"
    override val screen: @Composable () -> Unit = { }
}
