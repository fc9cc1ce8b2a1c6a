/*
 * Handles Firebase Cloud Messaging callbacks. A new token is saved in preferences and then sent
 * through sendCFBTokenUseCase on the IO dispatcher. A message that carries a notification payload
 * posts a notification that opens MainActivity, then starts a database sync. Both kinds of
 * background work run in one service-owned scope, and only the most recent sync job is cancelled
 * when the service is destroyed.
 */
package com.garrobex.stratuscheckin

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.domain.cih_files.SyncDBUseCase
import com.garrobex.stratuscheckin.domain.firebesetoken.SendCFBTokenUseCase
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import timber.log.Timber

@AndroidEntryPoint(FirebaseMessagingService::class)
class MyFirebaseMessagingService : Hilt_MyFirebaseMessagingService() {

    @Inject
    lateinit var preferenceRepository: PreferenceRepository
    @Inject
    lateinit var sendCFBTokenUseCase: SendCFBTokenUseCase
    @Inject
    lateinit var syncDBUseCase: SyncDBUseCase

    internal var TAG = "MyFirebaseMessagingService"

    /**
     * SupervisorJob keeps a failed coroutine from cancelling the scope's other coroutines; no
     * dispatcher is set, so launches that name none run on Dispatchers.Default.
     */
    private val scope = CoroutineScope(SupervisorJob())

    override fun onNewToken(token: String) {
        Timber.i("\n\n\n\n\nFirebaseMessagingService token update %s", token)
        // The token is stored before the network send, so it is kept even if sending fails.
        preferenceRepository.setCloudMsgToken(token)
        scope.launch(Dispatchers.IO) {
            when (val res = sendCFBTokenUseCase(token)){
                is Resource.Success->{
                    Timber.i("MyFirebaseMessagingService onNewToken registered on CIH")
                }
                is Resource.Error->Timber.i("MyFirebaseMessagingService onNewToken Error ${res.error?.message}")
                is Resource.Loading ->{}
            }

        }

    }

    /**
     * Holds only the latest sync: each syncDB call overwrites it, so earlier syncs can no longer
     * be cancelled through it.
     */
    private var job: Job? = null
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.tag("msg").i("onMessageReceived: " + remoteMessage.data["message"])
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 and an identical intent on every message mean the same PendingIntent is
        // returned each time.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val channelId = "New Event Notification"
        // Data-only messages show nothing and trigger no sync; only a notification payload leads
        // to both.
        if (remoteMessage.notification != null) {
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.globe_and_brow)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setColor(this.resources.getColor(R.color.blue1))
                .setContentTitle(remoteMessage.notification!!.title)
                .setContentText(remoteMessage.notification!!.body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists does not reset its importance, so
            // repeating this on every message is allowed.
            val channel = NotificationChannel(
                channelId,
                "New Event Notification", NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
            // The fixed id 0 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build())
            syncDB()
        }
        Timber.i("MyFirebaseMessagingService" + "syncDataSynchronously onMessageReceived" + "\n\n\n\n")
    }

fun syncDB(){
    job = scope.launch {
        // Collects until the use case's flow completes; Success and Error are only logged, and
        // Loading is ignored.
        syncDBUseCase().collect{
            when (it){
                is Resource.Success->{
                    Log.d("MyFirebaseMessagingService", "getAvailableRegions")
                    Timber.i("MyFirebaseMessagingService sync DB success")
                }
                is Resource.Error->{
                    Log.d("MyFirebaseMessagingService ", "getAvailableRegions")
                    Timber.i("TokenForCloudMassaging sync DB Error ${it.error?.message}")
                }
                is Resource.Loading -> {}
            }
        }
    }
}
    override fun onDestroy() {
        super.onDestroy()
        // Cancels only the latest sync; token sends launched in onNewToken keep running.
        job?.cancel()
    }
}
