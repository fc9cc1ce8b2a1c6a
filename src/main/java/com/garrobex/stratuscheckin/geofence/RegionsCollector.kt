/*
 * Takes each list of regions emitted by a flow, logs its size and contents, and passes the whole
 * list to the service's region tracker.
 */
package com.garrobex.stratuscheckin.geofence

import android.util.Log
import com.garrobex.stratuscheckin.location.Region
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class RegionsCollector(
    private val service: LocationTrackingService
) : FlowCollector<List<Region>> {
    override suspend fun emit(value: List<Region>) {
        Log.d(service.TAG, "getAvailableRegions ${value.size}")
        Timber.tag("GeofenceTracking").i("LocationTrackingService getAvailableRegions Size ${value.size}")
        Timber.tag("GeofenceTracking").i("LocationTrackingService getAvailableRegions $value.")
        // An empty list is passed on just like any other list.
        service.regionTracker.updateRegions(value)
    }
}
