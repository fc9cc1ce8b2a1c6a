/*
 * Verifies a PIN against email, organization and this device's ID, emitting Loading and then the
 * result as a Flow; success marks the user logged in and verified and stores email and
 * organization, while error clears both flags.
 */
package com.garrobex.stratuscheckin.domain.pin.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class PinVerificationUseCase @Inject constructor (
    private val pinRepository: PinRepository,
    private val preferenceRepository: PreferenceRepository,
    private val deviceIDProvider: DeviceIdProvider,
){
    /**
     * Declared operator so it can be called as useCase(pin, email, orgId); it need not suspend,
     * since the body runs only when the flow is collected.
     */
    operator fun invoke(
        pin: String,
        email: String,
        orgId: String
    ): Flow<Resource<Boolean>> = flow {
        emit(Resource.Loading())

        val resource = withContext(Dispatchers.IO) {
            // The device ID is read inside the IO block, so its lookup also runs off the
            // collector's thread.
            pinRepository.verify(pin, email, orgId, deviceIDProvider.getDeviceId())
        }

        when {
            resource is Resource.Success -> {
                // Persist authentication data
                preferenceRepository.setIsUserLoggedIn(true)
                preferenceRepository.setCredentialsVerified(true)

                preferenceRepository.saveEmail(email)
                preferenceRepository.saveOrgID(orgId)
                emit(resource)
            }
            resource is Resource.Error -> {
                preferenceRepository.setIsUserLoggedIn(false)
                preferenceRepository.setCredentialsVerified(false)
                emit(resource)
            }
            resource is Resource.Loading -> {
                emit(resource)
            }
        }
    }
}
