package com.garrobex.stratuscheckin

import com.garrobex.stratuscheckin.data.geofence.repository.local.EventType.ENTER
import com.garrobex.stratuscheckin.data.geofence.repository.local.EventType.EXIT
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeofenceTrackingTest {
    @get:Rule
    val rule = AppRule { app.signIn(); app.allowTracking() }

    /**
     * A point inside both the circle of event 102 and the polygon of event 103. The tracker checks
     * in after two fixes inside more than 5 s apart, and out after two fixes more than 20 m
     * outside more than 10 s apart, the first while moving; event 103 needs no check-out.
     */
    @Test
    fun enteringAndLeavingEventGeofencesChecksInAndOut() {
        rule.turnOnGeofencing()
        val service = rule.startTrackingService().get()
        rule.waitForTrackedGeofences(service, 2)

        service.deliverFix(41.8792, -87.6288)
        Thread.sleep(6_000)
        service.deliverFix(41.8792, -87.6288)
        rule.waitFor { rule.app.geofenceHistory("102") == listOf(ENTER) && rule.app.geofenceHistory("103") == listOf(ENTER) }
        rule.waitFor { rule.cih.scans("102") == listOf("checkin") }
        assertTrue(rule.app.notifications().any { it.startsWith("Check-in Safety Training") })

        service.deliverFix(41.8900, -87.6298, speed = 1.5f)
        Thread.sleep(11_000)
        service.deliverFix(41.8900, -87.6298, speed = 1.5f)
        rule.waitFor { rule.app.geofenceHistory("102") == listOf(ENTER, EXIT) }
        rule.waitFor { rule.cih.scans("102") == listOf("checkin", "checkout") }
        assertTrue(rule.app.notifications().any { it.startsWith("Checkout Safety Training") })
        assertEquals(listOf(ENTER), rule.app.geofenceHistory("103"))
    }

    @Test
    fun geofencesTurnedOffAreNoLongerTracked() {
        rule.turnOnGeofencing()
        val service = rule.startTrackingService().get()
        rule.waitForTrackedGeofences(service, 2)
        rule.switchEventGeofences(false, "103")
        rule.waitForTrackedGeofences(service, 1)
        rule.switchEventGeofences(false, "102")
        rule.waitForTrackedGeofences(service, 0)
    }
}
