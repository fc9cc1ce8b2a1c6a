package com.garrobex.stratuscheckin

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.PreferencesSerializer
import androidx.datastore.preferences.core.preferencesOf
import com.garrobex.stratuscheckin.data.preference.PreferencesKeys
import kotlinx.coroutines.runBlocking
import okio.buffer
import okio.sink
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/*
 * Helpers of the events tests: the events tab of a signed-in app, its event cards, and the scans
 * the CIH stand-in recorded.
 */

/**
 * Signs in (StratusApp.signIn) as a user who ticked "Don't show again" on the enable-geofencing
 * dialog before, so that the dialog, which may come at any time after start, covers no event card.
 */
fun AppRule.signInWithoutGeofenceDialog(email: String = "alice.nguyen@northwind.test", org: String = "1001") {
    app.signIn(email = email, org = org)
    val file = userPreferencesFile.also { it.parentFile!!.mkdirs() }
    runBlocking {
        file.sink().buffer().use { PreferencesSerializer.writeTo(preferencesOf(PreferencesKeys.GEOFENCE_DIALOG_DONT_SHOW to true), it) }
    }
}

fun AppRule.waitForNode(matcher: SemanticsMatcher, timeoutMillis: Long = 30_000) =
    waitAsTimePasses(timeoutMillis) { exists(matcher) }

/** A node of the card of the event named eventName. */
fun onCard(eventName: String, matcher: SemanticsMatcher) = matcher and hasAnySibling(hasText(eventName))

fun onCard(eventName: String, text: String) = onCard(eventName, hasText(text))

/** Waits for the main screen and taps the "Events" tab of the bottom bar. */
fun AppRule.tapEventsTab() {
    val tab = hasText("Events") and hasClickAction()
    waitForNode(tab, 60_000)
    compose.onNode(tab).performSemanticsAction(SemanticsActions.OnClick)
}

/**
 * Opens the "Events" tab. Opening the tab syncs the databases again and then reads the events and
 * their statuses: this waits until that has run ("Sync success", then a custom prompt's name on
 * its card, Safety Training's by default), since the download replaces the database files that a
 * check-in reads.
 */
fun AppRule.openEventsTab(promptName: String = "Equipment used") {
    tapEventsTab()
    waitForTextAsTimePasses("Sync success", 60_000)
    waitForTextAsTimePasses(promptName, 60_000)
}

/**
 * Taps a control on an event card once no dialog covers it. The cards resize with a spring
 * animation whenever their content changes, so the tap goes through the control's click action
 * rather than a touch at a position that may have moved.
 */
private fun AppRule.tapUncovered(eventName: String, matcher: SemanticsMatcher) {
    waitAsTimePasses { !exists(isDialog()) }
    compose.onNode(onCard(eventName, matcher)).performSemanticsAction(SemanticsActions.OnClick)
}

/**
 * Taps a control inside an open event card. A refresh that was already running when the card
 * opened may close it again before the tap: the card is then opened again.
 */
fun AppRule.tapInCard(eventName: String, matcher: SemanticsMatcher) = waitAsTimePasses {
    try {
        tapUncovered(eventName, matcher)
        true
    } catch (closed: AssertionError) {
        expand(eventName)
        false
    }
}

/**
 * Taps the expand arrow of the event's card until `shown` appears: a refresh that was already
 * running when the card opened may write its older list back over it.
 */
private fun AppRule.tapExpandUntil(eventName: String, shown: SemanticsMatcher) = waitAsTimePasses(60_000) {
    exists(shown) || run {
        tapUncovered(eventName, hasContentDescription("Hide map"))
        compose.waitForIdle()
        exists(shown)
    }
}

fun AppRule.expand(eventName: String) =
    tapExpandUntil(eventName, onCard(eventName, hasText("Check-in") or hasText("Check-out")))

/**
 * Opens the PIN dialog of a locked event and types a PIN into its five boxes, a digit a box; the
 * fifth ends the entry. A refresh that closes the dialog before the last digit, as it closes an
 * open card, makes the entry start again.
 */
fun AppRule.enterEventPin(eventName: String, pin: String) = waitAsTimePasses {
    tapExpandUntil(eventName, hasText("Please enter event's PIN"))
    val fields = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
    try {
        pin.forEachIndexed { i, digit -> fields[i].performTextInput(digit.toString()) }
        true
    } catch (closed: AssertionError) {
        false
    }
}

/** Opens Safety Training (event 102) with its PIN 54321. */
fun AppRule.unlockSafetyTraining() {
    enterEventPin("Safety Training", "54321")
    expand("Safety Training")
}

fun AppRule.tap(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

fun AppRule.tapDescription(description: String) =
    compose.onNodeWithContentDescription(description).performSemanticsAction(SemanticsActions.OnClick)

/** Waits for the stand-in to record a scan ("checkin"/"checkout") of the event and returns it. */
fun AppRule.waitForScan(eventID: String, action: String): JSONObject {
    fun scans() = cih.rows("scans").filter { it.getString("event_id") == eventID && it.getString("action") == action }
    waitAsTimePasses { scans().isNotEmpty() }
    return scans().last()
}

/** Checks alice in to an event at the stand-in directly, as another device of hers would. */
fun CihStub.checkInElsewhere(eventID: String, timestamp: String) {
    fun str(s: String) = "<value><string>${Base64.getEncoder().encodeToString(s.toByteArray())}</string></value>"
    val rows = listOf("Email" to "alice.nguyen@northwind.test", "timestamp" to timestamp, "Badge_ID" to "10001")
        .joinToString("") { (header, value) ->
            "<value><struct><member><name>header</name>${str(header)}</member>" +
                "<member><name>value</name>${str(value)}</member></struct></value>"
        }
    val params = listOf("1001", "alice.nguyen@northwind.test", "other-device", eventID, "Badge_ID")
        .joinToString("") { "<param>${str(it)}</param>" }
    val body = "<?xml version=\"1.0\"?><methodCall><methodName>iscanlist.persistData</methodName><params>" +
        "<param><value><string>2.4</string></value></param>$params" +
        "<param><value><array><data>$rows</data></array></value></param></params></methodCall>"
    val http = URL("$baseUrl/upload_scanlist.php").openConnection() as HttpURLConnection
    http.requestMethod = "POST"
    http.doOutput = true
    http.outputStream.use { it.write(body.toByteArray()) }
    check(http.inputStream.readBytes().decodeToString().contains("Checked-in"))
}
