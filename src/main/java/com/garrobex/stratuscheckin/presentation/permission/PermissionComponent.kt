/*
 * Renders nothing while location permission is missing or unavailable; once it is granted, asks
 * the events view model to fetch the location.
 */
package com.garrobex.stratuscheckin.presentation.permission

import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionRequired
import com.google.accompanist.permissions.PermissionState
import com.garrobex.stratuscheckin.presentation.events.EventsViewModel

@ExperimentalPermissionsApi
@Composable
fun LocationPermission(
    permissionState: PermissionState,
    eventsViewModel: EventsViewModel,
) {

    PermissionRequired(
        permissionState = permissionState,
        permissionNotGrantedContent = {

        },
        permissionNotAvailableContent = {
        },
    ) {
        // This runs during composition, so it may run again on every recomposition while the
        // permission stays granted.
        eventsViewModel.getLocation()
    }
}
