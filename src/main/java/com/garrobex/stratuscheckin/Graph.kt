/*
 * Each route is a fixed string, so changing one changes what every navigation call using it
 * matches.
 */
package com.garrobex.stratuscheckin

/**
 * Navigation graph routes.
 */
object Graph {
    const val ROOT = "root_graph"
    const val MAIN = "main_graph"
    const val LOGIN = "login_graph"
    const val SETTINGS = "settings_graph"
    const val SEND_SMS = "send_sms_graph"
    const val GEOFENCE_HISTORY = "geofence_history_graph"
}
