package com.garrobex.stratuscheckin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.garrobex.stratuscheckin.geofence.LocationTrackingService

class RestartServiceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Both arguments may be null; any other action or a missing context does nothing.
        if (intent?.action != null && intent.action == Intent.ACTION_BOOT_COMPLETED) {
            if(context != null)
                // From Android 8 a receiver may not start a background service, so the service is
                // started as a foreground service; it calls startForeground when tracking starts.
                ContextCompat.startForegroundService(context, Intent(context, LocationTrackingService::class.java))
        }
    }

}
