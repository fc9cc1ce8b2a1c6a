/*
 * Walks through an event's Send message dialog. Sending it empty shows an error and records
 * nothing in CihStub, and sending text records exactly that text. The status dialog that follows
 * must show the account photo, or its placeholder, on a light surface. The dialog's button is
 * matched by its role and by having a dialog ancestor, because the event card carries the same
 * label.
 */
package com.garrobex.stratuscheckin

import android.graphics.BitmapFactory
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SendMessageTest {
    @get:Rule
    val rule = AppRule { signInWithoutGeofenceDialog() }

    private val sendButton =
        hasAnyAncestor(isDialog()) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasText("Send message")

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun messageForAnEventIsSentThroughCihAndAnEmptyOneIsNot() {
        rule.openEventsTab()
        rule.expand("Morning Shift")
        rule.tapInCard("Morning Shift", hasText("Send message"))
        rule.waitForNode(sendButton)

        rule.compose.onNode(sendButton).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForTextAsTimePasses("Message is empty")
        assertTrue(rule.cih.rows("messages").isEmpty())

        // The slash and the percent sign must reach CihStub's messages row unchanged, as the
        // equality below checks.
        rule.compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("Bay 4/5 is 50% full?")
        rule.compose.onNode(sendButton).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForTextAsTimePasses("Sending message")
        rule.waitForTextAsTimePasses("Message sent")
        assertEquals(listOf("Bay 4/5 is 50% full?"), rule.cih.rows("messages").map { it.getString("message") })

        // The status screen is a plain card, and inside its ring the account photo shows (or the
        // photo's placeholder until it has loaded).
        val photo = File(rule.app.getExternalFilesDir(null), "photo").walk().single { it.name == "10001.png" }
        // Takes the centre pixel of the downloaded photo and of the placeholder drawable, since
        // either colour may fill the ring while the photo loads.
        val photoColours = listOf(
            photo.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) },
            BitmapFactory.decodeResource(rule.app.resources, R.drawable.earth_370)
        ).map { it.getPixel(it.width / 2, it.height / 2) }
        rule.waitAsTimePasses {
            // Renders the last dialog that is still showing, which is the status dialog, rather
            // than the activity's window.
            val status = rule.screen(ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView)
            val pixels = IntArray(status.width * status.height)
            status.getPixels(pixels, 0, status.width, 0, 0, status.width, status.height)
            // Both counts must exceed 3_000 pixels. The card colour compared is the default
            // Material 3 light surface, so a surface in any other colour fails.
            pixels.count { it in photoColours } > 3_000 && pixels.count { it == lightColorScheme().surface.toArgb() } > 3_000
        }
    }
}
