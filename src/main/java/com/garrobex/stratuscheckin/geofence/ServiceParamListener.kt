/*
 * On each pair of tracking and night-mode values, decides whether the service pauses or resumes
 * location tracking. It does nothing unless the service's startLocationTracking flag is set.
 */
package com.garrobex.stratuscheckin.geofence

import android.util.Log
import timber.log.Timber

class ServiceParamListener (
    private val service: LocationTrackingService
) : suspend (Boolean, Boolean) -> Unit {
    override suspend fun invoke(deviceTrackingStatus: Boolean, deviceNightModeStatus: Boolean) {
        Timber.tag("GeofenceTracking").i("listenEventsAboutServiceParam collect")
        Log.d(service.TAG, "listenEventsAboutServiceParam collect")
        if (service.startLocationTracking) {
            // Night mode takes priority: when it is on, tracking pauses with the NIGHT_MODE reason
            // whatever the tracking status is. Otherwise a false tracking status pauses with
            // NO_ACTIVITY, and only true resumes tracking.
            if (deviceNightModeStatus) {
                Timber.tag("GeofenceTracking").i("listenEventsAboutServiceParam night mode ")
                Log.d(service.TAG, "listenEventsAboutServiceParam night mode ")
                service.stopLocationTrackingJob(0, LocationTrackingService.PauseReason.NIGHT_MODE)
                service.setStopTrackingAlarm()
            } else if (!deviceTrackingStatus) {
                Timber.tag("GeofenceTracking").i("listenEventsAboutServiceParam no activity ")
                Log.d(service.TAG, "listenEventsAboutServiceParam no activity")
                service.stopLocationTrackingJob(0, LocationTrackingService.PauseReason.NO_ACTIVITY)
            } else {
                Timber.tag("GeofenceTracking").i("listenEventsAboutServiceParam start listen ")
                Log.d(service.TAG, "listenEventsAboutServiceParam start listen")
                service.resumeLocationTrackingJob()
            }
            // Whenever night mode is off, the start alarm is set after the branch above, even
            // after a NO_ACTIVITY pause.
            if (!deviceNightModeStatus) service.setStartTrackingAlarm()
        }
    }
}
