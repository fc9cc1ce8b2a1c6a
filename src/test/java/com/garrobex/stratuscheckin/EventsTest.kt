package com.garrobex.stratuscheckin

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsTest {
    @get:Rule
    val rule = AppRule { signInWithoutGeofenceDialog() }


    @Test
    fun eventsListedWithTheirStatusFromCihAndRefreshed() {
        rule.openEventsTab()
        // Waiting for this text before the absence checks keeps them from passing only because the
        // cards have not been drawn yet.
        rule.waitForTextAsTimePasses("Limit is: 25")
        // Hidden (104) and roster-only (103) events are left out.
        assertFalse(rule.exists(hasText("Board Review")))
        assertFalse(rule.exists(hasText("Warehouse Inventory")))
        rule.waitForNode(onCard("Morning Shift", "Not checked in to this event"))

        rule.cih.checkInElsewhere("101", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
        rule.compose.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        rule.waitForNode(onCard("Morning Shift", "You are checked in"), 60_000)
    }

    @Test
    fun checkInAndOutFromTheEventCard() {
        rule.openEventsTab()
        rule.expand("Morning Shift")
        rule.tapInCard("Morning Shift", hasText("Check-in"))
        // The recorded scan carries alice's badge, 10001, the same badge checkInElsewhere sends.
        assertEquals("10001", rule.waitForScan("101", "checkin").getString("badge"))
        val checkedInAt = System.currentTimeMillis()
        rule.waitForNode(onCard("Morning Shift", "You are checked in"), 60_000)

        // Scans are stamped to the second, and CIH takes a second scan with the same stamp for a
        // resend of the first.
        rule.waitAsTimePasses { System.currentTimeMillis() > checkedInAt + 1000 }
        // The card is opened again because a refresh after the check-in may have closed it; expand
        // keeps tapping until Check-in or Check-out shows.
        rule.expand("Morning Shift")
        rule.waitForNode(onCard("Morning Shift", "Check-out"), 60_000)
        rule.tapInCard("Morning Shift", hasText("Check-out"))
        rule.waitForScan("101", "checkout")
        rule.waitForNode(onCard("Morning Shift", "You are checked out"), 60_000)
    }

    @Test
    fun customPromptIsAskedFirstAndItsAnswerSentWithTheCheckIn() {
        rule.openEventsTab()
        rule.unlockSafetyTraining()
        rule.tapInCard("Safety Training", hasText("Check-in"))
        rule.waitForTextAsTimePasses("Which device are you using today?")
        rule.tap("Tablet")
        val scan = rule.waitForScan("102", "checkin")
        assertEquals("CP1", scan.getString("custom_prompt_id"))
        assertEquals("Tablet", scan.getString("custom_prompt_response"))
    }

    @Test
    fun lockedEventOpensOnlyWithItsPin() {
        rule.openEventsTab()
        // 11111 is not the event's PIN, 54321. After the wrong entry the card must show no
        // Check-in and no text field may remain inside a dialog, so the PIN dialog has closed.
        rule.enterEventPin("Safety Training", "11111")
        rule.waitForTextAsTimePasses("Wrong PIN 11111")
        assertFalse(rule.exists(onCard("Safety Training", "Check-in")))
        assertFalse(rule.exists(hasSetTextAction() and hasAnyAncestor(isDialog())))

        rule.unlockSafetyTraining()
        rule.waitForNode(onCard("Safety Training", "Check-in"))
    }
}

/** Harbor Clinic (org 2002): its Clinic Day Shift asks a numeric prompt before the check-in. */
@RunWith(RobolectricTestRunner::class)
class NumericPromptTest {
    @get:Rule
    val rule = AppRule { signInWithoutGeofenceDialog("erin.walsh@harborclinic.test", "2002") }

    @Test
    fun anEmptyAnswerIsRefusedAndATypedOneSentWithTheCheckIn() {
        // The prompt name is passed so that openEventsTab waits for this organization's prompt
        // instead of the default, which belongs to Safety Training.
        rule.openEventsTab("Patients seen")
        rule.expand("Clinic Day Shift")
        rule.tapInCard("Clinic Day Shift", hasText("Check-in"))
        rule.waitForTextAsTimePasses("How many patients are waiting?")
        // Tapping Ok with the field empty must bring up "Value Required..."; the 12 typed
        // afterwards is the response expected on event 201's check-in.
        rule.tap("Ok")
        rule.waitForTextAsTimePasses("Value Required...")
        rule.compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("12")
        rule.tap("Ok")
        assertEquals("12", rule.waitForScan("201", "checkin").getString("custom_prompt_response"))
    }
}
