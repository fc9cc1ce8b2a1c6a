/*
 * Checks that the event filter chosen on the events tab is still applied after the activity is
 * closed and MainActivity is started again from the launcher. The test picks the "Class" filter,
 * which leaves one event and hides Morning Shift, and then expects the same count and the same
 * absence after the restart.
 */
package com.garrobex.stratuscheckin

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventFilterTest {
    @get:Rule
    val rule = AppRule { signInWithoutGeofenceDialog() }

    @Test
    fun eventFilterIsKeptAcrossRestarts() {
        rule.openEventsTab()
        rule.tapDescription("Filter")
        // After this tap the list holds only one event, so the count reads "Events (1)" and
        // Morning Shift is gone.
        rule.compose.onNode(hasText("Class") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForTextAsTimePasses("Events (1)")
        assertFalse(rule.exists(hasText("Morning Shift")))

        // Restart: the activity goes away with its view models and the launcher starts it again.
        rule.compose.activityRule.scenario.close()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(rule.app, MainActivity::class.java)
        // use closes the new scenario when the block ends. Waiting for Safety Training first
        // ensures the list has been filled again before the count and the absence are checked.
        ActivityScenario.launch<MainActivity>(launch).use {
            rule.tapEventsTab()
            rule.waitForTextAsTimePasses("Safety Training")
            rule.waitForTextAsTimePasses("Events (1)")
            assertFalse(rule.exists(hasText("Morning Shift")))
        }
    }
}
