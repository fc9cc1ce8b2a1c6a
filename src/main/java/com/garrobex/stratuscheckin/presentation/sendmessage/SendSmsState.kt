/*
 * Send-result screen state; every flag starts false, and photoPath stays null until a photo is
 * found.
 */
package com.garrobex.stratuscheckin.presentation.sendmessage

data class SendSmsState(
    val inProgress: Boolean = false,
    val isError: Boolean = false,
    val errorMsg: String = "Error",
    val isSuccess: Boolean = false,
    val msg: String = "",
    val photoPath: String? = null,
    val isShow: Boolean = false,
)
