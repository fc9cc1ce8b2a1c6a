/*
 * A job whose run only asks the service to stop location tracking.
 */
package com.garrobex.stratuscheckin.geofence

class OnStartStopTrackingJob (
        private val service: LocationTrackingService,
) {
    suspend fun run() {
        service.stopLocationTracking()
    }

}
