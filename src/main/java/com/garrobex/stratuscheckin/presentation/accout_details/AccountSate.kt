/*
 * Immutable account details screen state; all defaults make AccountSate() an empty, not-loading
 * state without image or fields.
 */
package com.garrobex.stratuscheckin.presentation.accout_details

data class AccountSate(
    val name: String = "",
    val firstName: String = "",
    val isLoading: Boolean = false,
    val imagePath: String? = null,
    val isShowEnableGeofence: Boolean = false,
    val fields: Map<String, String> = mapOf(


    ),

    )
