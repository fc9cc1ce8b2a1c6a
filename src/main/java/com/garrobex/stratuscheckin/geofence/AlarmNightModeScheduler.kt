/*
 * Contract for scheduling and cancelling night-mode alarms described by an AlarmItem.
 */
package com.garrobex.stratuscheckin.geofence

interface AlarmNightModeScheduler {

    fun scheduleAlarm(alarmItem: AlarmItem)
    fun cancel(alarmItem: AlarmItem)

}
