/*
 * Broadcast receiver that, on a location-providers-changed broadcast, checks whether the GPS
 * provider is enabled and stores that flag through the injected preference repository. Hilt
 * injects the repository inside super.onReceive, so that call must come before anything touches
 * preferenceaRepository. The write runs in a GlobalScope coroutine, so onReceive returns before
 * the flag is saved, and the coroutine is not tied to the receiver's lifetime. Broadcasts with a
 * null or different action are ignored.
 */
package com.garrobex.stratuscheckin.location

import android.content.Context
import android.content.BroadcastReceiver
import android.content.Intent
import android.location.LocationManager
import android.util.Log
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * A Receiver that is notified if the locations providers change.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class LocationProviderChangedReceiver : Hilt_LocationProviderChangedReceiver() {
    @Inject
    lateinit var preferenceaRepository: NewPreferenceaRepository

    companion object {
        private const val TAG = "LocationProviderChanged"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Field injection happens here, so moving this call below any use of preferenceaRepository
        // would hit an uninitialized lateinit property.
        super.onReceive(context, intent)
        val act = intent.action
        if (act != null) {
            // matches requires the whole action string to fit the constant used as a pattern.
            if (act.matches(LocationManager.PROVIDERS_CHANGED_ACTION.toRegex())) {
                // Check whether the GPS is enabled.
                val locationManager = context
                    .getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val gpsEnabled =
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                Timber.i("Location Providers changed, is GPS Enabled: $gpsEnabled")
                Log.i(
                    this.javaClass.simpleName,
                    "Location Providers changed, is GPS Enabled: $gpsEnabled"
                )
                // setLocationSettingsStatus is run in a coroutine because onReceive itself cannot
                // suspend.
                GlobalScope.launch {
                    preferenceaRepository.setLocationSettingsStatus(gpsEnabled)
                }
            }
        }
    }
}
