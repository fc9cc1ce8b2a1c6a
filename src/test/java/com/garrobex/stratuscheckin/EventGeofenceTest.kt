/*
 * Tests the per-event geofence controls on the Safety Training card: its toggle and its geofence
 * history. Each test first turns on the device location and the app's geofence mode in Settings,
 * then opens the events tab and unlocks the PIN-protected event. The toggle test checks the stored
 * flag read by isActiveInRoom and the card's label after each tap, so the database and the UI are
 * checked against each other.
 */
package com.garrobex.stratuscheckin

import android.location.LocationManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Event 102 (Safety Training) has the circle geofence GF1. */
@RunWith(RobolectricTestRunner::class)
class EventGeofenceTest {
    @get:Rule
    val rule = AppRule { signInWithoutGeofenceDialog(); app.allowTracking() }

    /** Settings: geofence mode switched on, with the device location on. */
    private fun enableGeofencing() {
        shadowOf(rule.app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        rule.waitForNode(hasText("Events") and hasClickAction(), 60_000)
        rule.tapDescription("Menu")
        rule.tap("Settings")
        rule.waitForTextAsTimePasses("Geofence mode")
        rule.tap("Geofence mode")
        rule.waitForTextAsTimePasses("Enabled")
        rule.tapDescription("Back")
    }

    /**
     * Reads the stored geofence of event 102 through queryGeofences, which gives null when the
     * event has no geofence, so the waits compare with true and false explicitly.
     */
    private fun isActiveInRoom() = rule.app.queryGeofences { getGeofenceByEventId("102")?.isActive }

    @Test
    fun eventGeofenceIsSwitchedOnAndOffFromItsCard() {
        enableGeofencing()
        rule.openEventsTab()
        rule.unlockSafetyTraining()
        rule.waitForNode(onCard("Safety Training", isToggleable()))
        rule.tapInCard("Safety Training", isToggleable())
        rule.waitAsTimePasses { isActiveInRoom() == true }
        rule.waitForNode(onCard("Safety Training", "Geofence is: Active"))

        rule.tapInCard("Safety Training", isToggleable())
        rule.waitAsTimePasses { isActiveInRoom() == false }
        rule.waitForNode(onCard("Safety Training", "Geofence is: Inactive"))
    }

    @Test
    fun geofenceHistoryOfAnEventOpensFromItsCard() {
        enableGeofencing()
        rule.openEventsTab()
        rule.unlockSafetyTraining()
        // The "Check In/Out" control is matched by its content description inside the card, and
        // the history screen replaces the events list.
        rule.tapInCard("Safety Training", hasContentDescription("Check In/Out"))
        rule.waitForTextAsTimePasses("Geofence history")
        rule.waitForTextAsTimePasses("No geofence events")
        // The list has gone; the geofence shown is that of Safety Training.
        rule.waitAsTimePasses { !rule.exists(hasText("Morning Shift")) }
        rule.waitForTextAsTimePasses("Safety Training")
    }
}
