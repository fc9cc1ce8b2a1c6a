/*
 * Supplies navigation directions from the account details screen; its only route is an
 * argument-free action to the settings screen.
 */
package com.garrobex.stratuscheckin.presentation.accout_details

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.garrobex.stratuscheckin.R

/**
 * The private constructor leaves the companion function as the only entry point.
 */
class AccountDetailsFragmentDirections private constructor() {
    companion object {
        fun actionNavigationAccountDetailsToSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_account_details_to_settings_fragment)
    }
}
