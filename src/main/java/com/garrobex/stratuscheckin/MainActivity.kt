/*
 * MainActivity hosts the Compose UI, forwards ActivityViewModel's service requests to
 * LocationTrackingService, and reads NFC tags while it is in the foreground. onCreate registers
 * the location provider receiver (which onDestroy unregisters), initialises the view model,
 * collects its launch channel, and sets content that forwards mainNavigator routes to the login
 * nav controller. onResume refreshes the battery, power-saving and permission flags and enables
 * NFC foreground dispatch, which onPause disables. Tags then arrive in onNewIntent, which passes
 * either the tag ID as hex or the NDEF text to onNFCScan.
 */
package com.garrobex.stratuscheckin

import android.app.PendingIntent
import com.garrobex.stratuscheckin.main.BaseActivity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.rememberNavController
import com.garrobex.stratuscheckin.data.SendLogProvider
import com.garrobex.stratuscheckin.data.geofence.GeofenceServiceStatus
import com.garrobex.stratuscheckin.data.nfcTechList
import com.garrobex.stratuscheckin.geofence.LocationTrackingService
import com.garrobex.stratuscheckin.location.LocationProviderChangedReceiver
import com.garrobex.stratuscheckin.presentation.components.MainBackPressHandler
import com.garrobex.stratuscheckin.ui.theme.StratusCheckinTheme
import com.garrobex.stratuscheckin.utils.PayloadUtil
import com.garrobex.stratuscheckin.utils.toHexString
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity() {

    private val TAG = "MainActivity"
    /**
     * Read once when the activity is constructed and passed to initState.
     */
    private val buildVersion = Build.VERSION.SDK_INT

    @Inject
    lateinit var mainNavigator: MainNavigator

    @Inject
    lateinit var sendLogProvider: SendLogProvider

    /**
     * Assigned at the start of onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    @Inject
    lateinit var serviceStatus: GeofenceServiceStatus

    /**
     * Lazy so the Intent is built only once the activity exists; start requests reuse this
     * instance unchanged.
     */
    private val serviceIntent by lazy { Intent(this, LocationTrackingService::class.java) }
    private val mainViewModel by viewModels<ActivityViewModel>()

    /**
     * Set only by registerLocationChangedSettings; while null, onDestroy has nothing to
     * unregister.
     */
    var broadcastReceiverLocationChangedSettings: BroadcastReceiver? = null

    private fun registerLocationChangedSettings() {
        broadcastReceiverLocationChangedSettings = LocationProviderChangedReceiver()
        val intentFilterLocationProviderSettings =
            IntentFilter("android.location.PROVIDERS_CHANGED")
        // The overload that takes a flag exists only from API 33, so older versions use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(
                broadcastReceiverLocationChangedSettings,
                intentFilterLocationProviderSettings,
                Context.RECEIVER_EXPORTED
            )
        } else {
            this.registerReceiver(
                broadcastReceiverLocationChangedSettings,
                intentFilterLocationProviderSettings
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        broadcastReceiverLocationChangedSettings?.let {
            unregisterReceiver(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context = this

        // Replaces the process-wide handler for every thread, and does so again each time the
        // activity is recreated.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(context))

        // Registered on every onCreate, so each instance pairs it with the unregister in its own
        // onDestroy.
        registerLocationChangedSettings()

        mainViewModel.initState(buildVersion, this)

        // Start requests launch the tracking service; a Stop reaches it only while it tracks, so
        // the Stop sent while geofencing is off starts no service.
        mainViewModel.launchServiceChannel.onEach {
            if (it != ServiceStartMode.Stop) {
                // startForegroundService obliges the service to call startForeground shortly after
                // it starts.
                ContextCompat.startForegroundService(this, serviceIntent)
            } else if (mainViewModel.isServiceRunning) {
                // Copies the intent so the false extra does not stick to serviceIntent, which
                // later start requests reuse.
                startService(Intent(serviceIntent).putExtra(LocationTrackingService.START_LOCATION_SERVICE, false))
            }
        }.launchIn(lifecycleScope)

        setContent {
            StratusCheckinTheme {
                MainBackPressHandler()
                val loginNavController = rememberNavController()
                    // A constant key launches the collector once and does not restart it on
                    // recomposition; it is cancelled when the content leaves composition.
                    LaunchedEffect("login_navigation") {

                        // Follow navigation requests only for routes known to the login graph
                        mainNavigator.sharedFlow.onEach {

                            Log.d("MessageDialog", "login_navigation mainNavigator $it")

                            // navigate throws IllegalArgumentException for a route with no
                            // matching destination, so routes are checked first.
                            if (loginNavController.findDestination(it) != null) {

                                Log.d("MessageDialog", "login_navigation navigate $it")
                                // Default options push a new back stack entry on every emission,
                                // even for the current route.
                                loginNavController.navigate(it) {
                                }
                            }
                        }.launchIn(this)

                    }

                    Start(
                        mainViewModel, loginNavController, sendLogProvider = sendLogProvider,
                        activity = this@MainActivity, context = context, mainNavigator = mainNavigator,
                    )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.tag("NFC").i("onPause")
        // The adapter is null on devices without NFC, so both lifecycle calls then do nothing.
        val nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        nfcAdapter?.disableForegroundDispatch(this)
    }

    override fun onResume() {
        super.onResume()
        // Checked again on each return, e.g. from the system settings the prompts open.
        mainViewModel.setBatteryOptimizationStatus(!mainViewModel.isIgnoringBatteryOptimizations(this))
        mainViewModel.setPowerSavingModeStatus(mainViewModel.isPowerSavingMode(this))
        mainViewModel.setActivityPermissionStatus(mainViewModel.isActivityPermissionGranted(this))
        Timber.tag("NFC").i("onResume")
        val intent = Intent(this, javaClass)
        // With single top, tag intents reach this instance through onNewIntent instead of starting
        // a new activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // From Android S a PendingIntent must state mutability, and it must be mutable so the
        // system can add the tag extras; earlier versions accept 0.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)

        val filter = IntentFilter().apply {
            addAction(NfcAdapter.ACTION_TAG_DISCOVERED)
            addAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
            addAction(NfcAdapter.ACTION_TECH_DISCOVERED)
        }

        val nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // Dispatch may only be enabled while resumed, which is why onPause disables it.
        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, arrayOf(filter), nfcTechList)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.i("Main Activity onNewIntent")
        // Stays null unless a value is read, in which case onNFCScan is not called.
        var result: String? = null

        Timber.i("Main Activity onNewIntent")
        if (intent.action == NfcAdapter.ACTION_NDEF_DISCOVERED || intent.action == NfcAdapter.ACTION_TAG_DISCOVERED) {
            Timber.i("Main Activity onNewIntent ACTION_TAG_DISCOVERED or ACTION_NDEF_DISCOVERED ")
            // The tag ID is uppercased, so a hex form such as 04a1f3 becomes 04A1F3.
            if(mainViewModel.nfcReadSettings) {
                Timber.i("Main Activity onNewIntent ReadCSN")
                // CSN
                // get the tag id as byte array
                result = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)?.toHexString()?.uppercase()
            }else {
                Timber.i("Main Activity onNewIntent NDEF_MESSAGE")
                Timber.tag("NFC").i("NDEF reading")
                // NDEF
                if (NfcAdapter.ACTION_NDEF_DISCOVERED == intent.action) {
                    // Only the first record of the first message is read.
                    intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
                        ?.map { it as NdefMessage }
                        ?.let {
                            val msg = it.first()
                            val tag = msg.records[0]
                            if (tag != null && tag.payload != null) {
                                val text = PayloadUtil.getTextFromPayload(tag.payload)
                                // When no text can be extracted, the snackbar is shown and result
                                // stays null.
                                text?.let {result = it}?: kotlin.run{
                                    Timber.i("Main Activity onNewIntent NDEF_MESSAGE Unable to get text from TAG")
                                    mainViewModel.showSnackbar("Unable to get text from TAG")
                                }
                            } else{
                                Timber.i("Main Activity onNewIntent NDEF_MESSAGE Unable to read TAG record")
                                mainViewModel.showSnackbar("Unable to read TAG record")
                            }
                        }
                } else {
                    // Reached when the tag was delivered as TAG_DISCOVERED while ID reading is
                    // off.
                    mainViewModel.showSnackbar("NDEF message not found")
                }

            }
            // At most one scan is forwarded per intent.
            result?.let{
                Timber.tag("NFC").i("result ${it}")
                mainViewModel.onNFCScan(it)
            }
        }
    }
}
