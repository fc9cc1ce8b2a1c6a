package com.garrobex.stratuscheckin.geofence

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

class AlarmNightModeSchedulerImpl(private val context: Context): AlarmNightModeScheduler {
    private val alarmManager = context.getSystemService(AlarmManager::class.java)

    override fun scheduleAlarm(alarmItem: AlarmItem) {
        // The request code is the item's hashCode, derived from its action and time, so alarms at
        // different times keep separate PendingIntents.
        val pendingIntent = when (alarmItem) {
            is AlarmItem.StartTracking -> {
                PendingIntent.getBroadcast(
                    context,
                    alarmItem.hashCode(),
                    Intent().setAction("SERVICE_RESUME_TRACKING"),
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
            is AlarmItem.StopTracking -> {
                PendingIntent.getBroadcast(
                    context,
                    alarmItem.hashCode(),
                    Intent().setAction("SERVICE_IGNORE_TRACKING"),
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
        // A null time schedules nothing; RTC_WAKEUP takes wall-clock milliseconds and fires even
        // while the device is idle.
        alarmItem.timeMills?.let {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                alarmItem.timeMills,
                pendingIntent
            )
        }
    }

    /**
     * The request code again comes from hashCode, so pass an item equal to the scheduled one.
     */
    override fun cancel(alarmItem: AlarmItem) {
        alarmManager.cancel(
            PendingIntent.getBroadcast(
                context,
                alarmItem.hashCode(),
                Intent(context, AlarmNightModeReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }
}
