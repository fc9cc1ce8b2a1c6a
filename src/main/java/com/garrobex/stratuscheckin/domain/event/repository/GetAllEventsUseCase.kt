/*
 * Yields a cold Flow that first emits Loading and then emits Success with the classes for every
 * session ID allowed to the saved email, with the repository work on the IO dispatcher.
 */
package com.garrobex.stratuscheckin.domain.event.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataByGeofenceInternalIDUseCase
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetAllEventsUseCase @Inject constructor(
    internal val eventRepository: EventRepository,
    internal val preferenceRepository: PreferenceRepository,
    private val getGeofenceUseCase: GetLocalGeofenceWithDataByGeofenceInternalIDUseCase
) {

    operator fun invoke(): Flow<Resource<List<AttendeeEvent>>> = flow {
        emit(Resource.Loading())

        // The saved email is also read inside the IO context, so it runs off the collector's
        // dispatcher.
        val eventsIds =
            withContext(Dispatchers.IO) { eventRepository.getListOfAllowedSessionsIDs(preferenceRepository.getSavedEmail()) }

        val list = withContext(Dispatchers.IO) {
            // IDs whose class lookup returns null are skipped, so three IDs with one unknown give
            // a two-item list.
            eventsIds.mapNotNullTo(ArrayList()) { eventRepository.getAttendeeClassByID(it) }
        }

        emit(Resource.Success(list))
    }

}
