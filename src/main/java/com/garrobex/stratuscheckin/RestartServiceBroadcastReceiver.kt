package com.garrobex.stratuscheckin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.garrobex.stratuscheckin.geofence.LocationTrackingService

class RestartServiceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Both arguments may be null; any other action or a missing context does nothing.
        if (intent?.action != null && intent.action == Intent.ACTION_BOOT_COMPLETED) {
            if(context != null)
                context.startService(Intent(context, LocationTrackingService::class.java))
        }
    }

}
