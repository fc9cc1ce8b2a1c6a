/*
 * Callbacks for settings and sync clicks; implementations must also be Serializable.
 */
package com.garrobex.stratuscheckin.main.home

import java.io.Serializable

interface OnNavigationClick : Serializable {
    fun onSettingsClicked()
    fun onSyncClicked()
}
