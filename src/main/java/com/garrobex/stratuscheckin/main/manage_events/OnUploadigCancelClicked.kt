/*
 * Serializable callback with no arguments, called through onCancel.
 */
package com.garrobex.stratuscheckin.main.manage_events

import java.io.Serializable

interface OnUploadigCancelClicked : Serializable {
    fun onCancel()
}
