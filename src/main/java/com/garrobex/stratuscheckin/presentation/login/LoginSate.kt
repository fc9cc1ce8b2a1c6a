/*
 * Immutable login screen state: the entered URL, email and org ID, a globe image resource,
 * optional error resource IDs, and loading, sync and PIN flags.
 */
package com.garrobex.stratuscheckin.presentation.login

import com.garrobex.stratuscheckin.R

data class LoginSate(
    val url: String = "",
    val email: String = "",
    val orgID: String = "",
    val imageGlobeInternetStatus: Int = R.drawable.globe_and_brow,

    val emailError: Int? = null,
    val orgIDError: Int? = null,
    val isLoading: Boolean = false,
    val isSyncDB: Boolean = false,
    val isShowPin: Boolean = false

)
