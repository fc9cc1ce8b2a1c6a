/*
 * Builds a flow that emits Loading and then Success with the event items the saved email may see.
 * On the IO dispatcher it fetches the allowed session IDs and loads each event, dropping missing
 * or hidden ones. On the Default dispatcher it keeps events due within an hour, converts them to
 * items with geofences, applies the type filter and resolves the lock type. The per-event
 * visibility preference is read twice: once to reveal hidden events and once to unlock locked
 * ones.
 */
package com.garrobex.stratuscheckin.domain.event.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataByGeofenceInternalIDUseCase
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.presentation.common.attendeeEventToEventItem
import com.garrobex.stratuscheckin.presentation.events.EventFilter
import com.garrobex.stratuscheckin.presentation.events.EventItemState
import com.garrobex.stratuscheckin.presentation.events.EventLockType
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class GetEventsNotHiddenAndInOneHourUseCase @Inject constructor(
    private val eventRepository: EventRepository,
    private val preferenceRepository: PreferenceRepository,
    private val getGeofenceUseCase: GetLocalGeofenceWithDataByGeofenceInternalIDUseCase
) {
    operator fun invoke(filter: EventFilter): Flow<Resource<List<EventItemState>>> = flow {
        emit(Resource.Loading())
        // The session IDs are tied to the saved email, and each ID is then loaded with its own
        // repository lookup.
        val eventsIds = withContext(Dispatchers.IO) {
            eventRepository.getListOfAllowedSessionsIDs(preferenceRepository.getSavedEmail())
        }
        val list = withContext(Dispatchers.IO){
            val list = mutableListOf<AttendeeEvent>()
            eventsIds.forEach {
                val event = eventRepository.getAttendeeClassByID(it)
                // An ID whose event lookup returns null is dropped without notice.
                if(event != null){
                    if(event.hidden == "Hide in App" && !preferenceRepository.getIsEventVisible(event.classID)){
                        // hidden in the app and not made visible: skip
                    } else{
                        // Any hiddenStratusIO other than "1" keeps the event, so null, "0" and an
                        // empty string all pass.
                        if (event.hiddenStratusIO == null){
                            list.add(event)
                        } else if(!event.hiddenStratusIO.equals("1")){
                            // Event is not hidden in StratusIO
                            list.add(event)
                        }
                    }
                }
            }
            list
        }
        val res = withContext(Dispatchers.Default){
            val list1 = list.filter {
                it.isEventInOneHour
            }
            val list2 = list1.map {
                it.pin
                val event = it.attendeeEventToEventItem(it)
                // A geofence is attached only when the event has a geofence ID; event.geofence
                // takes the result's data, which the resource may leave null.
                it.geofenceID?.let {
                    val geofence = getGeofenceUseCase.invoke(it)
                    event.geofence = geofence.data
                }
                event
            }
            return@withContext list2.filter { eventItemState ->
                if (filter.name == "All")
                    true
                else
                    eventItemState.eventType.name == filter.name
            }.map {
                // The order of the checks matters. A visibility flag unlocks a LOCKED event even
                // when it has a PIN. Without the flag, a null or empty PIN forces NOT_LOCKED, so
                // LOCKED with PIN "" becomes NOT_LOCKED.
                val lockType = if (preferenceRepository.getIsEventVisible(it.eventID) && it.eventLockType == EventLockType.LOCKED){
                    EventLockType.UNLOCKED
                } else if (it.eventPIN.isNullOrEmpty()) {
                    EventLockType.NOT_LOCKED
                } else {
                    it.eventLockType
                }
                it.copy(
                    eventLockType = lockType
                )
            }
        }
        // Only Loading and Success are emitted here; an exception from a repository ends the flow
        // instead.
        emit(Resource.Success(data = res))
        return@flow
    }

}
