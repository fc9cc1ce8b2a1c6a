/*
 * Waits delayTime milliseconds, then stops the service's location tracking and runs
 * StopNotificationJob on the main dispatcher with the given pause reason. Because delay is
 * cancellable, cancelling the calling coroutine before the wait ends skips both steps.
 */
package com.garrobex.stratuscheckin.geofence

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun stopLocationTrackingJob(delayTime: Long, service: LocationTrackingService, reasonToPause: LocationTrackingService.PauseReason) {
    delay(delayTime)
    Timber.tag("GeofenceTracking")
        .i("activityReceiver not moved stop location updates")
    Log.d("ActivityTransitionManager", "stop location updates")
    service.stopLocationTracking()
    withContext(Dispatchers.Main){
        StopNotificationJob(
            service,
            reasonToPause
        ).run()
    }
}
