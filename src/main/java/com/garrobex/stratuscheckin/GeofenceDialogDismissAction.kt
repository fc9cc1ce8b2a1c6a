/*
 * Dismisses the enable-geofence dialog like the confirm action does, saving the choice not to show
 * it again when isChecked is true. It does not change geofencing.
 */
package com.garrobex.stratuscheckin

import androidx.navigation.NavHostController
import com.garrobex.stratuscheckin.presentation.accout_details.AccountViewModel

class GeofenceDialogDismissAction(
    private val accountViewModel: AccountViewModel,
    private val mainNavController: NavHostController,
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        if (isChecked) {
            accountViewModel.saveNotShowDialogGeofenceAgain()
        }
        accountViewModel.showEnableGeofenceDialog(false)
        mainNavController.popBackStack()
    }
}
