package com.garrobex.stratuscheckin

/**
 * Builds the screen state from the current permission state and build version.
 */
internal fun buildMainActivityViewState(
    permissions: LocationPermissionState,
    buildVersion: Int
): MainActivityViewState {
    // Fields not named here take their declared defaults; nothing from earlier state carries over.
    return MainActivityViewState(
        locationPermissionsState = permissions,
        buildVersion = buildVersion
    )
}
