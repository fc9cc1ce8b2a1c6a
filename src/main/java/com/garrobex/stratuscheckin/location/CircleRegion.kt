package com.garrobex.stratuscheckin.location

import android.location.Location
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import kotlin.math.abs

/**
 * Circle Region
 */
class CircleRegion constructor(event: AttendeeEvent, geofence: GeofenceWithData, var circle: Circle) :
    Region(event, geofence) {

    /**
     * Inside when the distance to the centre is at most the radius. The certain flag does not
     * affect the result, and a null location is outside.
     */
    override fun isContains(location: Location?, certain: Boolean): Boolean {
        if (location == null) return false
        return distanceToCenter(location) <= circle.radius
    }

    /**
     * Returns metres to the circle's edge, like PolygonRegion does for its boundary; points inside
     * get their distance to the edge too.
     */
    override fun distance(location: Location): Double {
        return abs(distanceToCenter(location) - circle.radius)
    }

    private fun distanceToCenter(location: Location): Double {
        val dists = FloatArray(2)
        Location.distanceBetween(location.latitude, location.longitude, circle.center.latitude, circle.center.longitude, dists)
        return dists[0].toDouble()
    }
}
