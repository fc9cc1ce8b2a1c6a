/*
 * Handles intents from activity recognition on IntentService's worker thread: it extracts the
 * ActivityRecognitionResult from each intent, logs every probable activity and passes each one to
 * broadcastActivity.
 */
package com.garrobex.stratuscheckin.activity_recognation

import android.app.IntentService
import android.content.Intent
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import java.util.ArrayList
import timber.log.Timber

class DetectedActivitiesIntentService : IntentService(TAG) {
    override fun onCreate() {
        super.onCreate()
    }

    /*
 * This function is responsible for providing information about the activity that has been detected.
 * */
    override fun onHandleIntent(intent: Intent?) {
        Timber.tag("TransitionUpdate").i("onHandleIntent")
        intent?.let {
            // extractResult yields null when the intent carries no recognition result, so such
            // intents are skipped after the entry log.
            val result = ActivityRecognitionResult.extractResult(it)
            result?.let {
                Timber.tag("TransitionUpdate").i("result")
                val detectedActivities = result.probableActivities as ArrayList<DetectedActivity>
                for (activity in detectedActivities) {
                    Timber.tag("TransitionUpdate").i("%s", activity.toString())
                    broadcastActivity(activity)
                }
            }
        }
    }

    private fun broadcastActivity(activity: DetectedActivity) {
    }

    companion object {
        /**
         * The class's simple name goes to the IntentService constructor, which uses it to name the
         * worker thread.
         */
        protected val TAG = DetectedActivitiesIntentService::class.java.simpleName//class name
    }
}
