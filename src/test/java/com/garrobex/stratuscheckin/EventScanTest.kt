package com.garrobex.stratuscheckin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.os.Parcelable
import androidx.compose.ui.test.hasText
import androidx.test.platform.app.InstrumentationRegistry
import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Event 102 (Safety Training) has the code 54321 and asks its pick-list prompt first; event 101 (Morning Shift) has 4321. */
@RunWith(RobolectricTestRunner::class)
class EventScanTest {
    @get:Rule
    val rule = AppRule {
        signInWithoutGeofenceDialog()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
    }

    @Test
    fun scanningTheEventsQrCodeChecksIn() {
        rule.openEventsTab()
        rule.tapDescription("Menu")
        rule.tap("Scan Event QR/Barcode")
        val activity = rule.compose.activity
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan.intent.component?.className)
        assertNotNull(activity.packageManager.resolveActivity(scan.intent, 0))
        rule.compose.runOnUiThread {
            shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "54321"))
        }
        rule.waitForTextAsTimePasses("Which device are you using today?")
        rule.tap("Laptop")
        assertEquals("Laptop", rule.waitForScan("102", "checkin").getString("custom_prompt_response"))
    }

    @Test
    fun nfcTagIdChecksInThenNdefTextChecksOut() {
        rule.openEventsTab()
        // CSN reading (the default): the tag id 0x43 0x21 reads as "4321", Morning Shift's code.
        deliverNfc(Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, byteArrayOf(0x43, 0x21)))
        rule.waitForScan("101", "checkin")
        val checkedInAt = System.currentTimeMillis()
        rule.waitForNode(onCard("Morning Shift", "You are checked in"), 60_000)

        // Settings: NFC tag reading switched to NDEF.
        rule.tap("Account")
        rule.tapDescription("Menu")
        rule.tap("Settings")
        rule.waitForTextAsTimePasses("CSN Reading")
        rule.tap("CSN Reading")
        rule.waitForTextAsTimePasses("NDEF Reading")
        rule.tapDescription("Back")
        rule.openEventsTab()
        // Scans are stamped to the second; CIH takes a second scan with the same stamp for a resend.
        rule.waitAsTimePasses { System.currentTimeMillis() > checkedInAt + 1000 }
        val text = NdefMessage(NdefRecord.createTextRecord("en", "4321"))
        deliverNfc(
            Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf<Parcelable>(text))
        )
        rule.waitForScan("101", "checkout")
    }

    /**
     * A tag scanned while the app is in front reaches MainActivity through foreground dispatch:
     * Android fills the tag's action and extras into the PendingIntent the activity enabled it
     * with, and delivers the result to onNewIntent.
     */
    private fun deliverNfc(tag: Intent) = rule.compose.runOnUiThread {
        val activity = rule.compose.activity
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).intent.send(activity, 0, tag)
        val delivered = generateSequence { shadowOf(activity).nextStartedActivity }.last()
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, delivered)
    }
}
