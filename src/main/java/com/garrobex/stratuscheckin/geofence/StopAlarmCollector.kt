/*
 * On each emitted pair of integers, sets the service's stop tracking alarm again. The pair's
 * values are never read here.
 */
package com.garrobex.stratuscheckin.geofence

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

class StopAlarmCollector(
    private val service: LocationTrackingService
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        Log.d(service.TAG, "setStopTrackingAlarm launch")
        service.setStopTrackingAlarm()
    }

}
