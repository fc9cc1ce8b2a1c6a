/*
 * Checks night mode of the tracking service. With tracking running, the test writes a 22:30 to
 * 06:15 window and turns night mode on in the preferences, then finds the two alarms the service
 * schedules by their intent actions and checks their local trigger times. It then fires the alarms
 * to see tracking stop with a night-mode notification and start again.
 */
package com.garrobex.stratuscheckin

import android.app.AlarmManager
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NightModeTest {
    @get:Rule
    val rule = AppRule { app.signIn(); app.allowTracking() }

    @Test
    fun nightModeAlarmsStopAndResumeTrackingAtTheSetTimes() {
        rule.turnOnGeofencing()
        val service = rule.startTrackingService().get()
        val tracking = service.serviceStatus.isDeviceTraking()
        rule.waitFor { tracking.value }
        runBlocking {
            service.preferenceRepository.setIgnoreStartTime(22 to 30)
            service.preferenceRepository.setIgnoreEndTime(6 to 15)
            service.preferenceRepository.setGeofenceNightMode(true)
        }
        val alarms = shadowOf(rule.app.getSystemService(AlarmManager::class.java))
        // Finds a scheduled alarm by the action of the intent saved in its PendingIntent; the
        // result is null until the service has scheduled that alarm.
        fun alarm(action: String) = alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.action == action }
        rule.waitFor { alarm("SERVICE_IGNORE_TRACKING") != null && alarm("SERVICE_RESUME_TRACKING") != null }
        val stop = alarm("SERVICE_IGNORE_TRACKING")!!
        val resume = alarm("SERVICE_RESUME_TRACKING")!!
        // Trigger times are compared as local hour and minute only, so the day each alarm falls on
        // does not matter.
        fun hourAndMinute(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }
            .let { it.get(Calendar.HOUR_OF_DAY) to it.get(Calendar.MINUTE) }
        assertEquals(22 to 30, hourAndMinute(stop.triggerAtTime))
        assertEquals(6 to 15, hourAndMinute(resume.triggerAtTime))

        alarms.fireAlarm(stop)
        rule.waitFor { !tracking.value && rule.app.notifications().contains("No Location Updates: Night mode is on") }
        alarms.fireAlarm(resume)
        rule.waitFor { tracking.value }
    }
}
