/*
 * Wraps the fused location provider in coroutine and Flow APIs: a one-shot suspend read of the
 * last known location, a stream of location updates, and a check of whether location is switched
 * on in system settings. A single provider client is created at construction and shared by both
 * reads. A stream first emits the last known location, when one exists, and then each fix the
 * provider reports. It stops requesting updates when its collector cancels. Both reads first check
 * for fine or coarse permission and do not query the provider when neither is granted.
 */
package com.garrobex.stratuscheckin.data.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.garrobex.stratuscheckin.common.Resource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class GoogleLocationDataSource @Inject constructor(
    @ApplicationContext val context: Context
) {
    /**
     * Set once in init from the application context, then used by getLastKnownLocation and as the
     * receiver of locationFlow.
     */
    private var locationClient: FusedLocationProviderClient

    init {
        locationClient =
            LocationServices.getFusedLocationProviderClient(context)
    }

    // Resumes with null when no location permission is granted or the last location can't be read
    suspend fun getLastKnownLocation(): Location? = suspendCoroutine {
        // Either permission is enough, so an app with coarse-only access still reaches
        // lastLocation.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        )
            // The continuation resumes once, from whichever listener fires, and a success with no
            // cached fix passes null through.
            locationClient.lastLocation
                .addOnSuccessListener { location: Location? ->
                    it.resume(location)
                }
                .addOnFailureListener { _ -> it.resume(null) }
        else it.resume(null)
    }

    /**
     * Each collection registers its own provider callback and removes it on cancellation.
     */
    fun getLocationUpdates(requestParam: LocationRequestParam = LocationRequestParam()): Flow<Resource<Location>> {
        return locationClient.locationFlow(requestParam)
    }

    fun isLocationEnabled(): Boolean {
        return LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    }

    /**
     * With default parameters, updates are requested every 10000 ms and are delivered only after
     * at least 1 m of movement.
     */
    private fun createRequest(request: LocationRequestParam = LocationRequestParam()): LocationRequest {
        return LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            request.timeInterval
        ).apply {
            setMinUpdateDistanceMeters(request.minimalDistance)
            // Granularity follows the granted permission, so a coarse-only grant yields coarse
            // fixes.
            setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
            // Holds back the first update until an accurate fix is available.
            setWaitForAccurateLocation(true)
        }.build()
    }

    private fun FusedLocationProviderClient.locationFlow(requestParam: LocationRequestParam = LocationRequestParam()): Flow<Resource<Location>> =
        callbackFlow {
            // Seeds the stream so a collector sees a position before the first callback arrives,
            // and emits nothing when the result is null.
            val location = getLastKnownLocation()
            if (location != null) {
                trySend(
                    Resource.Success(location)
                )
            }

            val callBack = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    Log.d("MessageDialog", "onLocationResult ${result.lastLocation}")

                    try {
                        // A result without a lastLocation emits nothing.
                        result.lastLocation?.let {
                            trySend(Resource.Success(it))
                        }
                    } catch (error: Exception) {
                        // Turns an error into a Resource.Error that carries the original message,
                        // or a fixed text when the message is null, so the stream keeps running.
                        val exception = Exception(error.message ?: "Get location error")
                        trySend(Resource.Error(exception))
                    }
                }
            }
            // Without either permission no request is made, and the flow stays open, holding at
            // most the seeded value, until the collector cancels.
            if (ActivityCompat.checkSelfPermission(
                    this@GoogleLocationDataSource.context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(
                    this@GoogleLocationDataSource.context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Callbacks run on the main looper.
                requestLocationUpdates(
                    createRequest(requestParam),
                    callBack,
                    Looper.getMainLooper()
                )
                    .addOnFailureListener { e ->
                        Log.d("MessageDialog", "addOnFailureListener close")
                        // A failed registration ends the flow with that exception for the
                        // collector.
                        close(e)
                    }
            }
            // Runs on close or cancellation and unregisters the callback, so the provider stops
            // delivering to a finished flow.
            awaitClose {
                Log.d("MessageDialog", "awaitClose")
                removeLocationUpdates(callBack)
            }
        }

    /**
     * Request settings: timeInterval in milliseconds and minimalDistance in metres.
     */
    data class LocationRequestParam(
        var timeInterval: Long = 10000,
        var fastestInterval: Long = 5000,
        var minimalDistance: Float = 1F
    )
}
