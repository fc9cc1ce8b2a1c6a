/*
 * Calls the Firebase messaging service's callbacks directly against CihStub. A notification push
 * must be shown and must rewrite both databases, and then a new token must appear in CihStub's
 * tokens table. Each check polls through awaitMain, because the work finishes on the main looper
 * and on other threads.
 */
package com.garrobex.stratuscheckin

import android.os.Bundle
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    @Test
    fun pushMessageNotifiesAndResyncsAndANewTokenIsRegistered() {
        CihStub().use { cih ->
            val app = ApplicationProvider.getApplicationContext<StratusApp>()
            app.fileManager.baseUrl = cih.baseUrl
            // Saves the login only, so the databases are rewritten by the push's own sync.
            app.signIn(sync = false)
            // A device has an ANDROID_ID (Robolectric's has none); the token is registered under it.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1c0ffee0d5e1ec")
            val push = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

            // Cut to the whole second (12_345 ms gives 12_000), so a file written within that same
            // second still passes where modification times are kept in whole seconds.
            val sent = System.currentTimeMillis() / 1000 * 1000
            push.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("gcm.n.e", "1")
                putString("gcm.n.title", "Events changed")
                putString("gcm.n.body", "Board Review moved")
            }))
            awaitMain { app.notifications().contains("Events changed: Board Review moved") }
            awaitMain { listOf(app.fileManager.sessionDBPath, app.fileManager.employeeDBPath).all { File(it).lastModified() >= sent } }

            push.onNewToken("token-35")
            awaitMain { cih.rows("tokens").any { it.getString("token") == "token-35" } }
        }
    }
}
