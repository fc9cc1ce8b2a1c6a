/*
 * Holds three app-wide geofence-service flags as StateFlows: night mode, moving and tracking. Each
 * flag is exposed read-only and also as one combined stream. The setters replace the values, and
 * geofenceServeStatusFlow emits a new GeofenceServiceStatusEntity whenever any flag changes.
 * Setting a value equal to the current one emits nothing, because StateFlow skips equal values.
 */
package com.garrobex.stratuscheckin.data.geofence

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

@Singleton
class GeofenceServiceStatus @Inject constructor() {
    private val isDeviceInNightMode = MutableStateFlow(false)
    /**
     * Starts true, unlike the other two flags.
     */
    private val isDeviceMoving = MutableStateFlow(true)
    private val isDeviceTraking = MutableStateFlow(false)

    fun isDeviceMoving() = isDeviceMoving.asStateFlow()

    fun isDeviceTraking() = isDeviceTraking.asStateFlow()

    fun isNightModeActivated() = isDeviceInNightMode.asStateFlow()

    fun geofenceServeStatusFlow() = combine(
        isDeviceInNightMode,
        isDeviceMoving,
        isDeviceTraking
    ){ isNight, isMove, isTrack ->
        GeofenceServiceStatusEntity(isMove, isNight, isTrack)
    }

    suspend fun setNightModeActivated(isActive: Boolean) {
        isDeviceInNightMode.update { isActive }
    }
    suspend fun setDeviceMoveStatus(isMove: Boolean) {
        isDeviceMoving.update { isMove }
    }
    suspend fun setDeviceTrackingStatus(isTracking: Boolean) {
        isDeviceTraking.update { isTracking }
    }
}
