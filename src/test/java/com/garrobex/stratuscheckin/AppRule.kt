@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // catchNonTestRelatedExceptions is internal

package com.garrobex.stratuscheckin

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.test.catchNonTestRelatedExceptions
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement

/**
 * Starts the CIH stand-in, points the app's base URL at it, runs [beforeLaunch] (e.g. saved
 * credentials), then launches MainActivity as the launcher does; `compose` drives the screens.
 */
class AppRule(private val beforeLaunch: AppRule.() -> Unit = {}) : TestRule {
    val cih = CihStub()
    val compose = createAndroidComposeRule<MainActivity>()
    val app: StratusApp get() = ApplicationProvider.getApplicationContext()

    override fun apply(base: Statement, description: Description): Statement = object : Statement() {
        override fun evaluate() {
            // The apps of earlier tests keep running in this JVM; their failures are not this test's.
            catchNonTestRelatedExceptions = false
            try {
                app.fileManager.baseUrl = cih.baseUrl
                beforeLaunch()
                compose.apply(base, description).evaluate()
            } finally {
                cih.close()
            }
        }
    }

    fun exists(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    fun waitForText(text: String, timeoutMillis: Long = 15_000) = compose.waitUntil(timeoutMillis) {
        exists(hasText(text, substring = true))
    }
}
