/*
 * Serializable callback that receives a code as a string.
 */
package com.garrobex.stratuscheckin.main.manage_events

import java.io.Serializable

interface OnEnterCode : Serializable {
    fun onCodeEntered(code: String)
}
