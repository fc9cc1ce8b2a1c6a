/*
 * Exercises the Settings screen of a saved login through its UI and reads each outcome back from
 * the view models or the Room store. The cases covered are NFC read mode, geofencing refused while
 * location is off, night hours, version and device ID, and the geofence list and its details. Each
 * test first opens Settings through the Account tab's menu. View models come from
 * ViewModelProvider(activity), so they are the same instances the screens write to. Waits pair
 * waitUntil with waitForIdle so that work posted to the main looper runs.
 */
package com.garrobex.stratuscheckin

import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofencesLocalRepository
import com.garrobex.stratuscheckin.presentation.events.EventsViewModel
import com.garrobex.stratuscheckin.presentation.settings.SettingsViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.garrobex.stratuscheckin.ui.theme.RedDark
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val rule = AppRule { savedLogin() }

    private val activity get() = rule.compose.activity
    /**
     * The activity's ViewModelStore returns the existing instance for a type, or creates one on
     * the first request.
     */
    private fun <T : androidx.lifecycle.ViewModel> viewModel(type: Class<T>): T = ViewModelProvider(activity)[type]

    /** Waits for a state that view models reach on the main thread. */
    private fun waitFor(condition: () -> Boolean) = rule.compose.waitUntil(5_000) {
        rule.compose.waitForIdle()
        condition()
    }

    /** From the Account tab's top-bar menu, as a logged-in user opens Settings. */
    private fun openSettings() {
        // Waits up to 60 s, because the menu only appears once the main screen has loaded after
        // start-up.
        rule.compose.waitUntil(60_000) {
            rule.exists(hasContentDescription("Menu"))
        }
        rule.compose.onNodeWithContentDescription("Menu").performClick()
        rule.compose.onNodeWithText("Settings").performClick()
        // This row's label is the sign that the Settings screen is shown.
        rule.waitForText("NFC tag reading")
    }

    @Test
    fun nfcReadModeSwitchesToNdefAndTheActivityReadsItBack() {
        openSettings()
        // The flag starts true. The tap switches it off, and the row's label becomes NDEF Reading.
        assertTrue(viewModel(ActivityViewModel::class.java).nfcReadSettings)
        rule.compose.onNodeWithText("NFC tag reading").performClick()
        rule.waitForText("NDEF Reading")
        waitFor { !viewModel(ActivityViewModel::class.java).nfcReadSettings }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun geofencingIsRefusedWhileLocationIsOffAndSavedOnceItIsOn() {
        openSettings()
        val locationManager = shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // With the provider off, tapping Geofence mode must show the error and leave the switch
        // Disabled.
        locationManager.setLocationEnabled(false)
        rule.compose.onNodeWithText("Geofence mode").performClick()
        rule.waitForText("Location not enabled. Please enable Location")
        // The message's sheet is red: it shows just below the white text.
        rule.waitAsTimePasses {
            val message = rule.compose.onNodeWithText("Location not enabled. Please enable Location").fetchSemanticsNode().boundsInWindow
            // boundsInWindow and screen() share window coordinates, so the centre x and bottom + 2
            // address a pixel of the sheet rather than of the text.
            rule.screen().getPixel(message.center.x.toInt(), message.bottom.toInt() + 2) == RedDark.toArgb()
        }
        rule.compose.onNodeWithText("Disabled").assertExists()
        // The view model's flag must stay off as well, not just the label.
        assertFalse(viewModel(ActivityViewModel::class.java).isGeofenceOnState.value)

        locationManager.setLocationEnabled(true)
        rule.compose.onNodeWithText("Geofence mode").performClick()
        rule.waitForText("Enabled")
        waitFor { viewModel(ActivityViewModel::class.java).isGeofenceOnState.value }
    }

    @Test
    fun nightModeAndItsStartAndEndTimesAreKept() {
        // Sets 24-hour display so the saved times read 22:30 and 06:15, as waited for below.
        Settings.System.putString(activity.contentResolver, Settings.System.TIME_12_24, "24")
        openSettings()
        scrollTo("Night hours").performClick()
        // The begin-time row only becomes enabled after night hours are switched on.
        rule.compose.waitUntil(5_000) {
            rule.exists(hasText("Night time hours begin time.") and isEnabled())
        }
        setTime("Night time hours begin time.", "22", "30")
        setTime("Night time hours end time.", "6", "15")
        rule.waitForText("22:30")
        rule.waitForText("06:15")
        // A fresh reader of the preferences store sees what the screen saved.
        val saved = viewModel(SettingsViewModel::class.java).preferences
        // Times are stored as (hour, minute) pairs, so 6:15 is stored as 6 to 15 even though it is
        // shown as 06:15.
        waitFor { saved.value.isGeofenceNightMode && saved.value.startIgnoreTime == (22 to 30) && saved.value.endIgnoreTime == (6 to 15) }
    }

    /** Scrolls the settings list until the row is composed. */
    private fun scrollTo(text: String) = rule.compose.run {
        // performScrollToNode scrolls the single scrollable node until a matching child exists, so
        // rows below the visible area can be found.
        onNode(hasScrollAction()).performScrollToNode(hasText(text))
        onNodeWithText(text)
    }

    private fun setTime(row: String, hour: String, minute: String) {
        scrollTo(row).performClick()
        // The time dialog is ready once exactly two editable fields exist. In semantics order,
        // fields[0] takes the hour and fields[1] the minute.
        rule.compose.waitUntil(5_000) { rule.compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        val fields = rule.compose.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement(hour)
        fields[1].performTextReplacement(minute)
        rule.compose.onNodeWithText("Set").performClick()
    }

    @Test
    fun appVersionAndDeviceIdAreShown() {
        // Set before Settings opens, so the screen reads this value.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60")
        openSettings()
        rule.compose.onNodeWithText("Version: 1.4.28-live-noplay").assertExists()
        rule.compose.onNodeWithText("5f3c9a1e7b2d4c60").assertExists()
    }

    private fun openGeofences() {
        openSettings()
        scrollTo("Geofence list").performClick()
        rule.waitForText("Geofences")
    }

    @Test
    fun geofenceListShowsTheGeofencesOfTheEventsDatabase() {
        openGeofences()
        // Each row shows the geofence's first latitude. For Warehouse Inventory that is 41.88, the
        // first polygon point in the details test below.
        rule.waitForText("Event: Safety Training")
        rule.compose.onNodeWithText("Latitude: 41.8781").assertExists()
        rule.compose.onNodeWithText("Radius: 200.0").assertExists()
        rule.compose.onNodeWithText("Event: Warehouse Inventory").assertExists()
        rule.compose.onNodeWithText("Latitude: 41.88").assertExists()
    }

    /** The circle's centre and the polygon's four points. */
    @Test
    fun geofencesStoredAgainAfterBeingClearedGetEachPointOnce() {
        // Sums the geofenceData sizes over all stored geofences: 1 for the circle plus 4 for the
        // polygon gives 5.
        val points = { rule.app.queryGeofences { getGeofenceWithData().first() }.sumOf { it.geofenceData.size } }
        // This sync stores the geofences, whereas the start-up syncs may store none.
        rule.loadEventsAgain()
        rule.waitFor { points() == 5 }
        // Cleared as the sync clears them when no event carries a geofence, then synced again.
        rule.app.queryGeofences { GeofencesLocalRepository(this).deleteAllGeofences() }
        // Runs the view model's geofence sync on the test thread and returns when it completes.
        runBlocking { viewModel(EventsViewModel::class.java).syncLocalGeofenceUseCase() }
        // The count is still 5 after a clear and a second store, so no point was written twice.
        assertEquals(5, points())
    }

    @Test
    fun tappingAGeofenceOpensItsDetails() {
        openGeofences()
        rule.waitForText("Event: Warehouse Inventory")
        rule.compose.onNodeWithText("Event: Warehouse Inventory").performClick()
        // No map can be drawn under the test host, so the details show the geofence as text: its
        // event, type and each point of the polygon once.
        val details = "Warehouse Inventory\nPOLYGON\n41.88,-87.63\n41.881,-87.628\n41.879,-87.627\n41.878,-87.629"
        // The whole details text is a single node, so the match includes the line breaks.
        rule.waitForText(details)
        rule.compose.onNodeWithText(details).assertExists()
    }
}
