/*
 * Holds the typed message and its validation error, which is null when there is none.
 */
package com.garrobex.stratuscheckin.presentation.sendmessage

data class SendMessageSate(
    val message: String = "",
    val messageError: String? = null
)
