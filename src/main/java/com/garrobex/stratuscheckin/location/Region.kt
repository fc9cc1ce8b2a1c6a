package com.garrobex.stratuscheckin.location

import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent

import java.util.Date

/**
 * Used to store information related to a region, including an event, a geofence object,
 * and timestamps that indicate when the user enters or exits the region.
 * @param event [AttendeeEvent]
 * @param geofence [GeofenceWithData]
 */
abstract class Region(
    var event: AttendeeEvent,      // The underlying event
    var geofence: GeofenceWithData // The geofence associated with this event
) {
    var enterTime: Date? = null      // The time when the region was entered
    var exitTime: Date? = null       // The time when the region was exited
    var isCheckedByUser = false    // Indicates whether the user has checked into the event.
    var checkpoint: LatLng? = null   // The user's location when it was detected a region exit event

    var isProcessing = false // Indicates whether the user is currently being processed

    /**
     * Starts as NO_INFO rather than CHECKOUT, so a region never checked in or out stays
     * distinguishable from one that was checked out.
     */
    var checkedIn = CheckinStatus.NO_INFO

    abstract fun distance(location: Location): Double

    /**
     * A null location is accepted here; each implementation decides the result for null and for
     * the certain flag.
     */
    abstract fun isContains(location: Location?, certain: Boolean): Boolean

    enum class CheckinStatus {
        CHECKIN, CHECKOUT, NO_INFO
    }

    override fun toString(): String {
        // Lists every state field except geofence.
        return "Region{ checkedIn='" + checkedIn + "'  event=" + event + ", enterTime='" + enterTime +
                "', exitTime='" + exitTime + "', checkedByUser=" + isCheckedByUser +
                ", checkpoint=" + checkpoint + ", isProcessing=" + isProcessing + '}'
    }
}
