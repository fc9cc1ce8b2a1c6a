/*
 * Shows a "No Location Updates" notification on channel_1, passing
 * LocationTrackingService.NEW_LOCATION, with text that explains why tracking paused.
 */
package com.garrobex.stratuscheckin.geofence

import com.garrobex.stratuscheckin.notification.showNotification

class StopNotificationJob (
    private val service: LocationTrackingService,
    private val reasonToPause: LocationTrackingService.PauseReason
    ) {

    fun run() {
        showNotification(
            service,
            "channel_1",
            "Location Service",
            LocationTrackingService.NEW_LOCATION,
            "No Location Updates",
            if (reasonToPause == LocationTrackingService.PauseReason.NIGHT_MODE) "Night mode is on" else "No device activity"
            )

    }
}
