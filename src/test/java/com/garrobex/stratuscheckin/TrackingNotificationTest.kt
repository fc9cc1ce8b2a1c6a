package com.garrobex.stratuscheckin

import android.app.Notification
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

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
        // The Account tab's banner follows the service.
        val banner = hasText("Event's geofence is on")
        rule.waitFor { rule.exists(banner) }
        rule.waitForTrackedGeofences(service, 2)
        // The app starts the service again when the tracked geofences change.
        rule.switchEventGeofences(false, "103")
        rule.waitFor { rule.app.trackingIntents().size == 2 }
        controller.withIntent(rule.app.trackingIntent()).startCommand(0, 2)

        val foreground = shadowOf(service).lastForegroundNotification
        assertEquals("Stratus Checkin is running in background", foreground.extras.getCharSequence(Notification.EXTRA_TITLE))
        foreground.actions.single().actionIntent.send()
        controller.withIntent(rule.app.trackingIntent()).startCommand(0, 3)
        rule.waitFor { !tracking.value && shadowOf(service).isStoppedBySelf }
        // Started twice, stopped once: the wake lock is not held any more.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
        rule.waitFor { !rule.exists(banner) }
        assertEquals(emptyList<String>(), rule.app.notifications().filter { it.startsWith("Location Update") })

        // Each database sync sends this broadcast; a stopped service must not resume on it.
        LocalBroadcastManager.getInstance(rule.app).sendBroadcast(Intent(StratusApp.SYNC_DATA_EVENT_FINISHED))
        rule.compose.waitForIdle()
        assertFalse(tracking.value)
    }
}
