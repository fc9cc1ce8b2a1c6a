package com.garrobex.stratuscheckin

import android.app.Notification
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackingNotificationTest {
    @get:Rule
    val rule = AppRule { app.signIn(); app.allowTracking() }

    @Test
    fun stopActionOfTheForegroundNotificationStopsTracking() {
        rule.turnOnGeofencing()
        val controller = rule.startTrackingService()
        val service = controller.get()
        val tracking = service.serviceStatus.isDeviceTraking()
        rule.waitFor { tracking.value }
        repeat(2) { service.deliverFix(41.5, -87.0) }
        rule.waitFor { rule.app.notifications().any { it.startsWith("Location Update") } }

        val foreground = shadowOf(service).lastForegroundNotification
        assertEquals("Stratus Checkin is running in background", foreground.extras.getCharSequence(Notification.EXTRA_TITLE))
        foreground.actions.single().actionIntent.send()
        controller.withIntent(rule.app.trackingIntent()).startCommand(0, 2)
        rule.waitFor { !tracking.value && shadowOf(service).isStoppedBySelf }
        assertEquals(emptyList<String>(), rule.app.notifications().filter { it.startsWith("Location Update") })
    }
}
