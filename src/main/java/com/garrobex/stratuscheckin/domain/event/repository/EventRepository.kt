/*
 * Declares the suspend data-access contract for attendee events: opening and closing a sessions
 * database, finding the current or next session, looking events up by code, name, ID or geofence,
 * and checking database presence, headers and scan timing against a session.
 */
package com.garrobex.stratuscheckin.domain.event.repository

import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent

interface EventRepository {
    suspend fun openSessionsDB() : Boolean
    suspend fun currentAttendeeEvent(): AttendeeEvent?
    suspend fun nextAvailableSession(): AttendeeEvent?
    suspend fun getNextSessionAfterCurrent(current: AttendeeEvent): AttendeeEvent?
    suspend fun closeSessionsDB()
    suspend fun foundEmployeeInClassDB(attendeeEvent: AttendeeEvent, email: String): Employee?
    suspend fun foundAssignedAttendeesInClassDB(attendeeEvent: AttendeeEvent): List<Attendee>?
    suspend fun getAttendeeClassesByCode(code: String): AttendeeEvent?
    suspend fun getAttendeeClassByName(name: String): AttendeeEvent?
    suspend fun getAttendeeClassByID(classID: String): AttendeeEvent?
    suspend fun getSetAttendeeClassesByID(listclassID: Set<String>): Set<AttendeeEvent>?
    suspend fun getAttendeeClasses(isOnlyAssigned: Boolean): Set<AttendeeEvent>?
    suspend fun allEvents(): Set<AttendeeEvent>
    /**
     * GetEventsByEventIDUseCase returns this result, null included, straight to its caller.
     */
    suspend fun getEventByEventID(eventId: String): AttendeeEvent?
    suspend fun getEventByGeofenceID(geofenceID: String): List<AttendeeEvent>?
    suspend fun isEventsDBPresent(): Boolean
    suspend fun isEmergencyEventExist(): Boolean
    suspend fun isClassHeadersOK(): Boolean
    suspend fun isEventsHeadersOk(): Boolean
    /**
     * GetAllEventsUseCase passes the saved email here as the badge and resolves each returned ID
     * through getAttendeeClassByID. Because the result is non-null, no allowed sessions shows up
     * as an empty set.
     */
    suspend fun getListOfAllowedSessionsIDs(badge: String): Set<String>
    suspend fun isEqipmentStatusDBExist(): Boolean
    suspend fun isScanAfterSessionEnd(attendeeEvent: AttendeeEvent): Boolean
    suspend fun isScanBeforeSessionStart(attendeeEvent: AttendeeEvent): Boolean
}
