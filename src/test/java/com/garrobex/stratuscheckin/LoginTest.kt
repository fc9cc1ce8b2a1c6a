package com.garrobex.stratuscheckin

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

// A phone-sized screen: on the default 470dp-high one the form covers the links at the bottom.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val rule = AppRule()

    @Test
    fun loginWithEmailAndOrganisationAsksCihForAPin() {
        rule.compose.onNodeWithText("Email").performTextInput("alice.nguyen@northwind.test")
        rule.compose.onNodeWithText("Organization ID").performTextInput("1001")
        rule.compose.onNodeWithText("Login").performClick()
        rule.waitForText("Please enter the PIN sent to your email")
        assertTrue(rule.cih.state().contains("alice.nguyen@northwind.test"))
    }

    @Test
    fun emptyFieldsShowTheirErrors() {
        rule.compose.onNodeWithText("Login").performClick()
        rule.waitForText("Email is required")
        rule.compose.onNodeWithText("Email").performTextInput("alice.nguyen@northwind.test")
        rule.compose.onNodeWithText("Login").performClick()
        rule.waitForText("Organization ID is required")

        // The request that goes out clears the earlier attempt's error.
        rule.compose.onNodeWithText("Organization ID").performTextInput("1001")
        rule.compose.onNodeWithText("Login").performClick()
        rule.waitForText("Please enter the PIN sent to your email")
        assertFalse(rule.exists(hasText("Organization ID is required")))
    }

    @Test
    fun aRefusedPairShowsTheServersError() {
        rule.compose.onNodeWithText("Email").performTextInput("alice.nguyen@northwind.test")
        rule.compose.onNodeWithText("Organization ID").performTextInput("2002")
        rule.compose.onNodeWithText("Login").performClick()
        rule.waitForText("Unknown organization ID or email")
    }

    @Test
    fun requestTrialAccountOpensItsPage() {
        rule.compose.onNodeWithText("Request Trial Account").performClick()
        // Started activities are taken in order until the first ACTION_VIEW, so intents started
        // earlier are skipped; first throws if none is found.
        val intent = generateSequence { shadowOf(rule.app).nextStartedActivity }
            .first { it.action == Intent.ACTION_VIEW }
        assertNotNull(intent.data)
    }

    @Test
    fun loginScreenShowsTheConnectivityState() {
        val connectivity = rule.app.getSystemService(ConnectivityManager::class.java)!!
        val manager = shadowOf(connectivity)
        // The test calls the registered callbacks directly, so it first waits until the screen has
        // registered one; with an empty list the later calls would reach nothing.
        rule.compose.waitUntil { manager.networkCallbacks.isNotEmpty() }
        val network = ShadowNetwork.newInstance(7)
        rule.compose.runOnUiThread {
            manager.setDefaultNetworkActive(false)
            manager.networkCallbacks.forEach { it.onLost(network) }
        }
        waitForDescription("Lost")
        rule.compose.runOnUiThread {
            manager.setDefaultNetworkActive(true)
            // The active network gets Wi-Fi capabilities before onAvailable is called, so a
            // capabilities lookup made during the callback finds them.
            val wifi = ShadowNetworkCapabilities.newInstance()
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            manager.setNetworkCapabilities(connectivity.activeNetwork, wifi)
            manager.networkCallbacks.forEach { it.onAvailable(network) }
        }
        waitForDescription("Available")
    }

    /**
     * Waits up to 15 s for any node with the given content description.
     */
    private fun waitForDescription(text: String) = rule.compose.waitUntil(15_000) {
        rule.exists(hasContentDescription(text))
    }
}
