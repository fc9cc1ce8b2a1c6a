/*
 * Reads whether the device's GPS location provider is switched on and saves that flag through the
 * injected preference repository.
 */
package com.garrobex.stratuscheckin.location

import android.content.Context
import android.location.LocationManager

import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class SystemLocationProvider @Inject constructor(@ApplicationContext val context: Context, val preferenceaRepository: NewPreferenceaRepository) {
    suspend fun checkSystemLocationEnabled() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so a device with just network location turned on is
        // saved as disabled.
        val isLocationEnabled =
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        preferenceaRepository.setLocationSettingsStatus(isLocationEnabled)
    }
}
