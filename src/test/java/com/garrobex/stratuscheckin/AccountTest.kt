/*
 * Drives the account screen end to end under Robolectric, starting from a saved login. The rule
 * launches the app against the local CIH server. Each test waits for the welcome text, acts
 * through the Compose test APIs, and then checks files, preferences, started services or the
 * server's uploads. The waits let the main looper's clock run, because the app delays work on the
 * main thread.
 */
package com.garrobex.stratuscheckin

import android.graphics.BitmapFactory
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.filterToOne
import androidx.lifecycle.ViewModelProvider
import com.garrobex.stratuscheckin.data.preference.PreferencesKeys
import com.garrobex.stratuscheckin.geofence.LocationTrackingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * savedLogin runs before the activity starts, so the app opens as a device that logged in
     * before and syncs from the server's org files.
     */
    @get:Rule
    val rule = AppRule { savedLogin() }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun accountShowsTheEmployeeFromTheRosterAndThePhotoFromCih() {
        rule.waitForTextAsTimePasses("Welcome, Alice Nguyen", 30_000)
        // Each field of the employee's row is shown (the list scrolls to it, or fails).
        listOf("Shift Supervisor", "E-0001").forEach {
            // performScrollToNode fails when no item matches, so each value must exist in the
            // list, not merely be on screen.
            rule.compose.onNode(hasScrollAction()).performScrollToNode(hasText(it))
        }

        // The photo CIH sends (a solid colour) is saved under the app's photo folder and shown.
        val photo = File(rule.app.getExternalFilesDir(null), "photo").walk().single { it.name == "10001.png" }
        // The photo is one solid colour, so its first pixel gives the colour to look for.
        val colour = photo.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }.getPixel(0, 0)
        rule.waitAsTimePasses {
            val screen = rule.screen()
            val pixels = IntArray(screen.width * screen.height)
            screen.getPixels(pixels, 0, screen.width, 0, 0, screen.width, screen.height)
            // The test counts more than 5,000 screen pixels of that exact colour as the photo
            // being shown.
            pixels.count { it == colour } > 5_000
        }
    }

    @Test
    fun enableGeofenceDialogKeepsDontShowAgain() {
        // MainNavigator drops a request made before the main screen listens, so when the geofences
        // load before the account screen first shows, the dialog comes the next time it opens.
        val main = ViewModelProvider(rule.compose.activity)[ActivityViewModel::class.java]
        rule.waitForTextAsTimePasses("Welcome, Alice Nguyen", 30_000)
        rule.waitAsTimePasses { main.geofenceList.value.isNotEmpty() }
        // Twenty rounds of 100 ms let two seconds of main-looper time pass, so a dialog already
        // requested has the chance to appear before the check.
        repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); rule.compose.waitForIdle() }
        // If the dialog has not appeared, going to Events and back to Account opens the account
        // screen again, which then shows it.
        if (!rule.exists(hasText("Don't show again"))) {
            listOf("Events", "Account").forEach { rule.compose.onNode(hasText(it) and hasClickAction()).performClick() }
        }
        rule.waitForTextAsTimePasses("Don't show again", 30_000)
        // onNode fails unless exactly one toggleable node exists, so the don't-show-again control
        // must be the only one.
        rule.compose.onNode(isToggleable()).performClick()
        rule.compose.onNodeWithText("Enable").performClick()
        // The wait covers both the dialog closing and the enabled flag reaching the DataStore
        // file, which is written after the click returns.
        rule.waitAsTimePasses {
            !rule.exists(hasText("Don't show again")) &&
                rule.userPreferences()[PreferencesKeys.IS_GEOFENCE_ENABLED] == true
        }
        assertEquals(true, rule.userPreferences()[PreferencesKeys.GEOFENCE_DIALOG_DONT_SHOW])
    }

    @Test
    fun logoutStopsTrackingAndReturnsToLogin() {
        rule.waitForTextAsTimePasses("Welcome, Alice Nguyen", 30_000)
        rule.compose.onNodeWithContentDescription("Menu").performClick()
        rule.compose.onNodeWithText("Logout").performClick()
        // The confirm step shows Logout more than once; filterToOne picks the only node with a
        // click action.
        rule.compose.onAllNodesWithText("Logout").filterToOne(hasClickAction()).performClick()
        rule.waitForTextAsTimePasses("Organization ID")

        // Each nextStartedService call pops one recorded start, and generateSequence stops at the
        // first null, giving every service start since launch.
        val started = generateSequence { shadowOf(rule.app).nextStartedService }.toList()
        val tracking = started.single { it.component?.className == LocationTrackingService::class.java.name }
        // With a default of true, a missing extra fails the check, so the intent must carry
        // start_location_service set to false.
        assertFalse(tracking.getBooleanExtra("start_location_service", true))
        assertFalse(rule.app.preferenceRepository.getIsUserLoggedIn())
        assertFalse(rule.app.preferenceRepository.getIsCredentialsVerified())
        assertFalse(rule.exists(hasText("Welcome", substring = true)))
    }

    @Test
    fun reportABugUploadsLogsDatabasesAndNoteToCih() {
        rule.waitForTextAsTimePasses("Welcome, Alice Nguyen", 30_000)
        rule.compose.onNodeWithContentDescription("Menu").performClick()
        rule.compose.onNodeWithText("Report a bug").performClick()
        rule.compose.onNodeWithText("Yes").performClick()
        rule.compose.onNode(hasSetTextAction()).performTextInput("scanner froze at gate 3")
        rule.compose.onNodeWithText("Send").performClick()
        rule.waitForTextAsTimePasses("Uploaded")

        // listFiles returns null when the uploads folder is missing, which makes !! fail. single
        // requires exactly one upload.
        val upload = File(rule.cih.stateDir, "uploads").listFiles()!!.single()
        val entries = ZipFile(upload).use { zip ->
            zip.entries().toList().associate { it.name to zip.getInputStream(it).readBytes() }
        }
        assertEquals("scanner froze at gate 3", String(entries.getValue("description.txt")))
        // containsAll allows extra zip entries; only these names must be present.
        assertTrue(entries.keys.containsAll(listOf("DebugTimber.txt", "Employee_DB_TimeTrack.sql", "SessionListDB.sql", "10001.png")))
    }
}
