/*
 * Describes a night-mode alarm: each subtype carries its broadcast action and an optional trigger
 * time in milliseconds, null when unset.
 */
package com.garrobex.stratuscheckin.geofence

sealed class AlarmItem(
    private val alarmParam: String,
    val timeMills: Long?
) {

    data class StartTracking(
        private val value: String = "SERVICE_RESUME_TRACKING",
        var timeMils: Long? = null
    ): AlarmItem(value, timeMils)
    data class StopTracking(
        private val value: String = "SERVICE_IGNORE_TRACKING",
        var timeMils: Long? = null
    ): AlarmItem(value, timeMils)

}
