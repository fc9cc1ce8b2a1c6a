package com.garrobex.stratuscheckin.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.provider.Settings

import androidx.core.app.NotificationCompat

import com.garrobex.stratuscheckin.MainActivity
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.utils.LocationUtils

private const val CHANNEL_ID = "GeofenceChannel"
private const val NOTIFICATION_ID = 33

/**
 * Create a notification channel
 */
fun createNotificationChannel(context: Context, channelID: String, channelName: String, importance: Int) {
    // Get the notification manager
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Create the channel
    val chan = NotificationChannel(channelID, channelName, importance)
    // Make it visible on the lock screen
    chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
    // Create the notification channel
    try {
        // Failures are printed and swallowed, so callers get no signal that the channel is
        // missing.
        manager.createNotificationChannel(chan)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Build the notification indicating that the location updates are active
 */
fun createForegroundNotification(
    context: Context,
    servicePendingIntent: PendingIntent,
    activityPendingIntent: PendingIntent,
    channel: String
): Notification {
    // Build the notification
    val notificationBuilder = NotificationCompat.Builder(context, channel)
    // setOngoing keeps the user from swiping this away. The caller must have created the channel
    // beforehand.
    val notification = notificationBuilder
        .setOngoing(true)
        .setSmallIcon(R.drawable.globe_and_brow)
        .setContentTitle("Stratus Checkin is running in background")
        .setContentText("App can make auto checkin/out for events with geofence. Device location is tracking.")
        .addAction(
            R.drawable.ic_cancel,
            context.getString(R.string.remove_location_updates),
            servicePendingIntent
        )
        .setContentIntent(activityPendingIntent)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setCategory(Notification.CATEGORY_SERVICE)
        .build()
    return notification
}

fun cancelNotification(context: Context, notificationID: Int) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // notificationID must match the ID passed to notify. An unknown ID does nothing.
    manager.cancel(notificationID)
}

fun showNotification(context: Context, channelID: String, channelName: String, notificationID: Int, title: String, content: String) {

    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // We need a notification builder
    val mBuilder = NotificationCompat.Builder(context, channelID)
    // Set the title
    mBuilder.setContentTitle(title)
    // Big text style notification to allow room for more text
    val longMessage = NotificationCompat.BigTextStyle()
        .bigText(content)
    // modify the default notification
    mBuilder.setStyle(longMessage)
    // Change the icon used
    mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.globe_and_brow))
    // Change the content of the notification
    mBuilder.setContentText(content)
    mBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
    mBuilder.setCategory(Notification.CATEGORY_SERVICE)

    // The channel is created before posting. If it already exists, Android keeps its original
    // importance, so IMPORTANCE_LOW only applies on first creation.
    createNotificationChannel(
        context,
        channelID,
        channelName,
        NotificationManager.IMPORTANCE_LOW
    )

    mBuilder
        // Dismiss when they click the notification
        .setAutoCancel(true)
        // Change the icon used
        .setSmallIcon(R.drawable.globe_and_brow)
        // General
        .setLights(Color.WHITE, 2000, 3000)
        .setDefaults(0)
    val note = mBuilder.build()
    // Post the notification
    manager.notify(notificationID, note)
}

/**
 * This does not create the channel. On Android 8.0 and later, channelID must already exist or the
 * notification is not shown.
 */
fun showCheckinNotification(channelID: String, event: AttendeeEvent, msg: String, context: Context) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Intent when navigating back to the activity
    val activityPendingIntent = PendingIntent.getActivity(
        context, 0,
        Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
    )
    // Create the notification
    val builder = NotificationCompat.Builder(context, channelID)
    // Add the action to launch the application
    builder.addAction(
        R.drawable.ic_launch,
        context.getString(R.string.launch_activity),
        activityPendingIntent
    )
    builder.setLargeIcon(
        BitmapFactory.decodeResource(
            context.resources,
            R.drawable.globe_and_brow
        )
    )
    builder.setContentText(LocationUtils.getEventCaptured(context))
    builder.setContentTitle(msg)
    // Waits 500 ms, then vibrates for 500 ms.
    builder.setVibrate(longArrayOf(500, 500))
    builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
    builder.setSmallIcon(R.drawable.globe_and_brow)
    builder.setTicker(msg)
    builder.setWhen(System.currentTimeMillis())

    builder.setChannelId(channelID)

    // classID becomes the notification ID when it parses as an Int, e.g. "42" gives 42. Null or
    // non-numeric IDs such as "A7" all share 123, so a later notification with the same ID
    // replaces the earlier one.
    val notificationID = event.classID?.toIntOrNull() ?: 123
    manager.notify(notificationID, builder.build())

}
