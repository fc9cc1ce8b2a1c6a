/*
 * Renders an event's map area as a white rounded card that currently shows a placeholder icon and
 * message. It also provides helpers that turn geofence shapes into Google Maps camera updates.
 * MapView picks the message from whether the geofence carries data and hands it to NoGeofence.
 * Each camera helper builds a LatLngBounds and frames it with 50 px padding.
 */
package com.garrobex.stratuscheckin.presentation.events

import android.location.Location
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Map
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData

@Composable
fun MapView(
    modifier: Modifier,
    isShowMyLocation: Boolean,
    geo: GeofenceWithData?,
    location: Location?,
    image: String?
) {

    // The 16 dp top padding is added on top of whatever the caller's modifier already sets.
    val modifierMap = modifier.padding(top = 16.dp)

    Surface(
        modifier = modifierMap,
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        elevation = 4.dp
    ) {

        // A null geo and a geo whose geofenceData is null both take the second branch.
        if (geo?.geofenceData != null) {
            NoGeofence(location = location, "Coming soon")

        } else {
            NoGeofence(location = location, "Event without geofence")
        }
    }

}

private fun getPolygonCameraUpdate(listOfPolygon: List<LatLng>): CameraUpdate {
    // The bounds grow to enclose every vertex; an empty list makes build() throw, so callers must
    // pass at least one point.
    val latLngBounds = LatLngBounds.Builder().apply {
        for (point in listOfPolygon) {
            include(point)
        }
    }.build()
    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 50)
    return cameraUpdate
}


fun getPointCameraUpdate(center: LatLng): CameraUpdate {
    val radiusOfPoint = 100.0
    // Corners sit on the diagonal of a square with half-side 100 m, so 100·√2 ≈ 141.4 m out;
    // headings 225° and 45° point southwest and northeast, giving a box about 200 m across.
    val distanceFromCenterToCorner = radiusOfPoint * Math.sqrt(2.0)
    val southwestCorner = SphericalUtil.computeOffset(
        center,
        distanceFromCenterToCorner,
        225.0
    )
    val northeastCorner =
        SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0)
    val latLngBounds = LatLngBounds(southwestCorner, northeastCorner)
    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 50)
    return cameraUpdate
}

fun getCircleCameraUpdate(center: LatLng, radiusInMeters: Double): CameraUpdate {
    // Uses the same square as the point helper with the radius as half-side, e.g. radius 50 m puts
    // corners about 70.7 m away, so the box just contains the circle.
    var distanceFromCenterToCorner = radiusInMeters * Math.sqrt(2.0)
    val southwestCorner = SphericalUtil.computeOffset(
        center,
        distanceFromCenterToCorner,
        225.0
    )
    val northeastCorner =
        SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0)
    val latLngBounds = LatLngBounds(southwestCorner, northeastCorner)
    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 50)
    return cameraUpdate
}

@Composable
fun NoGeofence(location: Location?, msg: String) {

    Box(modifier = Modifier
        .fillMaxSize()
        .height(200.dp)) {

        Icon(
            imageVector = Icons.Filled.Map,
            contentDescription = "Map",
            modifier = Modifier
                .width(60.dp)
                .align(Alignment.Center)
        )
        // The icon stays centred while the message is anchored to the bottom edge of the box.
        Text(text = msg, modifier = Modifier.align(Alignment.BottomCenter))
    }
}
