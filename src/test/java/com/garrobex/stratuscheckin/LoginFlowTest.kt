package com.garrobex.stratuscheckin

import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * From the login screen through the PIN CIH sent to the synced databases and the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @get:Rule
    val rule = AppRule()

    @Test
    fun aWrongPinShowsItsErrorAndTheRightOneLogsIn() {
        val pin = requestPin()
        // The wrong PIN can never equal the real one: it is 00000 unless the real PIN is 00000, in
        // which case it is 11111.
        enterPin(if (pin == "00000") "11111" else "00000")
        rule.waitForText("Invalid PIN")
        rule.compose.onNode(hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        rule.compose.onNodeWithText("I have PIN").performClick()
        enterPin(pin)
        rule.waitForText("PIN accepted")
        assertEquals(1, JSONObject(rule.cih.state()).getJSONArray("verifications").length())
    }

    @Test
    fun afterThePinAndAtTheNextStartTheDatabasesAreSyncedThenTheMainScreenOpens() {
        enterPin(requestPin())
        rule.waitForText("Syncing databases")
        rule.waitForText("QR Code", 30_000)
        val employeeDb = File(rule.app.fileManager.employeeDBPath)
        assertTrue(employeeDb.exists() && File(rule.app.fileManager.sessionDBPath).exists())

        // The next start finds the saved credentials, syncs again and opens the main screen.
        employeeDb.setLastModified(0)
        rule.compose.activityRule.scenario.close()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(rule.app, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(launch).use {
            rule.waitForText("Syncing databases")
            rule.waitForText("QR Code", 30_000)
            assertTrue(employeeDb.lastModified() > 0)
        }
    }

    /** Asks CIH for a PIN for a known employee and returns the PIN the stand-in made. */
    private fun requestPin(): String {
        rule.compose.onNodeWithText("Email").performTextInput("alice.nguyen@northwind.test")
        rule.compose.onNodeWithText("Organization ID").performTextInput("1001")
        rule.compose.onNodeWithText("Login").performClick()
        rule.waitForText("Please enter the PIN sent to your email")
        return JSONObject(rule.cih.state()).getJSONArray("pins").getJSONObject(0).getString("pin")
    }

    private fun enterPin(pin: String) {
        rule.waitForText("Please enter the PIN sent to your email")
        val boxes = rule.compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
        // The dialog has one text field per digit, so the digits are typed box by box in order.
        pin.forEachIndexed { i, digit -> boxes[i].performTextInput(digit.toString()) }
    }
}
