/*
 * Serializable callback with no arguments, called through onClose.
 */
package com.garrobex.stratuscheckin.main.manage_events

import java.io.Serializable

interface OnCloseListener : Serializable {
    fun onClose()
}
