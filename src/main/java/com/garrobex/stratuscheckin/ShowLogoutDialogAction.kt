package com.garrobex.stratuscheckin

import androidx.compose.runtime.MutableState

// Sets the `isShowLogoutDialog` state to `true` so the logout dialog
// is shown.
internal class ShowLogoutDialogAction(private val isShowLogoutDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Only ever writes `true`; this action never closes the dialog.
        setIsShowLogoutDialog(isShowLogoutDialog, true)
    }
}
