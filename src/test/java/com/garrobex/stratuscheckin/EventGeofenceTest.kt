package com.garrobex.stratuscheckin

import android.location.LocationManager
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.room.Room
import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofencesDatabase
import kotlinx.coroutines.runBlocking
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

    private fun isActiveInRoom(): Boolean? {
        val db = Room.databaseBuilder(rule.app, GeofencesDatabase::class.java, "GeofencesDB").build()
        return try {
            runBlocking { db.geofencesDao().getGeofenceByEventId("102")?.isActive }
        } finally {
            db.close()
        }
    }

    @Test
    fun eventGeofenceIsSwitchedOnAndOffFromItsCard() {
        enableGeofencing()
        rule.openEventsTab()
        rule.unlockSafetyTraining()
        rule.waitForNode(isToggleable() and hasAnySibling(hasText("Safety Training")))
        rule.tapInCard("Safety Training", isToggleable())
        rule.waitAsTimePasses { isActiveInRoom() == true }
        rule.waitForNode(hasText("Geofence is: Active") and hasAnySibling(hasText("Safety Training")))

        rule.tapInCard("Safety Training", isToggleable())
        rule.waitAsTimePasses { isActiveInRoom() == false }
        rule.waitForNode(hasText("Geofence is: Inactive") and hasAnySibling(hasText("Safety Training")))
    }

    @Test
    fun geofenceHistoryOfAnEventOpensFromItsCard() {
        enableGeofencing()
        rule.openEventsTab()
        rule.unlockSafetyTraining()
        rule.tapInCard("Safety Training", hasContentDescription("Check In/Out"))
        rule.waitForTextAsTimePasses("Geofence history")
        rule.waitForTextAsTimePasses("No geofence events")
        // The list has gone; the geofence shown is that of Safety Training.
        rule.waitAsTimePasses { !rule.exists(hasText("Morning Shift")) }
        rule.waitForTextAsTimePasses("Safety Training")
    }
}
