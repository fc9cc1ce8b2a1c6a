package com.garrobex.stratuscheckin

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
    fun emptyEmailShowsItsError() {
        rule.compose.onNodeWithText("Organization ID").performTextInput("1001")
        rule.compose.onNodeWithText("Login").performClick()
        rule.waitForText("Email is required")
    }
}
