package com.garrobex.stratuscheckin.data.geofence.repository.mapper

import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceData
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceType
import com.garrobex.stratuscheckin.location.getCircleCoord
import com.garrobex.stratuscheckin.location.getPolygoneCoord
import com.garrobex.stratuscheckin.main.model.StratusGeofence
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent

/**
 * The !! on className and classID throw NullPointerException when the event lacks either. The
 * unnamed false and "" fill the third and fifth GeofenceDTO parameters by position.
 */
fun stratusGeofenceToGeofenceDto(stratusGeofence: StratusGeofence, event: AttendeeEvent): GeofenceDTO {
    return GeofenceDTO(
        eventName = event.className!!,
        eventID = event.classID!!,
        false,
        type = stratusGeofence.type,
        "",
        geofenceIDFromCIH = stratusGeofence.id,
    )
}

/**
 * A polygon gives one entry per vertex with radius 0.0. Any other type is read as a circle and
 * gives a single entry. Every entry carries the geofence id in geofenceIDFromCIH. Null comes back when the
 * coordinate getter returns null.
 */
fun stratusGeofenceToGeofenceData(stratusGeofence: StratusGeofence): List<GeofenceData>? {
    if (stratusGeofence.type == GeofenceType.POLYGON) {
        return getPolygoneCoord(stratusGeofence)?.map {
            GeofenceData(geofenceIDFromCIH = stratusGeofence.id, latitude = it.latitude, longitude = it.longitude, radius = 0.0)
        }
    } else {
        val circle = getCircleCoord(stratusGeofence)
        return if (circle != null)
            listOf(
                GeofenceData(
                geofenceIDFromCIH = stratusGeofence.id,
                latitude = circle.center.latitude,
                longitude = circle.center.longitude,
                radius = circle.radius
            ))
        else null
    }
}
