/*
 * Passes every event-repository query straight to LocalDBDataSource, with no change to arguments
 * or results. The data source resolves all of it: session timing, lookups by ID, code, name or
 * geofence, and attendee and employee searches. Null and empty results reach the domain layer as
 * the data source returns them, so callers must handle null themselves.
 */
package com.garrobex.stratuscheckin.data.event.repository

import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent

/**
 * Keeps no state beyond the injected data source, so this class adds no caching, checks or
 * ordering of its own.
 */
class EventRepositoryImpl
    (private val dataSource: LocalDBDataSource): EventRepository {

    override suspend fun isEventsDBPresent(): Boolean = dataSource.isEventsDBPresent()

    override suspend fun allEvents(): Set<AttendeeEvent> = dataSource.allEvents()

    override suspend fun isEqipmentStatusDBExist(): Boolean = dataSource.isEqipmentStatusDBExist()

    override suspend  fun isEventsHeadersOk(): Boolean = dataSource.isEventsHeadersOk()

    override suspend fun isClassHeadersOK(): Boolean = dataSource.isClassHeadersOK()

    override suspend fun nextAvailableSession(): AttendeeEvent? = dataSource.nextAvailableSession()

    override suspend fun currentAttendeeEvent(): AttendeeEvent? = dataSource.currentAttendeeEvent()
    override suspend fun isEmergencyEventExist(): Boolean = dataSource.isEmergencyEventExist()

    override suspend fun getSetAttendeeClassesByID(listclassID: Set<String>): Set<AttendeeEvent>? = dataSource.getSetAttendeeClassesByID(listclassID)

    override suspend fun getAttendeeClassesByCode(code: String): AttendeeEvent? = dataSource.getAttendeeClassesByCode(code)

    override suspend fun foundEmployeeInClassDB(
        attendeeEvent: AttendeeEvent,
        email: String
    ): Employee? = dataSource.foundEmployeeInClassDB(attendeeEvent,email)

    override suspend fun getEventByEventID(eventId: String): AttendeeEvent? = dataSource.getEventByEventID(eventId)

    override suspend fun  getEventByGeofenceID(geofenceID: String): List<AttendeeEvent>? = dataSource.getEventByGeofenceID(geofenceID)

    override suspend fun foundAssignedAttendeesInClassDB(attendeeEvent: AttendeeEvent): List<Attendee>? = dataSource.foundAssignedAttendeesInClassDB(attendeeEvent)

    // Gives back no result, while openSessionsDB below reports the outcome of opening as a
    // Boolean.
    override suspend fun closeSessionsDB() {
        dataSource.closeSessionsDB()
    }

    // Passes the data source's Boolean unchanged, so a false result is not turned into an
    // exception here.
    override suspend fun openSessionsDB(): Boolean = dataSource.openSessionsDB()

    override suspend fun getListOfAllowedSessionsIDs(email: String): Set<String> =  dataSource.getListOfAllowedSessionsIDs(email)

    override suspend fun getAttendeeClassByID(classID: String): AttendeeEvent? = dataSource.getAttendeeClassByID(classID)
    override suspend fun getAttendeeClassByName(name: String): AttendeeEvent? = dataSource.getAttendeeClassByName(name)

    override suspend fun getNextSessionAfterCurrent(current: AttendeeEvent): AttendeeEvent? = dataSource.getNextSessionAfterCurrent(current)

    // The return type is inferred from the data source call rather than written out, and it still
    // has to match the one declared in EventRepository.
    override suspend fun isScanBeforeSessionStart(attendeeEvent: AttendeeEvent) = dataSource.isScanBeforeSessionStart(attendeeEvent)

    // The inferred return type follows the data source, so changing that signature changes this
    // override too.
    override suspend fun getAttendeeClasses(isOnlyAssigned: Boolean) =  dataSource.getAttendeeClasses(isOnlyAssigned)

    override suspend fun isScanAfterSessionEnd(attendeeEvent: AttendeeEvent): Boolean  = dataSource.isScanAfterSessionEnd(attendeeEvent)
}
