/*
 * Checks what app start sets up with no saved login: the crash handler, the tagged Timber file
 * logs, the Firebase objects, and the messaging token path when the fetch fails.
 */
package com.garrobex.stratuscheckin

import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import timber.log.Timber
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = AppRule()

    @Test
    fun startInstallsCrashHandlerFileLogsAndFirebaseAndStoresNoTokenWhenTheFetchFails() {
        // The login screen's field shows the app has started and its start-up setup has run.
        rule.waitForText("Organization ID")

        // Crash handler: an uncaught exception ends up in the Timber debug file log.
        val files = rule.app.getExternalFilesDir(null)!!
        // Calling the default handler directly tests the installed handler without crashing the
        // test thread.
        Thread.getDefaultUncaughtExceptionHandler()!!
            .uncaughtException(Thread.currentThread(), IllegalStateException("probe crash"))
        assertTrue(File(files, "DebugTimber.txt").readText().contains("probe crash"))
        // Each tag is checked against its own log file below.
        Timber.tag("GeofenceTracking").i("probe geofence line")
        Timber.tag("SLocation").i("probe location line")
        assertTrue(File(files, "GeofenceTimber.txt").readText().contains("probe geofence line"))
        assertTrue(File(files, "LocationTimber.txt").readText().contains("probe location line"))

        assertNotNull(StratusApp.firebaseAnalytics)
        assertNotNull(StratusApp.crashlytics)

        // Without Play services the token fetch the app started fails: nothing is stored or sent.
        val token = FirebaseMessaging.getInstance().token
        // The fetch task gets up to 30 seconds to finish. The main looper then runs so any result
        // listener has run before the asserts.
        rule.waitAsTimePasses(30_000) { token.isComplete }
        ShadowLooper.idleMainLooper()
        assertFalse(token.isSuccessful)
        assertEquals("", rule.app.preferenceRepository.getCloudMsgToken())
        // Whitespace is removed first, so the check holds however the server formats its JSON.
        assertTrue(rule.cih.state().replace(Regex("\\s"), "").contains("\"tokens\":[]"))
    }
}
