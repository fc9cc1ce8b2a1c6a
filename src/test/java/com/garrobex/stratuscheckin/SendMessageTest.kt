package com.garrobex.stratuscheckin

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

@RunWith(RobolectricTestRunner::class)
class SendMessageTest {
    @get:Rule
    val rule = AppRule { signInWithoutGeofenceDialog() }

    private val sendButton = hasAnyAncestor(isDialog()) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    @Test
    fun messageForAnEventIsSentThroughCihAndAnEmptyOneIsNot() {
        rule.openEventsTab()
        rule.expand("Morning Shift")
        rule.tapInCard("Morning Shift", hasText("Send message"))
        rule.waitForNode(sendButton)

        rule.compose.onNode(sendButton).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForTextAsTimePasses("Message is empty")
        assertTrue(rule.cih.rows("messages").isEmpty())

        rule.compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("Running late, 10 min")
        rule.compose.onNode(sendButton).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForTextAsTimePasses("Sending message")
        rule.waitForTextAsTimePasses("Message sent")
        assertEquals(listOf("Running late, 10 min"), rule.cih.rows("messages").map { it.getString("message") })
    }
}
