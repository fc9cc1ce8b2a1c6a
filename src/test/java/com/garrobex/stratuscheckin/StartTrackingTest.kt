package com.garrobex.stratuscheckin

import android.os.PowerManager
import android.provider.Settings
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTrackingTest {
    @get:Rule
    val rule = AppRule { app.signIn(); app.allowTracking(); powerManager().setIgnoringBatteryOptimizations(app.packageName, false) }

    private fun AppRule.powerManager() = shadowOf(app.getSystemService(PowerManager::class.java))

    /**
     * With battery optimisation on, the battery prompt comes first and nothing starts; once the
     * user has exempted the app from its settings page and comes back, the remaining checks
     * (permissions, all granted) pass and the tracking service starts.
     */
    @Test
    fun trackingStartsOnceTheBatteryAndPermissionChecksPass() {
        rule.turnOnGeofencing()
        rule.waitForText("turn off battery optimization")
        assertNull(rule.app.trackingIntent())

        rule.compose.onNodeWithText("Turn Off").performClick()
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(rule.app).nextStartedActivity.action)
        rule.powerManager().setIgnoringBatteryOptimizations(rule.app.packageName, true)
        rule.compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        rule.waitFor { rule.app.trackingIntent() != null }
    }
}
