package com.garrobex.stratuscheckin.presentation.geofence

import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavController
import com.garrobex.Routes
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData

/**
 * Tap handler of one geofence row: opens the details dialog of that geofence, route
 * geofence_details/{geofenceInternalID}. The tap position is not used.
 */
fun onGeofenceTap(navController: NavController, geofence: GeofenceWithData): (Offset) -> Unit = {
    navController.navigate(Routes.GeofenceDetails.route + "/" + geofence.geofence.geofenceInternalID)
}
