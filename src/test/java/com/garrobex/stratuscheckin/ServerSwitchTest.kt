package com.garrobex.stratuscheckin

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The server address on the login screen toggles between the production and development
 * addresses; nothing is sent to either.
 */
// A phone-sized screen: on the default 470dp-high one the form covers the links at the bottom.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class ServerSwitchTest {
    private val production = "https://cloud-in-hand.com"
    private val development = "https://dev.cloud-in-hand.com"

    @get:Rule
    val rule = AppRule { app.fileManager.baseUrl = production }

    @Test
    fun tappingTheAddressSwitchesProductionAndDevelopment() {
        rule.compose.onNodeWithText(production).performClick()
        rule.waitForText(development)
        assertEquals(development, rule.app.fileManager.baseUrl)
        rule.compose.onNodeWithText(development).performClick()
        rule.waitForText(production)
        assertEquals(production, rule.app.fileManager.baseUrl)
    }
}
