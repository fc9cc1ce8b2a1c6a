/*
 * Refreshes event statuses from the server and caches them in Room. getEventStatus resolves the
 * badge ID from the employee matching the saved email, calls the remote source with the saved org
 * ID and the device ID, stores the mapped rows, and then returns the whole local table. The other
 * methods work only on the DAO. setAttendeeStatus writes one row, foundRecordInAttendeeStatus
 * looks one up, and getEventStatusFlow exposes the table as a Flow.
 */
package com.garrobex.stratuscheckin.data.status.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.data.status.repository.dao.EventStatusDao
import com.garrobex.stratuscheckin.data.status.repository.model.EventStatus
import com.garrobex.stratuscheckin.data.status.repository.model.EventStatusDtoToEventStatus
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.domain.status.repository.StatusRepository

import kotlinx.coroutines.flow.Flow

class StatusRepositoryImpl(
    private val remoteSource: EventStatusCihRemoteDataSource,
    private val localSource: EventStatusDao,
    private val deviceIdProvider: DeviceIdProvider,
    private val preferenceRepository: PreferenceRepository,
    private val employeeRepository: EmployeeRepository,
) : StatusRepository {


    override suspend fun getEventStatus(): Resource<List<EventStatus>> {

        // When no employee matches the saved email, emp is null and the function stops at the next
        // step without any network call.
        val emp =
            employeeRepository.getEmployeeByEmail(email = preferenceRepository.getSavedEmail())

        // Returns an error early when the employee or its badgeId is null.
        val badgeID= emp?.badgeId ?:  return Resource.Error(
            Exception("Badge ID not fount to get Status")
        )

        val savedOrgID = preferenceRepository.getSavedOrgID()

        val deviceId = deviceIdProvider.getDeviceId()

        // The remote source catches its own exceptions, so the result here is always a Resource.
        val res = remoteSource.getEventsStatus(
            email = preferenceRepository.getSavedEmail(),
            orgId = savedOrgID,
            badgeID = badgeID,
            deviceId = deviceId,
        )
        return when (res) {
            is Resource.Success -> {

                val email = preferenceRepository.getSavedEmail()

                // Fetched rows are tagged with the saved email and replace the stored ones. Nothing
                // here deletes, so rows of events missing from this fetch stay in the table.
                res.data?.map { EventStatusDtoToEventStatus(it, email) }?.let {
                    localSource.insertList(it)
                }

                // The result is the full table from getAll(), not just the rows fetched now, so
                // earlier rows are included.
                Resource.Success(localSource.getAll())
            }

            is Resource.Error -> {
                Resource.Error(res.error ?: Exception("Can get status. Error"))
            }

            else -> {
                // Any other Resource subtype is also reported as an error, using its error or a
                // fixed message.
                Resource.Error(res.error ?: Exception("Can get status. Error"))
            }
        }
    }

    /**
     * Uses the same insertList path as a refresh, so a single row is stored the way fetched rows
     * are.
     */
    override suspend fun setAttendeeStatus(eventStatus: EventStatus) {
        localSource.insertList(listOf(eventStatus))
    }

    override suspend fun foundRecordInAttendeeStatus(
        email: String,
        sessionId: String,
    ): EventStatus? {
        // The DAO takes sessionId first and email second, which is the reverse of this method's
        // parameter order.
        return localSource.getEventStatus(sessionId, email)
    }

    /**
     * The Flow comes straight from the DAO, so it reflects inserts made by getEventStatus and
     * setAttendeeStatus.
     */
    override suspend fun getEventStatusFlow(): Flow<List<EventStatus>> {
        return localSource.getAllFlow()
    }
}
