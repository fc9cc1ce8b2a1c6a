/*
 * Loads event statuses as a flow of Resource values. It emits Loading first, then checks that the
 * saved email maps to an employee, and only then asks the status repository for statuses. Both
 * lookups run on the IO dispatcher, while emissions stay in the collector's context.
 */
package com.garrobex.stratuscheckin.domain.status.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.data.status.repository.model.EventStatus
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class EventsStatusUseCase @Inject constructor(
    private val statusRepository: StatusRepository,
    private val preferenceRepository: PreferenceRepository,
    private val employeeRepository: EmployeeRepository,
    private val deviceIdProvider: DeviceIdProvider
) {
    operator fun invoke(): Flow<Resource<List<EventStatus>>> = flow {
        emit(Resource.Loading())

        // Determine the badgeID.
        val badgeID = withContext(Dispatchers.IO) {
            // When no employee matches the saved email, badgeID ends up null.
            val byEmail = employeeRepository.getEmployeeByEmail(preferenceRepository.getSavedEmail())
            when {
                byEmail!= null -> byEmail.badgeId
                else -> null
            }
        }

        // Without a badge ID the flow ends after Loading and an Error, and the status repository
        // is never called.
        if (badgeID == null) {
            emit(Resource.Error(Throwable("Unable to get status (Badge ID is empty")))
            return@flow
        }

        // Retrieve events status on a background thread.
        val result = withContext(Dispatchers.IO) {
            statusRepository.getEventStatus()
        }

        // Every Resource case is re-emitted as is, so a repository Error reaches collectors the
        // same way a Success does.
        when (result) {
            is Resource.Success -> emit(result)
            is Resource.Error -> emit(result)
            is Resource.Loading -> emit(result)
        }
    }
}
