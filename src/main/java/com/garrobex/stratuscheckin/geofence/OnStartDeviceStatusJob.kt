/*
 * A job that sets the service's device tracking status to false when run.
 */
package com.garrobex.stratuscheckin.geofence

class OnStartDeviceStatusJob (
        private val service: LocationTrackingService,
) {
    suspend fun run() {
        service.serviceStatus.setDeviceTrackingStatus(false)
    }

}
