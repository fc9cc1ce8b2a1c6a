/*
 * Region for polygon geofences. Containment is tested with PolyUtil.containsLocation, and distance
 * is measured to the nearest point on the boundary. The first findNearestPoint walks every edge,
 * including the closing edge from the last vertex back to the first. It keeps the edge with the
 * smallest PolyUtil.distanceToLine, then calls the second overload to project the location onto
 * that segment. distance then converts that point into meters, whether the location is inside or
 * outside.
 */
package com.garrobex.stratuscheckin.location

import android.location.Location
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent

/**
 * Polygon Region
 */
class PolygonRegion constructor(event: AttendeeEvent, geofence: GeofenceWithData, var points: List<LatLng>) :
    Region(event, geofence) {

    /**
     * The certain flag does not affect the result. geodesic=true makes edges follow great circles.
     * A null location is outside.
     */
    override fun isContains(location: Location?, certain: Boolean): Boolean {
        if (location == null) return false
        val currentLoc = LatLng(location.latitude, location.longitude)
        Log.d("LocationServiceS", "currentLoc $currentLoc")
        Log.d("LocationServiceS", "points $points")
        val res = PolyUtil.containsLocation(currentLoc, points, true)
        Log.d("LocationServiceS", "res $res")
        return res
    }

    /**
     * Location.distanceBetween writes the meter distance into dists[0].
     */
    override fun distance(location: Location): Double {
        val nearest = findNearestPoint(LatLng(location.latitude, location.longitude), points)
        val dists = FloatArray(2)
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), nearest!!.latitude, nearest.longitude, dists)
        return dists[0].toDouble()
    }

    /**
     * Index i pairs vertex i with i+1 and wraps to 0, so the closing edge is checked too. The
     * first edge is always taken because dist starts at -1. With a null or empty list the test
     * point itself is returned, so distance comes out as 0.
     */
    private fun findNearestPoint(test: LatLng, target: List<LatLng>?): LatLng? {
        var dist = -1.0
        var answer = test
        if (target != null) {
            var i = 0
            val n = target.size
            while (i < n) {
                val p1 = target[i]
                val p2 = target[if (i + 1 < target.size) i + 1 else 0]
                val d = PolyUtil.distanceToLine(test, p1, p2)
                if (dist == -1.0 || d < dist) {
                    dist = d
                    answer = findNearestPoint(test, p1, p2)
                }
                i++
            }
            return answer
        }
        return answer
    }

    /**
     * Projects p onto the segment in radian latitude/longitude space treated as flat, where u is
     * the fraction along start→end. For example, start (0,0), end (0,2) and p (1,1) give u = (0·0
     * + 1·2)/(0+4) = 0.5, so the result is (0,1). A u at or below 0 clamps to start, and one at or
     * above 1 clamps to end. The start == end check keeps the denominator from being zero.
     */
    private fun findNearestPoint(p: LatLng, start: LatLng, end: LatLng): LatLng {
        if (start == end) {
            return start
        }
        val s0lat = Math.toRadians(p.latitude)
        val s0lng = Math.toRadians(p.longitude)
        val s1lat = Math.toRadians(start.latitude)
        val s1lng = Math.toRadians(start.longitude)
        val s2lat = Math.toRadians(end.latitude)
        val s2lng = Math.toRadians(end.longitude)
        val s2s1lat = s2lat - s1lat
        val s2s1lng = s2lng - s1lng
        val u = ((s0lat - s1lat) * s2s1lat + (s0lng - s1lng) * s2s1lng) / (s2s1lat * s2s1lat + s2s1lng * s2s1lng)
        return if (u <= 0) {
            start
        } else if (u >= 1) {
            end
        } else LatLng(
            start.latitude + u * (end.latitude - start.latitude),
            start.longitude + u * (end.longitude - start.longitude)
        )
    }
}
