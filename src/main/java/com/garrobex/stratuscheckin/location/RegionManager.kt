package com.garrobex.stratuscheckin.location

import android.util.Log
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceType
import com.garrobex.stratuscheckin.data.status.repository.model.EventStatus
import com.garrobex.stratuscheckin.domain.event.repository.GetEventsByEventIDUseCase
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataListUseCase
import com.garrobex.stratuscheckin.domain.status.repository.EventsStatusFlowUseCase
import com.garrobex.stratuscheckin.utils.emitWhenSubscribedTo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Builds the list of active geofence regions with each one's check-in status. Construction starts
 * three collectors, and their jobs are not kept by this object. The first two collectors feed the
 * private state flows. The third joins those flows into regionsWithStatusFlow.
 */
@Singleton
class RegionManager @Inject constructor(val localGeofenceList: GetLocalGeofenceWithDataListUseCase,
                                        val eventStatus: EventsStatusFlowUseCase,
                                        val eventManager: GetEventsByEventIDUseCase ){

    /**
     * Holds the latest non-null status list. It starts empty so the join below can run before any
     * status arrives.
     */
    private val eventStatusFlow = MutableStateFlow<List<EventStatus>>(emptyList())

    /**
     * Holds the active regions built from the local geofence list, before any status is applied.
     */
    private val activeRegionsFlow = MutableStateFlow<List<Region>>(emptyList())
    val regionsWithStatusFlow = MutableStateFlow<List<Region>>(emptyList())

    init {
        /*
            Mirror the event statuses into eventStatusFlow.
         */
        GlobalScope.launch {
            // Consecutive equal lists are skipped. A null emission leaves the previous statuses in
            // place.
            eventStatus().distinctUntilChanged().collect{
                Log.d(javaClass.simpleName,"eventStatus")
                it?.let {
                    Log.d(javaClass.simpleName,"eventStatus $it")
                    eventStatusFlow.value = it
                }
            }
        }
        /*
            Listen the local Database for Active Geofence
         */
        GlobalScope.launch {
            localGeofenceList().distinctUntilChanged().collect{ it ->
                val activeRegions = it.filter{ it.geofence.isActive }.let{
                    it.mapNotNull { geo ->
                        when(geo.geofence.type){
                            GeofenceType.CIRCLE -> eventManager(geo.geofence.eventID)?.let{ event -> getCircleCoord(geo)?.let { circle ->
                                CircleRegion(event, geo, circle)
                            }}
                            GeofenceType.POLYGON -> eventManager(geo.geofence.eventID)?.let{ event -> getPolygoneCoord(geo)?.let { polygone ->
                                PolygonRegion(event, geo, polygone)
                            }}
                            else -> null
                        }
                    }
                }
                // The whole list is replaced each time, so the join below recomputes every region.
                activeRegionsFlow.value = activeRegions
            }
        }

        GlobalScope.launch {
            // Both inputs start as empty lists, so this emits at once and again whenever either
            // side changes.
            combine(eventStatusFlow, activeRegionsFlow){ statuses, regions ->
                Log.d(javaClass.simpleName,"combine")

                regions.map { region ->
                    Log.d(javaClass.simpleName,"combinestatuses $statuses")
                    // A status matches when its eventID equals the region's event classID. Only
                    // the first matching status counts, so later duplicates are ignored.
                    val isCheckin = statuses.firstOrNull{it.eventID == region.event.classID }?.isCheckin
                    val isCheckout = statuses.firstOrNull{it.eventID == region.event.classID }?.isCheckout

                    /*
                        if no info, then say no info
                     */
                    when{
                        isCheckin!= null || isCheckout!=null -> {
                            // Checkout takes priority over check-in. For example, isCheckin true
                            // with isCheckout true gives CHECKOUT, and isCheckin false with
                            // isCheckout null gives NO_INFO.
                            if(isCheckout==true) region.checkedIn = Region.CheckinStatus.CHECKOUT
                            else if(isCheckin==true) region.checkedIn = Region.CheckinStatus.CHECKIN
                            else region.checkedIn = Region.CheckinStatus.NO_INFO
                        }
                        else -> region.checkedIn = Region.CheckinStatus.NO_INFO
                    }
                    Log.d(javaClass.simpleName,"combine region $region")
                    // The same region object is updated in place and returned, so the objects held
                    // in activeRegionsFlow also carry the last status applied.
                    region
                }
            }
                .catch { /* errors in the flow above us are swallowed */ }
                .collect{
                    Log.d(javaClass.simpleName,"combine res $it")
                    regionsWithStatusFlow.emitWhenSubscribedTo(it)
                }
        }
    }

}
