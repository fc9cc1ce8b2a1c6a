/*
 * Checks that switching the GPS provider off, on and off again is reflected in the locEnabled flag
 * of the activity view model's state, waiting after each switch until the flag matches.
 */
package com.garrobex.stratuscheckin

import android.location.LocationManager
import androidx.lifecycle.ViewModelProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationSwitchTest {
    @get:Rule
    val rule = AppRule()

    /** Each switch of the GPS provider broadcasts PROVIDERS_CHANGED to the receiver MainActivity registered. */
    @Test
    fun deviceLocationSwitchIsKeptInPreferences() {
        // The view model comes from the running activity's provider, so it is the instance
        // MainActivity itself uses.
        val main = ViewModelProvider(rule.compose.activity)[ActivityViewModel::class.java]
        val locationOn = { main.state.value.locationPermissionsState.locEnabled }
        val locationManager = shadowOf(rule.app.getSystemService(LocationManager::class.java))
        for (on in listOf(false, true, false)) {
            locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, on)
            rule.waitFor { locationOn() == on }
        }
    }
}
