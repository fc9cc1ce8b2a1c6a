/*
 * Sets up a high-importance notification channel and posts geofence notifications on it that open
 * MainActivity when tapped. Both functions use the same channel id, so createChannel has to run
 * before sendGeofenceNotification. On Android 8 and later, a notification posted to a channel that
 * was never created is not shown.
 */
package com.garrobex.stratuscheckin.geofence

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.app.NotificationCompat
import com.garrobex.stratuscheckin.MainActivity
import com.garrobex.stratuscheckin.R

private const val CHANNEL_ID = "GeofenceChannel"
/**
 * This id is used both for the notification and as the PendingIntent request code. Because it is
 * fixed, each new geofence notification replaces the one still on screen.
 */
private const val NOTIFICATION_ID = 33

fun createChannel(context: Context) {
    val notificationChannel = NotificationChannel(
        CHANNEL_ID,
        context.getString(R.string.channel_name),
        NotificationManager.IMPORTANCE_HIGH
    )
        .apply {
            setShowBadge(false)
            enableLights(true)
            lightColor = Color.RED
            enableVibration(true)
            description = context.getString(R.string.notification_channel_description)
        }

    val notificationManager = context.getSystemService(
        NotificationManager::class.java
    )
    // The safe call skips registration when the system service lookup returns null.
    notificationManager?.createNotificationChannel(notificationChannel)

}

fun NotificationManager.sendGeofenceNotification(context: Context, text: String) {
    val contentIntent = Intent(context, MainActivity::class.java)
    // FLAG_IMMUTABLE keeps whoever fires this PendingIntent from changing the wrapped Intent.
    val contentPendingIntent = PendingIntent.getActivity(
        context,
        NOTIFICATION_ID,
        contentIntent,
        PendingIntent.FLAG_IMMUTABLE
    )
    val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        .setContentTitle(context.getString(R.string.app_name))
        .setContentText(text)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setContentIntent(contentPendingIntent)
        .setSmallIcon(R.drawable.ic_map_24)
    notify(NOTIFICATION_ID, builder.build())

}
