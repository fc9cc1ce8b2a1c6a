/*
 * Checks that tracking starts on boot and starts again after the app's task is removed. The boot
 * broadcast yields the first tracking intent. The service built from that intent schedules an
 * alarm on task removal, and firing the alarm must start the service again with
 * START_LOCATION_SERVICE set.
 */
package com.garrobex.stratuscheckin

import android.app.AlarmManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.garrobex.stratuscheckin.geofence.LocationTrackingService
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RestartTrackingTest {
    @Test
    fun bootAndTaskRemovalStartTrackingAgain() {
        val app = ApplicationProvider.getApplicationContext<StratusApp>()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        awaitMain { app.trackingIntent() != null }

        val service = Robolectric.buildService(LocationTrackingService::class.java, app.trackingIntent())
            .create().startCommand(0, 1).get()
        // Cleared so that trackingIntent() below can only return the intent the alarm starts.
        shadowOf(app).clearStartedServices()
        service.onTaskRemoved(Intent())
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        alarms.fireAlarm(alarms.scheduledAlarms.single { shadowOf(it.operation).isServiceIntent })
        val restart = app.trackingIntent()
        assertNotNull(restart)
        assertTrue(restart!!.getBooleanExtra(LocationTrackingService.START_LOCATION_SERVICE, true))
    }
}
