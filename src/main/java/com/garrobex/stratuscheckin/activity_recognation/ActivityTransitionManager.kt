package com.garrobex.stratuscheckin.activity_recognation

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/**
 * Wraps ActivityRecognitionClient so that activity transitions are delivered as broadcasts
 * carrying CUSTOM_INTENT_USER_ACTION, limited to this app's package.
 */
class ActivityTransitionManager(context: Context) {

    /**
     * List of [ActivityTransition] instances that are used to let user know about changes
     * in physical activity status i.e. [ActivityTransition.ACTIVITY_TRANSITION_ENTER],
     * [ActivityTransition.ACTIVITY_TRANSITION_EXIT].
     */
    private val activityTransitions: List<ActivityTransition> by lazy {
        // Each of the five activity types gets both an ENTER and an EXIT entry (ten in all), so
        // a receiver sees both the start and the stop of each activity. A new type needs both
        // entries. The list is built on the first registration.
        listOf(
            // Collects [ActivityTransition] for STILL.
            getUserActivity(DetectedActivity.STILL, ActivityTransition.ACTIVITY_TRANSITION_ENTER),
            getUserActivity(DetectedActivity.STILL, ActivityTransition.ACTIVITY_TRANSITION_EXIT),

            // Collects [ActivityTransition] for WALKING.
            getUserActivity(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_ENTER),
            getUserActivity(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_EXIT),

            // Collects [ActivityTransition] for RUNNING.
            getUserActivity(DetectedActivity.RUNNING, ActivityTransition.ACTIVITY_TRANSITION_ENTER),
            getUserActivity(DetectedActivity.RUNNING, ActivityTransition.ACTIVITY_TRANSITION_EXIT),

            // Collects [ActivityTransition] for IN_VEHICLE.
            getUserActivity(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER),
            getUserActivity(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_EXIT),

            // Collects [ActivityTransition] for ON_BICYCLE.
            getUserActivity(DetectedActivity.ON_BICYCLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER),
            getUserActivity(DetectedActivity.ON_BICYCLE, ActivityTransition.ACTIVITY_TRANSITION_EXIT)
        )
    }

    /**
     * To get an instance of [ActivityRecognitionClient].
     */
    private val activityClient: ActivityRecognitionClient = ActivityRecognition.getClient(context)

    /**
     * To hold [PendingIntent] instance which is responsible to get updates from activity recognition system.
     */
    private val pendingIntent: PendingIntent by lazy {
        // A receiver must filter on this action to get the updates. setPackage limits delivery to
        // receivers in this app's package.
        val intent = Intent(CUSTOM_INTENT_USER_ACTION)
        intent.setPackage(context.packageName)
        // Registering and removing both use this one instance, built from a fixed action and
        // request code, so the removal targets what was registered. From Android 12 (S) a
        // mutability flag is required, and a mutable intent lets the system add the transition
        // result as extras.
        PendingIntent.getBroadcast(
            context,
            CUSTOM_REQUEST_CODE_USER_ACTION,
            intent,
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                PendingIntent.FLAG_UPDATE_CURRENT
            else
                PendingIntent.FLAG_MUTABLE
        )
    }

    /**
     * A helper method to collect [ActivityTransition] instance with defined
     * [detectedActivity], [transitionType].
     *
     * @param detectedActivity user's activity i.e. [DetectedActivity.WALKING],
     * [DetectedActivity.ON_BICYCLE].
     * @param transitionType User's activity changes status i.e.
     * [ActivityTransition.ACTIVITY_TRANSITION_ENTER],
     * [ActivityTransition.ACTIVITY_TRANSITION_EXIT].
     *
     * @return the [ActivityTransition] instance.
     */
    private fun getUserActivity(detectedActivity: Int, transitionType: Int): ActivityTransition {
        return ActivityTransition.Builder()
            .setActivityType(detectedActivity)
            .setActivityTransition(transitionType)
            .build()
    }

    /**
     * To register the [ActivityTransition] with [ActivityRecognitionClient].
     *
     * @return a [Result] that reports success or failure,
     * depending on the resolution of the [Task].
     */
    suspend fun registerActivityTransitions(context: Context): Result<Void?> = runCatching {
        // Without the ACTIVITY_RECOGNITION permission, the thrown exception is caught by
        // runCatching and returned as Result.failure, and no request reaches the client.
        Timber.tag("GeofenceTracking").i("registerActivityTransitions")
        if (ActivityCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACTIVITY_RECOGNITION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            throw Exception("No permission registerActivityTransitions")
        }
        Log.d("ActivityTransitionManager", "registerActivityTransitions")

        // The first call here also creates the PendingIntent.
        val task: Task<Void> = activityClient.requestActivityTransitionUpdates(
            ActivityTransitionRequest(activityTransitions),
            pendingIntent
        )

        // These listeners only log. The caller learns the outcome from await, whose exception
        // runCatching turns into a failure.
        task.addOnSuccessListener {
            Timber.tag("GeofenceTracking").i("registerActivityTransitions Success")
            Log.d("ActivityTransitionManager", "registerActivityTransitions Success")
        }
        task.addOnFailureListener { e: Exception ->
            Timber.tag("GeofenceTracking").i("registerActivityTransitions Failure ${e}")
            Log.d("ActivityTransitionManager", "registerActivityTransitions Failure ${e}")
        }

        // Await the task completion
        task.await()
    }

    /**
     * To deregister the [ActivityTransition] with [ActivityRecognitionClient].
     *
     * @return a [Result] that reports success or failure,
     * depending on the resolution of the [Task].
     */
    suspend fun deregisterActivityTransitions(context: Context): Result<Void?> = runCatching {
        Timber.tag("GeofenceTracking").i("deregisterActivityTransitions")
        // Uses the same permission rule as registration: without it, the result is a failure and
        // nothing is removed.
        if (ActivityCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACTIVITY_RECOGNITION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            throw Exception("No permission deregisterActivityTransitions")
        }
        Log.d("ActivityTransitionManager", "deregisterActivityTransitions")

        // Relies on the same PendingIntent that was used for registration.
        val task: Task<Void> = activityClient.removeActivityUpdates(pendingIntent)

        task.addOnSuccessListener {
            Timber.tag("GeofenceTracking").i("deregisterActivityTransitions Success")
            Log.d("ActivityTransitionManager", "deregisterActivityTransitions Success")
        }
        task.addOnFailureListener { e: Exception ->
            Timber.tag("GeofenceTracking").i("deregisterActivityTransitions Failure ")
            Log.d("ActivityTransitionManager", "deregisterActivityTransitions Failure")
        }

        // Await the task completion
        task.await()
    }

    companion object {

        /**
         * Gives a readable name for a DetectedActivity constant. Any value not listed, including
         * ones the transition list never requests, maps to "UNKNOWN".
         */
        fun getActivityType(detectedType: Int): String {
            return when (detectedType) {
                DetectedActivity.IN_VEHICLE -> "IN_VEHICLE"
                DetectedActivity.ON_BICYCLE -> "ON_BICYCLE"
                DetectedActivity.ON_FOOT -> "ON_FOOT"
                DetectedActivity.STILL -> "STILL"
                DetectedActivity.TILTING -> "TILTING"
                DetectedActivity.WALKING -> "WALKING"
                DetectedActivity.RUNNING -> "RUNNING"
                else -> "UNKNOWN"
            }
        }

        /**
         * A helper function to return transition type in human readable text.
         *
         * @param transitionType Transition type can be
         * [ActivityTransition.ACTIVITY_TRANSITION_ENTER],
         * [ActivityTransition.ACTIVITY_TRANSITION_EXIT].
         *
         * @return the string of transitionType.
         */
        fun getTransitionType(transitionType: Int): String {
            // Any value other than ENTER or EXIT gives an empty string, so callers get no label
            // for it.
            return when (transitionType) {
                ActivityTransition.ACTIVITY_TRANSITION_ENTER -> "STARTED"
                ActivityTransition.ACTIVITY_TRANSITION_EXIT -> "STOPPED"
                else -> ""
            }
        }

        /**
         * A custom pending intent action to differentiate the intent which we will get from activity recognition system.
         */
        const val CUSTOM_INTENT_USER_ACTION = "USER-ACTIVITY-DETECTION-INTENT-ACTION"

        /**
         * A unique request code to differentiate pending intent result.
         */
        const val CUSTOM_REQUEST_CODE_USER_ACTION = 1000

        const val DETECTED_PENDING_INTENT_REQUEST_CODE = 100
    }
}
