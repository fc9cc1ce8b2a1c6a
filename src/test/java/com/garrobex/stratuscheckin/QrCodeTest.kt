/*
 * Opens the QR Code tab of a saved login, then decodes the rendered screen with ZXing until a code
 * is found, and checks that it holds the badge ID 10001. Native graphics mode is needed so the
 * screen bitmap holds the drawn pixels.
 */
package com.garrobex.stratuscheckin

import android.graphics.Bitmap
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeTest {
    @get:Rule
    val rule = AppRule { savedLogin() }

    @Test
    fun qrCodeTabShowsTheBadgeIdAsQrCode() {
        rule.waitForText("QR Code", 30_000)
        rule.compose.onNodeWithText("QR Code").performClick()
        var decoded: String? = null
        rule.waitAsTimePasses {
            // ZXing throws when it finds no code, for instance before the tab has drawn. A failure
            // therefore counts as "not yet", and the loop retries.
            decoded = runCatching { decode(rule.screen()) }.getOrNull()
            decoded != null
        }
        assertEquals("10001", decoded)
    }

    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
