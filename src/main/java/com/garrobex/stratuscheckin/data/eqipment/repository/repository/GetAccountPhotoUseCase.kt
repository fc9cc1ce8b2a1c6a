/*
 * Builds a flow for the signed-in account's photo. It first emits Loading, then looks up the
 * employee by the saved email. It stops with an Error when that employee has no picture reference,
 * and otherwise relays each state from PhotoRepository.getPhoto.
 */
package com.garrobex.stratuscheckin.data.eqipment.repository.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetAccountPhotoUseCase @Inject constructor(
    val photoRepository: PhotoRepository,
    val deviceIdProvider: DeviceIdProvider,
    val preferenceRepository: PreferenceRepository,
    val employeeRepository: EmployeeRepository
) {
    /**
     * channelFlow lets send be called from inside the collectLatest block, which runs in its own
     * coroutine, where a plain flow builder's emit would not be allowed.
     */
    operator fun invoke(): Flow<Resource<String>> = channelFlow {
        send(Resource.Loading())
        val email = preferenceRepository.getSavedEmail()
        val employee = employeeRepository.getEmployeeByEmail(email)
        val pic = employee?.picUrl

        // A missing employee also ends up here, because pic is then null. The return ends the flow
        // after this Error.
        if (pic.isNullOrBlank()) {
            send(Resource.Error(Exception("PIC field not found")))
            return@channelFlow
        }

        // Forward every photo state unchanged to the caller
        photoRepository.getPhoto(
            pic,
            preferenceRepository.getSavedEmail(),
            preferenceRepository.getSavedOrgID(),
            deviceIdProvider.getDeviceId()
        ).collectLatest {
            when (it) {
                is Resource.Success -> {
                    send(it)
                }

                is Resource.Loading -> {
                    send(it)
                }

                is Resource.Error -> {
                    send(it)
                }
            }
        }
    }
}
