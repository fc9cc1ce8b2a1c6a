/*
 * Shows a geofence in a rounded white card with elevation. When there is no geofence data, or the
 * maps SDK cannot draw on the device, it shows a placeholder with the location and a text message
 * instead. Otherwise a Google map draws the geofence as a polygon or a circle. Once the map has
 * loaded, the camera is moved to frame the shape, using the helpers below that turn the points, or
 * a center and radius, into a bounds update. Other geofence types draw nothing and keep the
 * starting camera.
 */
package com.garrobex.stratuscheckin.presentation.geofencedetails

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import com.google.maps.android.compose.Circle
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Polygon
import com.google.maps.android.compose.rememberCameraPositionState
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceType
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.ui.theme.RED_SEMI_ALPHA
import com.garrobex.stratuscheckin.ui.theme.RedDark
import com.garrobex.stratuscheckin.ui.theme.RedTransparent
import kotlin.math.sqrt

@Composable
fun MapView(
    modifier: Modifier,
    geo: GeofenceWithData?,
    location: Location?,
) {
    val context = LocalContext.current
    // The maps SDK answers whether it can draw on this device (Google Play services present and
    // usable); it is asked once while this view is shown.
    val isMapAvailable = remember { MapsInitializer.initialize(context) == ConnectionResult.SUCCESS }
    Surface(
        modifier = modifier
            .padding(top = 16.dp),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        elevation = 4.dp
    ) {
        // This check comes first, so a null geo and null point data both end here, and the
        // branches below can use geo.geofenceData as non-null.
        if(geo?.geofenceData == null){
            com.garrobex.stratuscheckin.presentation.events.NoGeofence(location = location, msg = "Event without geofence")
        } else if (!isMapAvailable) {
            // No map can be drawn here: the same placeholder shows the geofence as text, its event,
            // type and points (a circle's point with its radius, as CIH writes it).
            com.garrobex.stratuscheckin.presentation.events.NoGeofence(
                location = location,
                msg = (listOf(geo.geofence.eventName, geo.geofence.type.name) + geo.geofenceData.map {
                    // The type is checked for each point. Circle points add their radius as a
                    // third comma-separated field, for example "10.5,-84.2,150.0"; polygon points
                    // give only latitude and longitude.
                    if (geo.geofence.type == GeofenceType.CIRCLE) "${it.latitude},${it.longitude},${it.radius}"
                    else "${it.latitude},${it.longitude}"
                }).joinToString("\n")
            )
        } else {
            // This is only the starting camera. onMapLoaded replaces it for polygons and circles,
            // so other types stay centered here.
            val point = LatLng(0.0, 0.0)
            val cameraPositionState = rememberCameraPositionState {
                position = CameraPosition.fromLatLngZoom(point, 30f)
            }

            GoogleMap(
                modifier = Modifier
                    .fillMaxSize()
                    .height(200.dp),
                cameraPositionState = cameraPositionState,
                uiSettings = MapUiSettings(
                    zoomControlsEnabled = false
                ),
                onMapLoaded = {
                    when (geo.geofence.type) {
                        // The move waits for onMapLoaded because fitting bounds needs the map's
                        // laid-out size.
                        GeofenceType.POLYGON -> {
                            if (geo.geofenceData != null) {
                                cameraPositionState.move(getPolygonCameraUpdate(geo.geofenceData.map { LatLng(it.latitude, it.longitude) }))
                            }
                        }
                        // Only the first point is used as the center and radius. An empty point
                        // list makes first() throw NoSuchElementException.
                        GeofenceType.CIRCLE -> {
                            if (geo.geofenceData != null) {
                                cameraPositionState.move(
                                    getCircleCameraUpdate(
                                        LatLng(
                                            geo.geofenceData.first().latitude,
                                            geo.geofenceData.first().longitude
                                        ),
                                        geo.geofenceData.first().radius
                                    )
                                )
                            }
                        }
                        else -> {}
                    }
                }
            ) {
                // The drawing uses the same type switch as the camera move, so the framed shape
                // and the drawn shape match.
                when (geo.geofence.type) {
                    GeofenceType.POLYGON -> {
                        // Vertices follow the list order. With geodesic false, edges are straight
                        // lines on the map projection rather than great-circle arcs.
                        val destination = geo.geofenceData.map { LatLng(it.latitude, it.longitude) }
                        Polygon(
                            points = destination,
                            clickable = false,
                            fillColor = RedTransparent,
                            geodesic = false,
                            strokeColor = RedDark,
                            strokeWidth = 5f,
                        )
                    }
                    GeofenceType.CIRCLE -> {
                        // The same first point used by the camera becomes the center. Any later
                        // points are ignored for circles.
                        val lng = LatLng(geo.geofenceData.first().latitude, geo.geofenceData.first().longitude)
                        val radius = geo.geofenceData.first().radius
                        // The Maps SDK reads the circle radius in meters, the same unit
                        // getCircleCameraUpdate expects.
                        Circle(
                            center = lng,
                            clickable = false,
                            fillColor = RED_SEMI_ALPHA,
                            radius = radius,
                            strokeColor = Color.Red,
                            strokeWidth = 5f,
                            visible = true
                            )
                    }
                    else -> {}
                }
            }
        }
    }
}

/**
 * Builds the smallest lat/lng box that holds every vertex and turns it into a camera update. The
 * update fits that box inside the map with a margin.
 */
private fun getPolygonCameraUpdate(listOfPolygon: List<LatLng>): CameraUpdate {
    val builder = LatLngBounds.Builder()
    listOfPolygon.forEach {
        builder.include(it)
    }
    // LatLngBounds.Builder.build throws IllegalStateException if no point was included, so an
    // empty list fails here.
    val bounds = builder.build()

    // The padding is in screen pixels, kept between the shape's bounds and the map edges.
    val padding = 50
    val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)

    return cu
}

/**
 * Frames a circle by finding the square that encloses it and fitting the camera to that square
 * with 50 pixels of padding.
 */
fun getCircleCameraUpdate(center: LatLng, radiusInMeters: Double): CameraUpdate {
    // The corner of a square with half-side r lies r·√2 from the center. For example, a 100 m
    // radius gives about 141.4 m, which puts each corner 100 m north or south and 100 m east or
    // west of the center.
    val distanceFromCenterToCorner = radiusInMeters * sqrt(2.0)
    // Heading 225 points southwest and heading 45 points northeast, which gives the two corners
    // LatLngBounds needs in that order.
    val southwestCorner = SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 225.0)
    val northeastCorner = SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0)

    val bounds = LatLngBounds(southwestCorner, northeastCorner)

    val padding = 50
    val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)

    return cu
}

/**
 * A fixed placeholder with a centered map icon and a fixed caption. Unlike the events NoGeofence,
 * it takes no location or message.
 */
@Composable
fun NoGeofence() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .height(200.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Icon(imageVector = Icons.Filled.Map,
            contentDescription = "Map",
            modifier = Modifier
                .width(60.dp)
                .align(Alignment.Center)
        )
        // Aligned to the bottom center of the Box, so the caption sits below the centered icon.
        Text(
            text = "Event without geofence",
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}
