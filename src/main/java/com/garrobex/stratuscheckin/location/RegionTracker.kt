/*
 * Decides from a stream of location fixes when the user has entered or left each tracked region,
 * and reports each confirmed change. check skips regions marked as processing and drops fixes that
 * are not accurate enough. It then starts, clears or confirms the enter and exit timers stored on
 * each Region, and calls sessionRegionStateChanged once a timer outlasts its delay. That call
 * raises a flag that makes check return early until the launched reportInfo finishes. reportInfo
 * updates the region's status, calls the check-in use case, refreshes event status, saves a
 * history row and posts a notification. updateRegions swaps in a new region list but keeps
 * per-region state, matched by classID.
 */
package com.garrobex.stratuscheckin.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.garrobex.stratuscheckin.data.geofence.repository.local.EventType
import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofenceEvent
import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofencesDatabase
import com.garrobex.stratuscheckin.domain.checkin.repository.CheckinUseCase
import com.garrobex.stratuscheckin.domain.status.repository.EventsStatusUseCase
import com.garrobex.stratuscheckin.notification.showCheckinNotification
import com.garrobex.stratuscheckin.utils.DateUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
class RegionTracker  @Inject constructor(
    @ApplicationContext private val context: Context,
    private val checkinUseCase: CheckinUseCase,
    private val eventsStatusUseCase: EventsStatusUseCase,
    private var geofenceLocalDB: GeofencesDatabase,
) {
    /**
     * Built with no dispatcher, so launched work runs on Dispatchers.Default. Because of the
     * SupervisorJob, one failing coroutine does not cancel the others.
     */
    val coroutineScope = CoroutineScope(SupervisorJob())

    /**
     * Private and never reassigned, so it stays false. A region's isCheckedByUser flag therefore
     * always stops an enter or exit timer from starting.
     */
    private var geoValidateManualCheckio = false
    /**
     * Compared with DateUtils.timeIntervalSinceNowSec. A fix must come more than 5 seconds after
     * enterTime to confirm entry, for example 6 seconds but not 5.
     */
    private val enterDelay: Long = 5
    private val exitDelay: Long = 10
    /**
     * Written from a coroutine and read by check on the caller's thread, so it is volatile to keep
     * each write visible across threads.
     */
    @Volatile
    private var isIgnoreLocationCheck = false

    /**
     * An exit is confirmed only when the fix is farther than this from the region, as measured by
     * region.distance, and the exit delay has also passed.
     */
    private val exitDistance: Double = 20.0
    /**
     * Scales the distance to the region into the accuracy a fix must beat; see the threshold in
     * check.
     */
    private val accuracyMultiplier = 0.66

    /**
     * Never mutated in place; updateRegions replaces the whole list.
     */
    private var regions: List<Region> = ArrayList()

    // -----------------------------------------------------------------------------------
    // [LOCATIONS]
    // -----------------------------------------------------------------------------------

    fun check(newLocation: Location) {
        dlog("New location check")

        if(this.regions.isEmpty()) {
            dlog( "New location no regions")
            return
        }

        // Stays true while a report is in flight, so fixes arriving then are dropped rather than
        // queued.
        if(isIgnoreLocationCheck) {
            dlog( "New location IgnoreLocationCheck")
            return
        }

        val currentTime = Date()

        // Regions are visited in list order, which matters because a single low-accuracy result
        // ends the whole loop.
        for (region in this.regions.stream()
            .filter { region -> !region.isProcessing }
            .iterator()) {
                val distance = region.distance(newLocation)
                val isUserInRegion = region.isContains(newLocation, true)
                // The zero fallback is only used in the log text; the accuracy test below checks
                // hasAccuracy itself.
                val accuracy = if (newLocation.hasAccuracy()) newLocation.accuracy else 0.0f

                var logmsg = "[SFL] \nevent: " + region.event.className +
                        "\nregion : " + (if (isUserInRegion) "inside " else "outside ") +
                        "\ndistance:  " + distance.toInt() + "m : \n\n accuracy: " + accuracy



                // The threshold is min(25, max(|0.66 × distance|, 15)) truncated to Int, and
                // accuracy must be strictly below it. At 10 m this gives 6.6, raised to 15; at 30
                // m it gives 19.8, so 19; at 100 m it gives 66, capped to 25. Distance differs per
                // region, so a fix can pass for one region and fail for a later one.
                if (!newLocation.hasAccuracy() ||
                    !(newLocation.accuracy < min(25,Math.max(abs(accuracyMultiplier * distance), 15.0).toInt())) ) {
                    // Ignore - the location is with low accuracy; stops processing of all regions
                    logmsg += "\nignore low accuracy\n"
                    dlog(logmsg)
                    return
                } else {
                    logmsg +=
                        """
                            
                            Accuracy normal: $accuracy, wanted: ${min(25,max(abs(accuracyMultiplier * distance), 15.0).toInt())}
                            
                    """.trimIndent()
                }

                if (isUserInRegion) {
                    // Inside and not checked in: a first fix starts the enter timer, and a later
                    // fix confirms it once the delay has passed.
                    if(region.checkedIn == Region.CheckinStatus.CHECKOUT || region.checkedIn == Region.CheckinStatus.NO_INFO) {
                        if (region.enterTime != null ) {
                            val enter = region.enterTime
                            // A leftover exit time is cleared first. The enter timeout is then
                            // only tested on the next fix.
                            if (region.exitTime != null) {
                                logmsg += "clear exit time\n"
                                region.exitTime = null
                            } else {
                                val enterTimeout =
                                    DateUtils.timeIntervalSinceNowSec(enter!!)
                                if (enterTimeout > enterDelay) {
                                    // After the delay - success in
                                    logmsg += "SUCCESSFULL IN\n"
                                    dlog(logmsg)
                                    // enterTime is passed as the timestamp, so the reported time
                                    // is when the user first appeared inside, not now.
                                    sessionRegionStateChanged(region, true, enter)
                                } else {
                                    logmsg += """
                                    
                                    wait for check-in ( ${enterTimeout.toInt()}
                                    """.trimIndent() + "s)\n"
                                }
                            }
                        } else {
                            // The region was set by the user, so no enter timer is started and it
                            // stays null.
                            if(region.isCheckedByUser && !geoValidateManualCheckio) {
                                logmsg +="\nignore - manual checkout\n"
                                region.enterTime = null
                            } else {
                                logmsg += "\nset enter time\n"
                                region.enterTime = currentTime
                                // Checkpoint
                                region.checkpoint = LatLng(newLocation.latitude, newLocation.longitude)
                            }
                        }
                    } else {
                        // Back inside while checked in: a pending exit timer is cancelled. With no
                        // pending exit, the manual flag is cleared so automatic exits can start
                        // later.
                        if (region.exitTime != null) {
                            logmsg += "\nclear exit time\n"
                            region.exitTime = null
                        } else {
                            logmsg += "\nstill checked-in\n"
                            region.isCheckedByUser = false
                        }
                    }
                } else {
                    // Outside the zone
                    if (region.checkedIn == Region.CheckinStatus.CHECKIN) {
                        // Only events whose Require_Check_Out is "1", ignoring case, are ever
                        // checked out here. Other checked-in regions keep CHECKIN while outside.
                        if (region.event.getRequire_Check_Out() != null && region.event.getRequire_Check_Out().equals("1", ignoreCase = true)) {
                            if (region.exitTime != null) {
                                val exit = region.exitTime
                                val exitTimeout = DateUtils.timeIntervalSinceNowSec(exit!!)
                                // Both conditions are needed. An exit time 12 seconds old at 25 m
                                // checks out, while 12 seconds at 18 m keeps waiting with the
                                // timer left in place.
                                if (exitTimeout > exitDelay && distance > exitDistance) {
                                    // After the delay - success out
                                    logmsg +="""
                                    
                                    checking out ${distance.toInt()}m:
                                    
                                    """.trimIndent()
                                    logmsg += "successful out\n"
                                    dlog(logmsg)
                                    sessionRegionStateChanged(region, false, exit)
                                } else {
                                    logmsg +="""
                                    
                                    wait for check-out ( ${distance.toInt()}m, ${exitTimeout}s)
                                    
                                    """.trimIndent()
                                }
                            } else {

                                // Location.speed is in metres per second and reads 0 when the fix
                                // has no speed, so stationary or speedless fixes never start an
                                // exit timer.
                                val isDeviceMoving = if(newLocation.speed > 0.1) true else false
                                if( region.isCheckedByUser && !geoValidateManualCheckio) {
                                    logmsg +="\nignore - manual checkin\n"
                                    region.exitTime = null
                                } else if(isDeviceMoving) {
                                    logmsg += "\nset exit time\n"
                                    region.exitTime = currentTime
                                    // Checkpoint
                                    region.checkpoint = LatLng(newLocation.latitude, newLocation.longitude)
                                } else {
                                    logmsg +="""
                                    
                                    ignore exit - (${if(isDeviceMoving)"moves " else "not moving"})
                                    
                                    """.trimIndent()
                                }
                            }
                        }
                    } else {
                        // Outside and not checked in: only a moving fix cancels the enter timer,
                        // so position jitter while standing still does not reset it.
                        if (region.enterTime != null) {

                            val isDeviceMoving = if(newLocation.speed > 0.1) true else false
                            if( isDeviceMoving) {
                                //Outside and not checked in - remove the enter time
                                logmsg += "clear enter time"
                                region.enterTime = null
                            } else {
                                logmsg +="ignore clear enter - not moving"
                            }



                        } else {
                            //Outside and not checked in - keep the other status  clean
                            logmsg += "out of region"
                            // Nothing is pending, so the manual flag is dropped and the next entry
                            // is treated as automatic.
                            region.isCheckedByUser = false
                        }
                    }
                }
                dlog(logmsg)
            }
    }


    /**
     * Every message goes both to Timber under the GeofenceTracking tag and to Logcat under the
     * class name.
     */
    internal fun dlog(msg: String?) {
        Timber.tag("GeofenceTracking").i("RegionTracker: $msg")
        Log.d(this::class.java.simpleName, msg.toString())
    }




    private fun sessionRegionStateChanged(
        region: Region,
        inside: Boolean,
        timestamp: Date
    ) {
        dlog("\n\n\n\n\nsessionRegionStateChanged inside: $inside timestamp: $timestamp")
        // The flag is set before the coroutine is launched, so it takes effect for the next fix.
        isIgnoreLocationCheck = true
        coroutineScope.launch {
            try {
                reportInfo(region, timestamp, inside)
            } catch (e: Exception) {
                dlog("sessionRegionStateChanged $e")
            }
            // Runs after a caught exception too, so a failed report does not block later fixes.
            isIgnoreLocationCheck = false
        }
    }


    // [REPORT]
    private suspend fun reportInfo(
        region: Region,
        date: Date,
        isInside: Boolean
    ) {
        dlog("reportInfo")
        dlog("reportInfo $region")
        if (isInside) {
            // we checking in
            val logmsg = "\nchecking in: $isInside"
            dlog(logmsg)
            // The status is set before any network work so the next fix after the flag clears sees
            // the new state.
            region.checkedIn = Region.CheckinStatus.CHECKIN
            dlog("reportInfo show in notification")

            // Launched rather than awaited, so the notification is shown and reportInfo returns,
            // clearing the ignore flag, while the use case may still be running.
            coroutineScope.launch {
                // Started as a sibling in coroutineScope, not a child. Job.join returns even if c1
                // fails, so the history row below is still saved.
                val c1 = coroutineScope.launch {
                    checkinUseCase.invoke(
                        region.event.classID!!,
                        null
                    )
                    // collect with no action just drains the status flow to completion.
                    eventsStatusUseCase.invoke().collect()
                    dlog("checkinUseCase")
                }

                // The !! operators throw inside this launched coroutine, outside the try in
                // sessionRegionStateChanged.
                val h = GeofenceEvent(
                    geofenceInternalID = region.geofence.geofence.geofenceInternalID,
                    eventName = region.event.className!!,
                    eventID = region.event.classID!!,
                    eventType = EventType.ENTER,
                )
                c1.join()
                coroutineScope.launch {
                    val geofencesDao = geofenceLocalDB.geofencesDao()
                    geofencesDao.saveGeofenceHistory(h)
                    dlog("saveGeofenceHistory")
                }
            }

            // The notification is posted on the main thread; reportInfo waits for it before
            // returning.
            withContext(Dispatchers.Main) {
                dlog("showCheckinNotification Check-in")
                showCheckinNotification(
                    channelID = "channel_1",
                    event = region.event,
                    msg = "Check-in ${region.event.className}",
                    context = context
                )
            }
            dlog("reportInfo res $region")
        } else {
            val res = true
            val logmsg = "\ncheckout: $isInside"
            dlog(logmsg)

            // Checkout calls the same checkinUseCase with the same arguments as check-in; only the
            // status and history type differ.
            region.checkedIn = Region.CheckinStatus.CHECKOUT
            dlog("reportInfo show out notification")

            coroutineScope.launch {
                val c1 = coroutineScope.launch {
                    checkinUseCase.invoke(
                        region.event.classID!!,
                        null
                    )
                    eventsStatusUseCase.invoke().collect()
                    dlog("checkinUseCase")
                }
                // Unlike check-in, the history row is built only after the use case finishes.
                c1.join()


                val h = GeofenceEvent(
                    geofenceInternalID = region.geofence.geofence.geofenceInternalID,
                    eventName = region.event.className!!,
                    eventID = region.event.classID!!,
                    eventType = EventType.EXIT,
                )

                coroutineScope.launch {
                    val geofencesDao = geofenceLocalDB.geofencesDao()
                    geofencesDao.saveGeofenceHistory(h)
                    dlog("saveGeofenceHistory")
                }
            }


            withContext(Dispatchers.Main) {
                dlog("showCheckinNotification Checkout")
                showCheckinNotification(
                    channelID = "channel_1",
                    event = region.event,
                    msg = "Checkout ${region.event.className}",
                    context = context
                )
            }
            // checkout
            if (res) {
                // Both timers are cleared only on checkout. After check-in, enterTime stays set
                // until this point.
                region.enterTime = null
                region.exitTime = null

            }
            dlog("reportInfo res $region")
        }
    }


    fun updateRegions(newRegions: List<Region>) {
        Log.d(this::class.java.simpleName, "updateRegions $newRegions")
        // Regions are matched by classID, and the timers, status, manual flag and checkpoint are
        // carried over. Regions not in the new list are dropped, so an empty list drops them all.
        this.regions = newRegions.map { newReg ->
            // Find if exist the same region
            val reg = regions.firstOrNull { region -> region.event.classID == newReg.event.classID }
            // When the old list has duplicate classIDs, the first match supplies the state. Fields
            // not listed, such as isProcessing, come from the new region.
            if (reg != null) {
                // copy fields
                newReg.enterTime = reg.enterTime
                newReg.exitTime = reg.exitTime
                newReg.checkedIn = reg.checkedIn
                newReg.isCheckedByUser = reg.isCheckedByUser
                newReg.checkpoint = reg.checkpoint
            }
            Log.d(this::class.java.simpleName, "updateRegions res $newReg")
            newReg
        }

    }

    /**
     * Reflects the latest list passed to updateRegions, including zero after an empty update.
     */
    val regionSize get() = this.regions.size
}
