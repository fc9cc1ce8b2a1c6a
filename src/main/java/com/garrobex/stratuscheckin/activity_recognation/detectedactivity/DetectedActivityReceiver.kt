/*
 * Receives activity-transition broadcasts from Google Play services, logs each event's activity
 * and transition names via ActivityTransitionManager, and reports movement through the action
 * callback. Entering STILL reports false, meaning not moving, and exiting STILL reports true.
 * Until action is assigned, events are only logged.
 */
package com.garrobex.stratuscheckin.activity_recognation.detectedactivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.garrobex.stratuscheckin.activity_recognation.ActivityTransitionManager

class DetectedActivityReceiver: BroadcastReceiver() {
    var action: ((isMoving: Boolean) -> Unit)? = null

    override fun onReceive(context: Context, intent: Intent) {

        val extras = intent.extras

        Log.d("ActivityTransitionManager", "onReceive $intent extras $extras")
        // Intents without a transition result are ignored entirely.
        if (ActivityTransitionResult.hasResult(intent)) {
            val result = ActivityTransitionResult.extractResult(intent)
            var s = ""
            for (event in result!!.transitionEvents) {
                s += ActivityTransitionManager.getActivityType(event.activityType) + " - " + ActivityTransitionManager.getTransitionType(
                    event.transitionType
                ) + "\n"
            }
            Log.d("ActivityTransitionManager", "onReceive $s")

            // Both checks run, so a batch holding both STILL enter and exit invokes action twice,
            // false then true, whatever order the events came in.
            if (result.transitionEvents.firstOrNull { it.activityType == DetectedActivity.STILL && it.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER } != null) {
                action?.invoke(false)
            }

            if (result.transitionEvents.firstOrNull { it.activityType == DetectedActivity.STILL && it.transitionType == ActivityTransition.ACTIVITY_TRANSITION_EXIT } != null) {
                action?.invoke(true)
            }
        }
    }
}
