/*
 * Handles night-mode alarm broadcasts, but only while the night geofence mode preference is on.
 * The ignore action marks night mode active and the resume action marks it inactive. The work is
 * launched in the receiver's own coroutine scope, so the preference read and the status update
 * finish after onReceive returns. Other actions, or any action while the mode is off, change
 * nothing.
 */
package com.garrobex.stratuscheckin.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.garrobex.stratuscheckin.data.geofence.GeofenceServiceStatus
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AlarmNightModeReceiver
    @Inject constructor(
        val preferenceRepository: NewPreferenceaRepository,
        private val serviceStatus: GeofenceServiceStatus
    ) : BroadcastReceiver() {

        // SupervisorJob stops one failed launch from cancelling the scope, so later broadcasts
        // still run.
        val coroutineScope = CoroutineScope(SupervisorJob())

    companion object {
        val TAG = "AlarmNightModeReceiver"
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "SleepTimeEventReceiver action ${intent?.action}")
        coroutineScope.launch {
            // Only the flow's first emitted value is read, once per broadcast.
            if (preferenceRepository.isNightGeofenceMode().first()) {
                if (intent?.action.equals("SERVICE_IGNORE_TRACKING", ignoreCase = true)) {
                    Log.d(TAG, "SleepTimeEventReceiver SERVICE_IGNORE_TRACKING")
                    coroutineScope.launch {
                        serviceStatus.setNightModeActivated(true)
                    }
                } else if (intent?.action.equals("SERVICE_RESUME_TRACKING", ignoreCase = true)) {
                    Log.d(TAG, "SleepTimeEventReceiver SERVICE_RESUME_TRACKING")
                    coroutineScope.launch {
                        serviceStatus.setNightModeActivated(false)
                    }
                }
            } else {
                Log.d(TAG, "SleepTimeEventReceiver ignored")
            }
        }
    }
}
