/*
 * Supplies a cold Flow of Resource-wrapped event item states that, when collected, emits a single
 * Loading value and then completes.
 */
package com.garrobex.stratuscheckin.domain.employee.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.presentation.events.EventItemState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetEmployeeImageUseCase @Inject constructor(
    private val employeeRepository: EmployeeRepository,
    private val preferenceRepository: PreferenceRepository,
    private val deviceIdProvider: DeviceIdProvider
) {
    /**
     * The flow builder runs again for each collector, so every collection gets the same lone
     * Loading emission.
     */
    operator fun invoke(): Flow<Resource<List<EventItemState>>> = flow {
        emit(Resource.Loading())
    }

}
