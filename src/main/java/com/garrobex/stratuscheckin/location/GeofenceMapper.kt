/*
 * Turns geofence records into map shapes, either a vertex list for polygons or a Circle.
 * GeofenceWithData rows already carry latitude, longitude and radius, while StratusGeofence packs
 * its coordinates into one coord string that is parsed here. Empty input gives null rather than an
 * empty shape.
 */
package com.garrobex.stratuscheckin.location

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.main.model.StratusGeofence
import timber.log.Timber

fun getPolygoneCoord(g: GeofenceWithData): List<LatLng>? {
    var pts: MutableList<LatLng>? = null
    if (g.geofenceData.isNotEmpty()) {
        Log.d("LocationServiceS", "getPolygoneCoord $g")
        pts = mutableListOf()
        g.geofenceData.forEach { data ->
            pts.add(LatLng(data.latitude, data.longitude))
        }
        Log.d("LocationServiceS", "pts $pts")
    }
    return pts
}

/**
 * Only the first data row is read, and any later rows are ignored.
 */
fun getCircleCoord(g: GeofenceWithData): Circle? {
    var circle: Circle? = null
    val arrCoord = g.geofenceData
    if (arrCoord.isNotEmpty()) {
        try {
            circle = Circle(
                LatLng(arrCoord.first().latitude, arrCoord.first().longitude),
                arrCoord.first()
                    .radius
            )
        } catch (ex: NumberFormatException) {
        }
    }
    return circle
}

fun getPolygoneCoord(g: StratusGeofence): List<LatLng>? {
    var pts: MutableList<LatLng>? = null
    // Expects coord as quoted "lat,lon" pairs separated by `", "`. For example, `"1.5,2.5",
    // "3.0,4.0"` splits into two items, has its quotes stripped, and yields (1.5,2.5) and
    // (3.0,4.0). Items without exactly two parts are skipped, and a single unparsable number makes
    // the whole result null.
    val arrCoordLatLon = g.coord.split("\", \"".toRegex())
        .dropLastWhile { it.isEmpty() }
        .toTypedArray()
    if (arrCoordLatLon.isNotEmpty()) {
        pts = mutableListOf()
        for (item in arrCoordLatLon) {
            val ar = item.replace(
                "\"",
                ""
            ).split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (ar.size == 2) {
                try {
                    pts.add(
                        LatLng(
                            ar[0].toDouble(),
                            ar[1].toDouble()
                        )
                    )
                } catch (ex: NumberFormatException) {
                    Timber.e("getPolygoneCoord NumberFormatException${ex.message}")
                    return null
                }
            }
        }
    }
    return pts
}

fun getCircleCoord(g: StratusGeofence): Circle? {
    var circle: Circle? = null
    // Expects "lat,lon,radius". For example, "10.0,20.0,150" gives center (10.0,20.0) and radius
    // 150.0. Any other part count, or a number that fails to parse, returns null.
    val arrCoord = g.coord.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    if (arrCoord.size == 3) {
        try {
            circle = Circle(
                LatLng(
                    arrCoord[0].toDouble(),
                    arrCoord[1].toDouble()
                ), arrCoord[2]
                    .toDouble()
            )
        } catch (ex: NumberFormatException) {
        }
    }
    return circle
}
