/*
 * Turns activity-transition callbacks into the service's device-move status. A move sets the
 * status to true at once, while a stop sets it to false only after a delay.
 */
package com.garrobex.stratuscheckin.geofence

import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class ActivityReceiverListener(
    private val service: LocationTrackingService
)    : (Boolean) -> Unit {
    override fun invoke(isMoving: Boolean) {
        if(isMoving) {
            Timber.tag("GeofenceTracking").i("activityReceiver moved")
            Log.d("ActivityTransitionManager", "moved")
            service.jobStopLocationDueToNoMove?.cancel()
            service.coroutineScope.launch {
                service.serviceStatus.setDeviceMoveStatus(true)
            }


        } else {
            Timber.tag("GeofenceTracking").i("activityReceiver not moved")
            Log.d("ActivityTransitionManager", "not moved")
            service.jobStopLocationDueToNoMove?.cancel()
            // The job is stored so the next callback can cancel it. A move within 300000 ms (five
            // minutes) aborts the false update, and a repeated stop restarts the five-minute wait.
            service.jobStopLocationDueToNoMove = service.coroutineScope.launch {
                delay(300000)
                service.serviceStatus.setDeviceMoveStatus(false)
            }

        }
    }
}
