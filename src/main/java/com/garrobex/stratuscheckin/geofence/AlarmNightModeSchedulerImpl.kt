package com.garrobex.stratuscheckin.geofence

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

class AlarmNightModeSchedulerImpl(private val context: Context): AlarmNightModeScheduler {
    private val alarmManager = context.getSystemService(AlarmManager::class.java)

    override fun scheduleAlarm(alarmItem: AlarmItem) {
        val pendingIntent = pendingIntent(alarmItem)
        // A null time schedules nothing; RTC_WAKEUP takes wall-clock milliseconds and fires even
        // while the device is idle.
        alarmItem.timeMills?.let {
            alarmManager?.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                alarmItem.timeMills,
                pendingIntent
            )
        }
    }

    /**
     * Builds the same PendingIntent as scheduleAlarm, so an item of the same kind, with or without
     * a time, cancels the scheduled alarm.
     */
    override fun cancel(alarmItem: AlarmItem) {
        alarmManager?.cancel(pendingIntent(alarmItem))
    }

    /**
     * The request code is the hashCode of the item without its time, so the start and stop alarms
     * keep separate PendingIntents while scheduling and cancelling one kind use the same one.
     */
    private fun pendingIntent(alarmItem: AlarmItem): PendingIntent =
        when (alarmItem) {
            is AlarmItem.StartTracking -> {
                PendingIntent.getBroadcast(
                    context,
                    alarmItem.copy(timeMils = null).hashCode(),
                    Intent().setAction("SERVICE_RESUME_TRACKING"),
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
            is AlarmItem.StopTracking -> {
                PendingIntent.getBroadcast(
                    context,
                    alarmItem.copy(timeMils = null).hashCode(),
                    Intent().setAction("SERVICE_IGNORE_TRACKING"),
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
}
