package com.garrobex.stratuscheckin

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTrackingTest {
    @get:Rule
    val rule = AppRule { app.signIn(); app.allowTracking() }

    @Test
    fun geofencingOnWithEveryCheckPassedStartsTheTrackingService() {
        rule.turnOnGeofencing()
        rule.waitFor { rule.app.trackingIntent() != null }
    }
}
