package com.garrobex.stratuscheckin

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.Parcel
import android.os.PowerManager
import android.os.SystemClock
import androidx.compose.ui.test.hasText
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import com.garrobex.stratuscheckin.activity_recognation.ActivityTransitionManager
import com.garrobex.stratuscheckin.data.geofence.repository.local.EventType
import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofencesDao
import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofencesDatabase
import com.garrobex.stratuscheckin.geofence.LocationTrackingService
import com.garrobex.stratuscheckin.presentation.events.EventsViewModel
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/*
 * Helpers of the background tests: an app signed in as a PIN login leaves it, the device
 * conditions tracking needs, the inputs Play services would deliver, and reads of the results.
 */

/**
 * Saves what a verified PIN saves (PinVerificationUseCase) and, with `sync`, downloads the
 * databases through the app's own sync, so MainActivity opens on the main screen.
 */
fun StratusApp.signIn(sync: Boolean = true, email: String = "alice.nguyen@northwind.test", org: String = "1001") {
    preferenceRepository.run {
        setIsUserLoggedIn(true)
        setCredentialsVerified(true)
        saveEmail(email)
        saveOrgID(org)
    }
    if (sync) {
        val push = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        runBlocking { push.syncDBUseCase().collect {} }
    }
}

/** Grants the permissions tracking asks for, exempts the app from battery optimisation and turns GPS on. */
fun StratusApp.allowTracking() {
    shadowOf(this).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission.ACTIVITY_RECOGNITION
    )
    shadowOf(getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(packageName, true)
    shadowOf(getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Waits for a condition that the app reaches through the main looper as well as other threads:
 * compose.waitUntil alone does not run the main looper's posted work under Robolectric.
 */
fun AppRule.waitFor(timeoutMillis: Long = 60_000, condition: () -> Boolean) =
    compose.waitUntil(timeoutMillis) { compose.waitForIdle(); condition() }

/** The same wait for tests without a screen. */
fun awaitMain(timeoutMillis: Long = 60_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("Condition still not satisfied after $timeoutMillis ms")
        Thread.sleep(50)
    }
}

/**
 * On the main screen: turns on each event's geofence as its toggle on the events tab does, then
 * geofencing as the "enable geofencing" dialog does.
 */
fun AppRule.turnOnGeofencing() {
    loadEventsAgain()
    switchEventGeofences(true, "102", "103")
    ViewModelProvider(compose.activity)[ActivityViewModel::class.java].enableGeofence(true)
}

/**
 * On the main screen, once the events have loaded, loads them again as the events tab does when
 * it opens; that also stores the events' geofences. The two database syncs the app starts with
 * (login and events) rewrite the same files at the same time, so theirs can store none.
 * Waits until this sync has got its file list: a tracking service started before would take
 * that for a finished sync and resume tracking whenever it comes.
 */
fun AppRule.loadEventsAgain() {
    val events = ViewModelProvider(compose.activity)[EventsViewModel::class.java]
    waitFor {
        exists(hasText("Events")) &&
            events.eventState.value.events.isNotEmpty()
    }
    var synced = false
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) { synced = true }
    }
    val broadcasts = LocalBroadcastManager.getInstance(app)
    broadcasts.registerReceiver(receiver, IntentFilter(StratusApp.SYNC_DATA_EVENT_FINISHED))
    events.getEvents()
    waitFor { synced }
    broadcasts.unregisterReceiver(receiver)
}

/** Turns the geofences of the given events on or off as their toggles on the events tab do. */
fun AppRule.switchEventGeofences(active: Boolean, vararg eventIDs: String) {
    val main = ViewModelProvider(compose.activity)[ActivityViewModel::class.java]
    val events = ViewModelProvider(compose.activity)[EventsViewModel::class.java]
    waitFor { main.geofenceList.value.size == 2 }
    main.geofenceList.value.filter { it.eventID in eventIDs }.forEach { events.updateLocalGeofence(it.copy(isActive = active)) }
}

/** The intents LocationTrackingService was started with. */
fun StratusApp.trackingIntents(): List<Intent> = shadowOf(this).allStartedServices
    .filter { it.component?.className == LocationTrackingService::class.java.name }

/** The last intent LocationTrackingService was started with, or null. */
fun StratusApp.trackingIntent(): Intent? = trackingIntents().lastOrNull()

/**
 * Starts LocationTrackingService with the intent the app started it with, as Android would.
 * `scope` replaces the service's coroutine scope before it is created, for virtual time.
 */
fun AppRule.startTrackingService(scope: CoroutineScope? = null) = run {
    waitFor { app.trackingIntent() != null }
    Robolectric.buildService(LocationTrackingService::class.java, app.trackingIntent()).also { controller ->
        if (scope != null) {
            LocationTrackingService::class.java.getDeclaredField("coroutineScope").also { it.isAccessible = true }
                .set(controller.get(), scope)
        }
    }.create().startCommand(0, 1)
}

/**
 * Hands one fix (5 m accuracy) to the service's own LocationCallback, as the fused location
 * provider would: Play services cannot deliver fixes under Robolectric.
 */
fun LocationTrackingService.deliverFix(latitude: Double, longitude: Double, speed: Float = 0f) {
    val field = LocationTrackingService::class.java.getDeclaredField("locationCallback")
    field.isAccessible = true
    val fix = Location("fused").also {
        it.latitude = latitude
        it.longitude = longitude
        it.accuracy = 5f
        it.speed = speed
        it.time = System.currentTimeMillis()
    }
    (field.get(this) as LocationCallback).onLocationResult(LocationResult.create(listOf(fix)))
}

/**
 * Hands fixes far from every geofence to the service until its "Location Update" notification
 * reports `count` tracked geofences.
 */
fun AppRule.waitForTrackedGeofences(service: LocationTrackingService, count: Int) = waitFor {
    service.deliverFix(41.5, -87.0)
    app.notifications().any { it.startsWith("Location Update: $count: geofence(s) are tracking") }
}

/**
 * Broadcasts a STILL transition as activity recognition would fill in the app's PendingIntent
 * (its action, package and the serialized ActivityTransitionResult).
 */
fun StratusApp.sendStillTransition(transitionType: Int) {
    val parcel = Parcel.obtain()
    ActivityTransitionResult(listOf(ActivityTransitionEvent(DetectedActivity.STILL, transitionType, SystemClock.elapsedRealtimeNanos())))
        .writeToParcel(parcel, 0)
    sendBroadcast(
        Intent(ActivityTransitionManager.CUSTOM_INTENT_USER_ACTION).setPackage(packageName)
            .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT", parcel.marshall())
    )
    parcel.recycle()
}

/** Runs a query on the app's Room store of geofences. */
fun <T> StratusApp.queryGeofences(query: suspend GeofencesDao.() -> T): T {
    val db = Room.databaseBuilder(this, GeofencesDatabase::class.java, "GeofencesDB").build()
    return try {
        runBlocking { db.geofencesDao().query() }
    } finally {
        db.close()
    }
}

/** ENTER/EXIT rows of an event's geofence history in the app's Room store. */
fun StratusApp.geofenceHistory(eventID: String): List<EventType> =
    queryGeofences { getGeofenceWithHistoryListsByEventID(eventID).first() }?.geofenceHistory.orEmpty().map { it.eventType }

/** Rows of one table of the CIH stand-in's recorded state. */
fun CihStub.rows(table: String): List<JSONObject> {
    val rows = JSONObject(state()).getJSONArray(table)
    return (0 until rows.length()).map { rows.getJSONObject(it) }
}

/** The actions ("checkin"/"checkout") the CIH stand-in recorded for an event. */
fun CihStub.scans(eventID: String): List<String> =
    rows("scans").filter { it.getString("event_id") == eventID }.map { it.getString("action") }

/** "title: text" of each notification the app shows now. */
fun StratusApp.notifications(): List<String> =
    shadowOf(getSystemService(NotificationManager::class.java)).allNotifications.map {
        "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}"
    }
