/*
 * Reacts to broadcasts carrying a "networkInfo" extra. Only when that extra reports a connected
 * network does it show a toast with the current Wi-Fi state and send BCAST_WIFI_STATE_CHANGED
 * through LocalBroadcastManager to listeners inside the app.
 */
package com.garrobex.stratuscheckin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class WifiReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val netInfo = intent.getParcelableExtra<NetworkInfo>("networkInfo")
        // A missing extra or a network that is not connected ends the call with no toast and no
        // broadcast.
        if ((netInfo != null) && netInfo.isConnected()) {
            val wManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wInfo = wManager.connectionInfo

            // The Wi-Fi state is read once, so at most one of the four checks below matches. Any
            // other value, such as an unknown state, shows no toast.
            val wifiState = wManager.wifiState
            if (wifiState == WifiManager.WIFI_STATE_ENABLED)
                Toast.makeText(context, "WiFi state changed: ENABLED", Toast.LENGTH_LONG).show()
            if (wifiState == WifiManager.WIFI_STATE_ENABLING)
                Toast.makeText(context, "WiFi state changed: ENABLING", Toast.LENGTH_LONG).show()
            if (wifiState == WifiManager.WIFI_STATE_DISABLED)
                Toast.makeText(context, "WiFi state changed: DiSABLED", Toast.LENGTH_LONG).show()
            if (wifiState == WifiManager.WIFI_STATE_DISABLING)
                Toast.makeText(context, "WiFi state changed: DiSABLING", Toast.LENGTH_LONG).show()

            // Sent whatever the Wi-Fi state is, and delivered only to receivers registered with
            // LocalBroadcastManager in this process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(Constants.BCAST_WIFI_STATE_CHANGED))
        }  // if wifi connected
    }
}
