/*
 * Holds the display settings for one snackbar: whether it is shown, its message, its duration and
 * an optional action label.
 */
package com.garrobex.stratuscheckin.presentation.accout_details

import androidx.compose.material.SnackbarDuration

data class SnackbarState(
    val isShow: Boolean = false,
    val message: String = "",
    val duration: SnackbarDuration = SnackbarDuration.Short,
    val actionLabel: String? = null
)
