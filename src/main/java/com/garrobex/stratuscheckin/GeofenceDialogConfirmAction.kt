/*
 * Confirms the enable-geofence dialog. If isChecked is true, it saves the choice not to show the
 * dialog again. It then hides the dialog, pops the back stack and turns geofencing on.
 */
package com.garrobex.stratuscheckin

import androidx.navigation.NavHostController
import com.garrobex.stratuscheckin.presentation.accout_details.AccountViewModel

class GeofenceDialogConfirmAction(
    private val accountViewModel: AccountViewModel,
    private val mainNavController: NavHostController,
    private val mainViewModel: ActivityViewModel
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        if (isChecked) {
            accountViewModel.saveNotShowDialogGeofenceAgain()
        }
        accountViewModel.showEnableGeofenceDialog(false)
        mainNavController.popBackStack()

        mainViewModel.enableGeofence(true)
    }
}
