/*
 * Serializable callback reporting a code result: a success flag and an optional message.
 */
package com.garrobex.stratuscheckin.main.manage_events

import java.io.Serializable

interface OnEnterCodeActionsResult : Serializable {
    fun onCodeFoundResult(isSuccess: Boolean, msg: String?)
}
