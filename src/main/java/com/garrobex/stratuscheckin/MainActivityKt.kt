/*
 * Builds the app's Compose navigation: a root NavHost nests the login, settings, SMS and main
 * graphs, and the main destination hosts a second NavHost of its own for the account, events, QR
 * code and geofence history screens. MainScreen holds the shared UI state: which dialogs are open,
 * whether the bottom bar shows and which screen is selected. Inner destinations change that state
 * through callbacks, and MainScreen picks the top bar from the selected route. Route strings
 * emitted on MainNavigator's shared flow drive the inner controller, and ActivityViewModel flows
 * raise snackbars and permission prompts. Destination helpers read their arguments from the back
 * stack entry that NavHost installs as the view model store owner, so they only work when composed
 * inside a NavHost destination.
 */
package com.garrobex.stratuscheckin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garrobex.Events
import com.garrobex.Routes
import com.garrobex.stratuscheckin.data.SendLogProvider
import com.garrobex.stratuscheckin.presentation.accout_details.AccountViewModel
import com.garrobex.stratuscheckin.presentation.accout_details.SnackbarState
import com.garrobex.stratuscheckin.presentation.common.GeofenceInfoDialog
import com.garrobex.stratuscheckin.presentation.events.EventsViewModel
import com.garrobex.stratuscheckin.presentation.geofencedetails.GeofenceDetails
import com.garrobex.stratuscheckin.presentation.login.LoginScreen
import com.garrobex.stratuscheckin.presentation.login.LoginViewModel
import com.garrobex.stratuscheckin.presentation.main.screens.BottomNavigationLayout
import com.garrobex.stratuscheckin.presentation.main.screens.AccountTopBar
import com.garrobex.stratuscheckin.presentation.main.screens.EventTopBar
import com.garrobex.stratuscheckin.presentation.main.screens.QrCodeTopBar
import com.garrobex.stratuscheckin.presentation.main.screens.GeofenceHistoryTopAppBar
import com.garrobex.stratuscheckin.presentation.common.LoggingDialog
import com.garrobex.stratuscheckin.presentation.common.LogoutDialog
import com.garrobex.stratuscheckin.presentation.common.RequireActivityPermission
import com.garrobex.stratuscheckin.presentation.common.RequireBackgroundLocationPermission
import com.garrobex.stratuscheckin.presentation.common.RequireBatteryOptimizationPermission
import com.garrobex.stratuscheckin.presentation.common.RequireLocationPermission
import com.garrobex.stratuscheckin.presentation.common.RequireNotificationPermission
import com.garrobex.stratuscheckin.presentation.common.RequirePowerSavingModeOff
import com.garrobex.stratuscheckin.presentation.pin.DialogBoxPin
import com.garrobex.stratuscheckin.presentation.qr_code.QRCodeViewmodel
import com.garrobex.stratuscheckin.ui.theme.blue_light
import com.garrobex.stratuscheckin.ui.theme.blue_light2
import dev.caltanor.bitfence.components.eventcomponent.GeofenceHistoryScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

const val PERMISSION_REQUEST_ACTIVITY_RECOGNITION = 36

@RequiresApi(Build.VERSION_CODES.R)
@Composable
fun Start(
    mainViewModel: ActivityViewModel, loginNavController: NavHostController,
    eventViewModel: EventsViewModel = hiltViewModel(),
    sendLogProvider: SendLogProvider,
    activity: MainActivity,
    context: Context,
    mainNavigator: MainNavigator
) {
    // The root host starts in login_graph. The same eventViewModel instance reaches both the SMS
    // graph and the main graph, so those screens share one event state.
    NavHost(navController = loginNavController, startDestination = "login_graph", route = "root_graph") {
        loginNavigationGraph(loginNavController, context)
        settingsNavigationGraph(loginNavController)
        sendSmsNavigationGraph(loginNavController, eventViewModel)
        // The main graph takes the activity and context because MainScreen starts settings and
        // battery intents from them and logs out through them.
        mainNavigationGraph(
            eventViewModel,
            mainViewModel,
            activity,
            context,
            sendLogProvider,
            mainNavigator
        )
    }
}

@RequiresApi(Build.VERSION_CODES.Q)
fun NavGraphBuilder.loginNavigationGraph(
    loginNavController: NavHostController,
    context: Context
) {
    // The start destination carries an optional query argument. Because it is nullable, opening
    // the plain login route leaves isPinSuccess null, and loginNavigationGraphContent then skips
    // the database sync.
    navigation("${Routes.Login.route}?isPinSuccess={isPinSuccess}", route = "login_graph", ) {
        composable(
            "${Routes.Login.route}?isPinSuccess={isPinSuccess}",
            arguments = listOf(navArgument("isPinSuccess") isPinSuccessArgument@{ nullable = true })
        ) {
            loginNavigationGraphContent(context)
        }
    }
    // Loading sits at the root level, outside login_graph, so it can be reached without entering
    // the login graph.
    composable(Routes.Loading.route) {
        loadingContent()
    }
    // The PIN entry is a dialog destination that can fill the screen, because
    // usePlatformDefaultWidth is false.
    dialog(Routes.PinCode.route, dialogProperties = DialogProperties(usePlatformDefaultWidth = false, )) {
        // On success, the back stack is popped inclusively to the login route before login is
        // pushed again with isPinSuccess=true. The new entry's argument is what starts the sync,
        // and the reused activity-scoped view model keeps the login state.
        DialogBoxPin(
          onBackPressed = {
              loginNavController.navigateUp()
          }, onPinSuccess = {
              loginNavController.popBackStack(Routes.Login.route, true)
              loginNavController.navigate(Routes.Login.route + "?isPinSuccess=true")
          }
      )
    }
}

@RequiresApi(Build.VERSION_CODES.Q)
fun NavGraphBuilder.settingsNavigationGraph(
    navController: NavHostController
) {
    // The settings graph opens on Settings. From there the geofence list and the per-geofence
    // details dialog are reached, with the details taking the geofence ID as a path argument.
    navigation(startDestination = Routes.Settings.route, route = "settings_graph") {
        composable(Routes.Settings.route) {
            settingsScreen(navController)
        }
        composable(Routes.Geofence.route) {
            geofenceScreen(navController)
        }

        // The details dialog reads {geofenceInternalID} in geofenceDetailsScreen. A missing
        // argument falls back to an empty ID rather than null.
        dialog("${Routes.GeofenceDetails.route}/{geofenceInternalID}") {
            geofenceDetailsScreen(navController)
        }
    }
}

/**
 * A generic confirm/cancel dialog that composes nothing while show is false. A tap outside and the
 * Cancel button both call onDismiss.
 */
@Composable
fun SimpleAlertDialog(show: Boolean, onDismiss: () -> Unit, onConfirm:() -> Unit) {
    if (show) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = onConfirm) {
                    confirmButtonLabel()
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    dismissButtonLabel()
                }
            },
            title = {
                alertTitle()
            },
            text = {
                alertMessage()
            }
        )
    }
}

@RequiresApi(Build.VERSION_CODES.Q)
fun NavGraphBuilder.sendSmsNavigationGraph(
    navController: NavHostController,
    eventViewModel: EventsViewModel
) {
    // The SMS graph opens on the SendSms dialog. The SendingSms dialog takes the message text as a
    // {msg} path segment, so the message must be URL-safe for the route to match.
    navigation(
        route = "send_sms_graph",
        startDestination = Routes.SendSms.route
    ) {
        dialog("${Routes.SendingSms.route}/{msg}", dialogProperties = DialogProperties(usePlatformDefaultWidth = false)) {
            sendingSmsScreen(navController)
        }
        dialog(Routes.SendSms.route) {
            sendSmsScreen(eventViewModel, navController)
        }
    }
}

/**
 * Observes the lifecycle of [lifecycleOwner] and returns the latest lifecycle event.
 */
@Composable
fun rememberLifecycleEvent(lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current): Lifecycle.Event {
    // Starts as ON_ANY and keeps that value until the observer receives its first real event.
    var state by remember {
        mutableStateOf(Lifecycle.Event.ON_ANY)
    }
    // Keyed on the owner, so a new owner removes the old observer and registers a fresh one
    // instead of leaking it. A newly added observer is replayed the events up to the owner's
    // current state, so the state catches up right away.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            state = event
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    return state
}

private const val REQUEST_FOREGROUND_AND_BACKGROUND_PERMISSION_RESULT_CODE = 33
private const val REQUEST_FOREGROUND_ONLY_PERMISSIONS_REQUEST_CODE = 34
private const val REQUEST_BACKGROUND_PERMISSION_RESULT_CODE = 35
private const val REQUEST_TURN_DEVICE_LOCATION_ON = 29
fun NavGraphBuilder.mainNavigationGraph(eventViewModel: EventsViewModel, mainViewModel: ActivityViewModel,
                                        activity: MainActivity,  context: Context,
                                        sendLogProvider: SendLogProvider,
                                        mainNavigator: MainNavigator
) {
    // The main graph has a single destination. All further navigation happens in the inner NavHost
    // that mainViewScreen creates.
    navigation(Routes.MainView.route, route = "main_graph") {
        composable(Routes.MainView.route) {
            mainViewScreen(eventViewModel, mainViewModel, mainNavigator, sendLogProvider, activity)
        }
    }
}

@Composable
fun MainScreen(
    context: Context,
    mainNavController: NavHostController,
    mainNavigator: MainNavigator,
    sendLogProvider: SendLogProvider,
    mainViewModel: ActivityViewModel,
    eventViewModel: EventsViewModel
) {
    // These flags are remembered in MainScreen so that the top bar, the dialogs and the inner
    // destinations all read and write the same values. They survive recomposition but are reset
    // whenever the main destination leaves composition.
    val isShowLogoutDialog = remember {
        mutableStateOf(false)
    }

    val isShowSendLogDialog = remember {
        mutableStateOf(false)
    }

    val isShowBottomBar = remember {
        mutableStateOf(true)
    }

    // Starts at the account route because Account is the inner host's start destination, so the
    // first frame already shows the account top bar.
    val currentScreenSelected = remember {
        mutableStateOf(Routes.Account.route)
    }

    val coroutineScope = rememberCoroutineScope()

    val filterState by eventViewModel.eventFilterState.collectAsState()

    val scaffoldState = rememberScaffoldState()

    // The constant key means the collector starts only once per MainScreen composition.
    // launchIn(this) ties it to the effect's scope, so leaving the main destination cancels it.
    // Every string from sharedFlow is wrapped as a Forward event and handed to MainScreenNavigate
    // on the inner controller.
    LaunchedEffect(key1 = "main_navigation") {
        mainNavigator
            .sharedFlow
            .map<String, NavigationEvent> { NavigationEvent.Forward(it) }
            .onEach {
                when (it) {
                    is NavigationEvent.Back -> {
                        Timber.tag("Stratus Navigation").i("NavigationEvent.Back")
                        mainNavController.popBackStack()
                    }
                    is NavigationEvent.Forward -> {
                        Timber.tag("Stratus Navigation").i("NavigationEvent.Forward")
                        // Routes of the outer graph (settings, SMS, login) are left to MainActivity.
                        MainScreenNavigate(mainNavController).Navigate(it.router)
                    }
                }
            }
            .launchIn(this)
    }

    // The logout dialog closes on dismiss, on confirm and through its trailing lambda. On confirm
    // it first clears the view model's session with the context, then asks it to navigate to
    // login.
    if(isShowLogoutDialog.value) {
        LogoutDialog(onDismiss = {
            isShowLogoutDialog.value = false
        }, onConfirm = {
            isShowLogoutDialog.value = false
             mainViewModel.logout(context)
             mainViewModel.navigateToLogin()
        }) {
            isShowLogoutDialog.value = false
        }
    }

    // isShowLogInfo is remembered inside this branch. It is therefore forgotten whenever the
    // dialog closes, and the log info toggle starts hidden each time the dialog reopens.
    if(isShowSendLogDialog.value) {
        val isShowLogInfo = remember {
            mutableStateOf(false)
        }
        LoggingDialog(isShowLogInfo = isShowLogInfo.value, onDismiss = {
            isShowSendLogDialog.value = false
        }, onSendLog = {noteAboutLog ->
            coroutineScope.launch(Dispatchers.IO) {
                // The send runs on Dispatchers.IO in the screen's coroutine scope. It receives the
                // dialog flag, so the send action can close the dialog when it finishes.
                sendLogNote(sendLogProvider, noteAboutLog, mainViewModel, isShowSendLogDialog)
            }
        }, onCancelButton = {
            isShowSendLogDialog.value = false
        }, onShowLoginfo = {
            isShowLogInfo.value = it
        })
    }

    // Collects snackbar events for as long as MainScreen is composed. Each message is shown in its
    // own coroutine, so collection is not blocked while showSnackbar suspends. SnackbarHostState
    // still displays them one after another.
    LaunchedEffect(Unit) {
        Timber.tag("Stratus").i("MainViewModel.show")
        mainViewModel.snackBarEvents
            .collect {
                coroutineScope.launch {
                    scaffoldState.snackbarHostState.showSnackbar(message = it.message)
                }
            }
    }

    // The geofence start checks raise one prompt at a time; a permission that is (or gets) granted
    // is reported back, so the next check runs and tracking starts once all pass.
    val openAppSettings = {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
    }
    // A denial message is handed back to the view model's showSnackbar rather than being shown
    // here directly.
    val onDenied: (String) -> Unit = { mainViewModel.showSnackbar(it) }
    // Each prompt below appears only while its flow currently emits true. collectAsState(false)
    // keeps it hidden until the first value arrives. The battery and power saving prompts only
    // open system settings, and their cancel does nothing here.
    if (mainViewModel.showBatteryOptimizationEvent.collectAsState(false).value) {
        RequireBatteryOptimizationPermission(onYes = {
            context.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName)))
        }, onCancel = {})
    }
    if (mainViewModel.showPowerSavingModeEvent.collectAsState(false).value) {
        RequirePowerSavingModeOff(onYes = { context.startActivity(Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS)) }, onCancel = {})
    }
    if (mainViewModel.showLocationPermissionEvent.collectAsState(false).value) {
        // The granted callback is a composable lambda that wraps LaunchedEffect(Unit). This
        // reports the status once when the lambda is composed, instead of on every recomposition
        // of the prompt.
        RequireLocationPermission(openAppSettings, { LaunchedEffect(Unit) { mainViewModel.setLocationPermissionStatus(true) } }, onDenied)
    }
    if (mainViewModel.showLocationBackgroundPermissionEvent.collectAsState(false).value) {
        // Background location is a separate permission from Android 10 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Below Android 10 no prompt is shown, and background location is reported as granted
            // at once so the check chain can go on.
            RequireBackgroundLocationPermission(openAppSettings, { LaunchedEffect(Unit) { mainViewModel.setBackgroundLocationPermissionStatus(true) } }, onDenied)
        } else LaunchedEffect(Unit) { mainViewModel.setBackgroundLocationPermissionStatus(true) }
    }
    if (mainViewModel.showNotificationPermissionEvent.collectAsState(false).value) {
        // Posting notifications needs a runtime permission from Android 13 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Below Android 13 the notification status is reported as granted without asking.
            RequireNotificationPermission({ LaunchedEffect(Unit) { mainViewModel.setNotificationPermissionStatus(true) } }, onDenied)
        } else LaunchedEffect(Unit) { mainViewModel.setNotificationPermissionStatus(true) }
    }
    if (mainViewModel.showActivityPermissionEvent.collectAsState(false).value) {
        // Activity recognition is prompted on every version, with no SDK branch.
        RequireActivityPermission({ LaunchedEffect(Unit) { mainViewModel.setActivityPermissionStatus(true) } }, onDenied)
    }

    // The events list held in eventState provides the count shown in the events top bar.
    val eventCount by eventViewModel.eventState.collectAsState()

    // The same vertical gradient is drawn behind the whole Scaffold and again behind the padded
    // content box.
    val modifier = Modifier
        .background(
            brush = Brush.verticalGradient(
                listOf(blue_light, blue_light2)
            )
        )

    // The top bar follows currentScreenSelected, which inner destinations set through
    // onScreenSelected. A route that is not listed here gets no top bar at all.
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = {
                 when(currentScreenSelected.value) {
                     // The account bar syncs by reloading events and opens the logout and send-log
                     // dialogs by flipping their flags. Settings goes through
                     // NavigateToSettingsAction with the event view model.
                     Routes.Account.route -> AccountTopBar(
                         onSettings = NavigateToSettingsAction(eventViewModel),
                         onSync = {
                             eventViewModel.getEvents()
                         },
                         onLogout = {
                             isShowLogoutDialog.value = true

                         },
                         onSendLog = {
                             isShowSendLogDialog.value = true
                         }
                     )
                     // The events bar shows the current event count and the active filter.
                     // Choosing a filter goes through UpdateFilterAction on the event view model.
                     Events.route -> {
                         EventTopBar(
                             eventCount = eventCount.events.size,
                             selected = filterState,
                             onFilter = UpdateFilterAction(eventViewModel)
                         )
                     }
                     Routes.QRCode.route -> {
                         QrCodeTopBar()
                     }

                     // The history bar's back arrow pops the inner controller, which returns to
                     // the screen that opened the history.
                     Routes.GeofenceEventHistory.route -> {
                         GeofenceHistoryTopAppBar(onNavigateUp = {
                             mainNavController.navigateUp()
                         })
                     }
                     else -> {

                     }
                 }
         },
        bottomBar = {
            if (isShowBottomBar.value)
                BottomNavigationLayout(mainNavController)
        },
        floatingActionButton = {
            mainFabContent()
        }, floatingActionButtonPosition = FabPosition.End
    ) { innerPadding ->
            Box (modifier = Modifier
                .padding(innerPadding)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(blue_light, blue_light2)
                    )
                )
            ) {
                // The inner host gets two write-only callbacks: one toggles the bottom bar and one
                // reports the selected route. Destinations never touch MainScreen's state
                // directly.
                NavigationContent(
                    scaffoldState,
                    mainNavController,
                    eventViewModel,
                    isShowBottmBarState = {
                        isShowBottomBar.value = it
                    },
                    mainViewModel = mainViewModel
                ) {
                    currentScreenSelected.value = it
                }
            }
    }
}

/**
 * A circular add button with white content, built around fabIconContent.
 */
@Composable
fun EventFABActions() {
    FloatingActionButton(
        onClick = {},
        shape = CircleShape,
        contentColor = Color.White
    ) {
        fabIconContent()
    }
}

/**
 * The view model defaults call hiltViewModel() in NavigationContent itself, so they are scoped to
 * the outer main destination's entry. The account, events, QR code and dialog destinations
 * therefore share one instance each.
 */
@Composable
fun NavigationContent(scaffoldState: ScaffoldState,
                      mainNavController: NavHostController,
                      eventViewModel: EventsViewModel = hiltViewModel(),
                      viewmodel: QRCodeViewmodel = hiltViewModel(),
                      accountViewModel: AccountViewModel = hiltViewModel(),
                      isShowBottmBarState: (Boolean) -> Unit,
                      mainViewModel: ActivityViewModel,
                      onScreenSelected: (String) -> Unit
) {
    // Account is the inner start destination. This has to match the initial currentScreenSelected
    // in MainScreen, or the first top bar would not fit the first screen.
    NavHost(
        navController = mainNavController,
        startDestination = Routes.Account.route
    ) {
        composable(Routes.QRCode.route) {
            // A full-screen flag kept per QR code entry. The QR screen's onEnterFullScreen
            // callback writes it.
            val enterFullScreen = remember {
                mutableStateOf(false)
            }
            qrCodeScreen(isShowBottmBarState, { enterFullScreenMode -> enterFullScreen.value = enterFullScreenMode }, onScreenSelected, viewmodel)
        }
        composable(Routes.Account.route) {
            accountScreen(isShowBottmBarState, onScreenSelected, accountViewModel, mainViewModel, scaffoldState)
        }

        composable(Events.route) {
            eventsScreen(isShowBottmBarState, onScreenSelected, eventViewModel, mainNavController, mainViewModel)
        }

        // The enable-geofence dialog uses the same account view model as the account screen, so a
        // confirm or cancel there is reflected when the account screen shows again.
        dialog(Routes.EnableGeofenceDialog.route, dialogProperties = DialogProperties(usePlatformDefaultWidth = false)) {
            enableGeofenceDialog(accountViewModel, mainNavController, mainViewModel)
        }

        // The event ID travels as a path segment. Its top bar is matched in MainScreen by the bare
        // route that geofenceEventHistoryScreen reports, not by this pattern.
        composable("${Routes.GeofenceEventHistory.route}/{eventID}") {
            geofenceEventHistoryScreen(mainNavController, isShowBottmBarState, onScreenSelected)
        }
    }
}

/**
 * Address opened by the "Request Trial Account" link of the login screen.
 */
private const val REQUEST_TRIAL_ACCOUNT_URL = "https://vendor.example/contact-us/"

/**
 * The back stack entry of the destination being composed: NavHost provides each destination's
 * entry as the view model store owner of its content.
 */
@Composable
private fun currentBackStackEntry(): NavBackStackEntry =
    LocalViewModelStoreOwner.current as NavBackStackEntry

/**
 * The context must be a ViewModelStoreOwner, which is the hosting activity; any other context
 * fails the cast. The login screen's callbacks forward login, PIN, URL change and trial link
 * actions to the view model or to an external browser intent.
 */
@Composable
fun loginNavigationGraphContent(context: Context) {
    // Kept by the activity, not by the back stack entry: the PIN dialog reopens login as a new
    // entry, and a new view model would check the credentials again before the databases exist.
    val loginViewModel: LoginViewModel = hiltViewModel(context as ViewModelStoreOwner)
    val loginState by loginViewModel.loginState.collectAsState()
    // Uses an empty SnackbarState until the flow's first value, since snackBarState has no initial
    // value of its own.
    val snackbarState by loginViewModel.snackBarState.collectAsState(SnackbarState())
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // The PIN dialog reopens the login screen with isPinSuccess=true; the databases are synced
    // next.
    val isPinSuccess = currentBackStackEntry().arguments?.getString("isPinSuccess")
    // Keyed on the argument, so the sync starts once per login entry that carries "true". An
    // absent or null argument does nothing.
    LaunchedEffect(isPinSuccess) {
        if (isPinSuccess == "true") {
            loginViewModel.startDBSync()
        }
    }
    LoginScreen(
        loginViewModel = loginViewModel,
        loginState = loginState,
        snackbarState = snackbarState,
        snackbarHostState = snackbarHostState,
        coroutineScope = coroutineScope,
        onLogin = { email, orgId -> loginViewModel.login(email, orgId) },
        onClickTrialAccount = {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(REQUEST_TRIAL_ACCOUNT_URL)))
        },
        onClickHavePin = { loginViewModel.navigateToPin() },
        onChangeUrl = { loginViewModel.onChangeUrl() }
    )
}

@Composable
fun loadingContent() {
    // A centred spinner filling the screen.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
fun AnimatedContentScope.settingsScreen(navController: NavHostController) {
    // Builds the settings route content and invokes it with this animation scope and the current
    // entry, the same shape that composable() would pass.
    SettingsRouteContent(navController).invoke(this, currentBackStackEntry())
}

@Composable
fun AnimatedContentScope.geofenceScreen(navController: NavHostController) {
    GeofenceRouteContent(navController).invoke(this, currentBackStackEntry())
}

@Composable
fun geofenceDetailsScreen(navController: NavHostController) {
    // The details dialog closes by popping itself. No location is passed, and the title is fixed.
    GeofenceDetails(
        geofenceInternalID = currentBackStackEntry().arguments?.getString("geofenceInternalID") ?: "",
        title = "Geofence",
        onDismiss = { navController.popBackStack() },
        location = null
    )
}

@Composable
fun confirmButtonLabel() {
    // The labels below are fixed English strings for SimpleAlertDialog.
    Text(text = "OK")
}

@Composable
fun dismissButtonLabel() {
    Text(text = "Cancel")
}

@Composable
fun alertTitle() {
    Text(text = "Alert")
}

@Composable
fun alertMessage() {
    Text(text = "Do you want to continue?")
}

@Composable
fun sendingSmsScreen(navController: NavHostController) {
    // The sending dialog's content receives the entry so it can read the {msg} argument.
    SendSmsRouteContent(navController).invoke(currentBackStackEntry())
}

@Composable
fun sendSmsScreen(eventViewModel: EventsViewModel, navController: NavHostController) {
    // The SMS dialog content gets the shared event view model along with the controller it uses to
    // move on.
    SendSmsDialogRouteContent(eventViewModel, navController).invoke(currentBackStackEntry())
}

@Composable
fun mainViewScreen(
    eventViewModel: EventsViewModel,
    mainViewModel: ActivityViewModel,
    mainNavigator: MainNavigator,
    sendLogProvider: SendLogProvider,
    activity: MainActivity
) {
    // The main screen has its own controller for the inner host (account, events, QR code).
    val mainNavController = rememberNavController()
    // The activity is passed where MainScreen expects a Context.
    MainScreen(activity, mainNavController, mainNavigator, sendLogProvider, mainViewModel, eventViewModel)
}

suspend fun sendLogNote(
    sendLogProvider: SendLogProvider,
    noteAboutLog: String,
    mainViewModel: ActivityViewModel,
    isShowSendLogDialog: MutableState<Boolean>
) {
    // Builds a SendLogAction from the note, the view model and the dialog flag, then invokes it at
    // once. The caller's dispatcher, IO from MainScreen, is where it runs.
    SendLogAction(sendLogProvider, noteAboutLog, mainViewModel, isShowSendLogDialog)()
}

/**
 * No screen of the main graph has a floating action button.
 */
@Composable
fun mainFabContent() {
}

@Composable
fun fabIconContent() {
    // No content description is given, so accessibility services get no label for this icon.
    Icon(imageVector = Icons.Default.Add, contentDescription = null)
}

@Composable
fun AnimatedContentScope.qrCodeScreen(
    isShowBottmBarState: (Boolean) -> Unit,
    onEnterFullScreen: (Boolean) -> Unit,
    onScreenSelected: (String) -> Unit,
    viewmodel: QRCodeViewmodel
) {
    // The bottom bar and screen selection callbacks are passed through, so the QR content itself
    // reports its route and hides or shows the bottom bar.
    NavigationContentComposable(isShowBottmBarState, onScreenSelected, viewmodel)
        .invoke(this, currentBackStackEntry())
}

@Composable
fun AnimatedContentScope.accountScreen(
    isShowBottmBarState: (Boolean) -> Unit,
    onScreenSelected: (String) -> Unit,
    accountViewModel: AccountViewModel,
    mainViewModel: ActivityViewModel,
    scaffoldState: ScaffoldState
) {
    // The account content also receives MainScreen's scaffold state, letting it use the shared
    // snackbar host.
    AccountDestination(isShowBottmBarState, onScreenSelected, accountViewModel, mainViewModel, scaffoldState)
        .invoke(this, currentBackStackEntry())
}

@Composable
fun AnimatedContentScope.eventsScreen(
    isShowBottmBarState: (Boolean) -> Unit,
    onScreenSelected: (String) -> Unit,
    eventViewModel: EventsViewModel,
    mainNavController: NavHostController,
    mainViewModel: ActivityViewModel
) {
    // The events content gets the inner controller so it can open a geofence history route with an
    // event ID.
    EventsDestination(isShowBottmBarState, onScreenSelected, eventViewModel, mainNavController, mainViewModel)
        .invoke(this, currentBackStackEntry())
}

@Composable
fun enableGeofenceDialog(
    accountViewModel: AccountViewModel,
    mainNavController: NavHostController,
    mainViewModel: ActivityViewModel
) {
    // Confirm and cancel are separate action objects. Both get the inner controller, presumably to
    // close this dialog destination, and confirm also receives ActivityViewModel.
    GeofenceInfoDialog(
        onEnabeleGeofence = GeofenceDialogConfirmAction(accountViewModel, mainNavController, mainViewModel),
        onCancelButton = GeofenceDialogDismissAction(accountViewModel, mainNavController)
    )
}

/**
 * The enter/exit history of one event's geofence, newest first. The top bar (with its back arrow)
 * is chosen in MainScreen from the route reported here.
 */
@Composable
fun AnimatedContentScope.geofenceEventHistoryScreen(
    mainNavController: NavHostController,
    isShowBottmBarState: (Boolean) -> Unit,
    onScreenSelected: (String) -> Unit
) {
    // These two callbacks run during composition, on every recomposition of this screen. They keep
    // the bottom bar hidden and the history top bar selected while it shows.
    isShowBottmBarState(false)
    onScreenSelected(Routes.GeofenceEventHistory.route)
    // A missing eventID argument is passed on as an empty string.
    GeofenceHistoryScreen(eventId = currentBackStackEntry().arguments?.getString("eventID") ?: "")
}

/**
 * Plain setters for the MainScreen state holders. They are not composable, so code outside a
 * composition can call them.
 */
fun setCurrentScreenSelected(currentScreenSelected: MutableState<String>, screen: String) {
    currentScreenSelected.value = screen
}

fun setIsShowBottomBar(isShowBottomBar: MutableState<Boolean>, isShow: Boolean) {
    isShowBottomBar.value = isShow
}

fun setIsShowLogoutDialog(isShowLogoutDialog: MutableState<Boolean>, isShow: Boolean) {
    isShowLogoutDialog.value = isShow
}

fun setIsShowSendLogDialog(isShowSendLogDialog: MutableState<Boolean>, isShow: Boolean) {
    isShowSendLogDialog.value = isShow
}
