/*
 * Wraps a PIN request in a cold Flow that emits Loading, then the repository result, saving email
 * and organization on success and clearing the login and verification flags on error.
 */
package com.garrobex.stratuscheckin.domain.pin.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class PinRequestUseCase @Inject constructor(
    private val pinRepository: PinRepository,
    private val preferenceRepository: PreferenceRepository
) {
    /**
     * Without the operator modifier, callers must call invoke(...) by name rather than
     * useCase(...).
     */
    suspend fun invoke(
        email: String,
        orgId: String
    ): Flow<Resource<Boolean>> = flow {
        emit(Resource.Loading())

        // Dispatch API call to IO dispatcher
        val resource = withContext(Dispatchers.IO) {
            pinRepository.requestPin(email, orgId)
        }

        // Update state based on API response
        when {
            resource is Resource.Success -> {
                // Email and org are stored before the success is emitted, so collectors reacting
                // to it can already read them.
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
