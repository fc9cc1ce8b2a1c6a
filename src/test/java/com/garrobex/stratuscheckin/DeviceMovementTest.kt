/*
 * Tests how LocationTrackingService reacts to activity transitions. The service's coroutines run
 * on a StandardTestDispatcher, so the tests move time by hand. pauseTracking is the shared setup:
 * it starts tracking, enters the still state, waits past the pause delay and returns the service's
 * controller.
 */
package com.garrobex.stratuscheckin

import com.garrobex.stratuscheckin.geofence.LocationTrackingService
import com.google.android.gms.location.ActivityTransition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class DeviceMovementTest {
    @get:Rule
    val rule = AppRule { app.signIn(); app.allowTracking() }

    /**
     * Work on this dispatcher runs only when a test calls runCurrent or advanceTimeBy, so each
     * wait below calls runCurrent.
     */
    private val clock = StandardTestDispatcher()

    /** The service's coroutines run on virtual time, so its 5 minutes of stillness pass at once. */
    @Test
    fun fiveMinutesStillPausesTrackingAndMovingResumesIt() {
        val tracking = pauseTracking().get().serviceStatus.isDeviceTraking()

        // Leaving the still state must turn tracking back on.
        rule.app.sendStillTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
        rule.waitFor { clock.scheduler.runCurrent(); tracking.value }
    }

    @Test
    fun stopActionWhilePausedStopsTheService() {
        val controller = pauseTracking()
        // single fails unless the paused notification has exactly one action.
        shadowOf(controller.get()).lastForegroundNotification.actions.single().actionIntent.send()
        // The intent is delivered to the service by hand through startCommand, with start id 2
        // after the first start.
        controller.withIntent(rule.app.trackingIntent()).startCommand(0, 2)
        rule.waitFor { clock.scheduler.runCurrent(); shadowOf(controller.get()).isStoppedBySelf }
    }

    private fun pauseTracking(): ServiceController<LocationTrackingService> {
        rule.turnOnGeofencing()
        val controller = rule.startTrackingService(CoroutineScope(SupervisorJob() + clock))
        val tracking = controller.get().serviceStatus.isDeviceTraking()
        rule.waitFor { clock.scheduler.runCurrent(); tracking.value }

        rule.app.sendStillTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
        rule.compose.waitForIdle()
        clock.scheduler.runCurrent()
        // At 299,000 ms after entering the still state, tracking must still be on.
        clock.scheduler.advanceTimeBy(299_000)
        rule.compose.waitForIdle()
        assertTrue(tracking.value)
        // Two more seconds bring the total to 301,000 ms, past five minutes, so tracking must turn
        // off.
        clock.scheduler.advanceTimeBy(2_000)
        rule.waitFor { clock.scheduler.runCurrent(); !tracking.value }
        // The pause must also show a notification with this text.
        rule.waitFor { rule.app.notifications().contains("No Location Updates: No device activity") }
        return controller
    }
}
