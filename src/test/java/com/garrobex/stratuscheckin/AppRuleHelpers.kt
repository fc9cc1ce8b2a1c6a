package com.garrobex.stratuscheckin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.test.hasText
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesSerializer
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okio.buffer
import okio.source
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.TimeUnit

/**
 * Starts the app as a device that logged in before: what a verified PIN saves, and the org's
 * database files from the stand-in, so the login screen syncs and opens the main screen.
 */
fun AppRule.savedLogin(orgId: String = "1001") {
    app.signIn(sync = false, org = orgId)
    File(cih.stateDir, "files/$orgId").listFiles()!!.forEach {
        it.copyTo(File(app.fileManager.rosterDBPath, it.name), overwrite = true)
    }
}

/**
 * Waits until [condition] holds while the main looper's clock runs on, as time passes on a device
 * (the app delays work on the main thread, e.g. the account's loading step).
 */
fun AppRule.waitAsTimePasses(timeoutMillis: Long = 20_000, condition: () -> Boolean) =
    compose.waitUntil(timeoutMillis) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        condition()
    }

fun AppRule.waitForTextAsTimePasses(text: String, timeoutMillis: Long = 20_000) =
    waitAsTimePasses(timeoutMillis) {
        exists(hasText(text, substring = true))
    }

/** What the activity's window, or another window's root, shows (needs native graphics). */
fun AppRule.screen(root: View = compose.activity.window.decorView): Bitmap {
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    return bitmap
}

/** Where the app's "user_preferences" DataStore is stored. */
val AppRule.userPreferencesFile get() = File(app.filesDir, "datastore/user_preferences.preferences_pb")

/**
 * The app's "user_preferences" DataStore as stored on disk. A DataStore write deletes the old file
 * before it moves the new one in, so a read that falls in between reads again.
 */
fun AppRule.userPreferences(): Preferences = runBlocking {
    suspend fun read() = userPreferencesFile.source().buffer().use {
        PreferencesSerializer.readFrom(it)
    }
    try {
        read()
    } catch (replaced: FileNotFoundException) {
        delay(100)
        read()
    }
}
