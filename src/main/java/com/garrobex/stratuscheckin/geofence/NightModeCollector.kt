/*
 * Reacts to a Boolean flow: true schedules both the start and the stop tracking alarms on the
 * service, and false cancels its resume and stop alarms.
 */
package com.garrobex.stratuscheckin.geofence

import kotlinx.coroutines.flow.FlowCollector

class NightModeCollector(
    private val service: LocationTrackingService
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            service.setStartTrackingAlarm()
            service.setStopTrackingAlarm()
        } else {
            service.cancelResumeTrackingAlarm()
            service.cancelStopTrackingAlarm()
        }
    }

}
