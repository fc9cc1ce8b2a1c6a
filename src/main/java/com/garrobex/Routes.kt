/*
 * Names each navigation destination as a singleton subclass of one sealed class, whose route
 * property holds that destination's fixed string.
 */
package com.garrobex

sealed class Routes(val route: String) {
    object Loading : Routes("loading")
    object Login : Routes("login")
    object Home : Routes("home")
    object MainView : Routes("main")
    /**
     * The string is singular, so match on route rather than on the object name.
     */
    object Settings : Routes("setting")
    object Account : Routes("account")
    object PinCode : Routes("pin_code")
    object Geofence : Routes("geofence")
    object GeofenceDetails : Routes("geofence_details")
    object GeofenceEventHistory : Routes("geofence_history")
    object GeofenceEventHistoryRoute : Routes("geofence_history_route")
    object SendSms : Routes("send_sms")
    object SendingSms : Routes("sending_sms")
    object MessageDialog : Routes("message")
    object EnableGeofenceDialog : Routes("enable_geofence_dialog")
    object CustomPromptDialog : Routes("customPrompt")

    /**
     * Inside Routes, QRCode refers to this object, not the top-level QRCode tab.
     */
    object QRCode : Routes("qr_code")
}
