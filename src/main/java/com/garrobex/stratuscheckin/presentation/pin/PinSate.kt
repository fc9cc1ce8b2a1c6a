/*
 * Immutable PIN screen state; by default the main view and keyboard show, with no error, loading
 * or success.
 */
package com.garrobex.stratuscheckin.presentation.pin

data class PinSate(
    val isSuccess: Boolean = false,
    val isMainViewVisible: Boolean = true,
    val pin: String = "",
    val pinError: String? = null,
    val isSyncDB: Boolean = false,
    val isLoading: Boolean = false,
    val isShowKeyboard: Boolean = true,
)
