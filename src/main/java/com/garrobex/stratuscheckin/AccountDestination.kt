/*
 * Renders the account route inside the navigation graph. Each composition asks the host to show
 * the bottom bar and mark the account route as selected. It then collects account, activity and
 * geofence state as Compose state and passes it to AccountScreen. When geofencing is off,
 * geofences exist and the account state allows it, it asks the account view model to show the
 * enable-geofence dialog.
 */
package com.garrobex.stratuscheckin

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import com.garrobex.Routes
import com.garrobex.stratuscheckin.presentation.accout_details.AccountScreen
import com.garrobex.stratuscheckin.presentation.accout_details.AccountViewModel

class AccountDestination(
    private val isShowBottmBarState: (Boolean) -> Unit,
    private val onScreenSelected: (String) -> Unit,
    private val accountViewModel: AccountViewModel,
    private val mainViewModel: ActivityViewModel,
    private val scaffoldState: ScaffoldState,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // These callbacks run during composition, so they fire on every recomposition and not only
        // when the route is entered.
        isShowBottmBarState(true)
        onScreenSelected(Routes.Account.route)
        // Remembering the host keeps a single SnackbarHostState while this destination stays
        // composed, so queued snackbars survive recomposition.
        val resultSnackBar = remember {
            SnackbarHostState()
        }
        val coroutineScope = rememberCoroutineScope()
        val accountState by accountViewModel.accountState.collectAsState()
        // The activity state supplies the error, the geofence-started flag and the location-paused
        // reason that AccountScreen shows.
        val mainActivityState by mainViewModel.state.collectAsState()

        val isGeofenceOn by mainViewModel.isGeofenceOnState.collectAsState()
        // Only emptiness is read, so the effect below restarts when the list changes between empty
        // and non-empty, not on every list change.
        val hasGeofences = mainViewModel.geofenceList.collectAsState().value.isNotEmpty()

        // Offer the geofence dialog when geofencing is off but geofences exist; the check runs
        // again when any of the three values loads or changes.
        LaunchedEffect(isGeofenceOn, hasGeofences, accountState.isShowEnableGeofence) {
            if (isGeofenceOn.not() &&
                hasGeofences &&
                accountState.isShowEnableGeofence
            ) {
                Log.d("Tyu", "setOnShowEnableGeofenceDialog")
                accountViewModel.setOnShowEnableGeofenceDialog()
            }
        }

        // The arguments are positional, so their order must match the parameter list of
        // AccountScreen.
        AccountScreen(
            scaffoldState,
            accountState,
            mainActivityState.mainScreenError,
            mainActivityState.isGeofenceStarted,
            mainActivityState.locationPausedReason,
            resultSnackBar,
            coroutineScope,
            accountViewModel
        )
    }
}
