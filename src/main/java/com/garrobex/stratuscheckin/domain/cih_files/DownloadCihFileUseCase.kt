/*
 * Downloads one ISL file as a Flow. It emits Loading, runs the repository download on the IO
 * dispatcher, then updates stored login state from the outcome and re-emits the result. On Success
 * it marks the user as logged in and verified and saves the email and org ID. On Error it clears
 * both flags but leaves any stored email and org untouched.
 */
package com.garrobex.stratuscheckin.domain.cih_files

import com.garrobex.stratuscheckin.cih.ISLFile
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class DownloadCihFileUseCase @Inject constructor(
    private val cihFilesRepository: CihFilesRepository,
    private val preferenceRepository: PreferenceRepository,
    private val deviceIdProvider: DeviceIdProvider
) {
    /**
     * The flow is cold, so nothing runs until it is collected, and each collection repeats the
     * download and the preference writes.
     */
    operator fun invoke(email: String, orgId: String, islFile: ISLFile, pathWhereYouWantToSaveFile: String): Flow<Resource<Boolean>> = flow{
        emit(Resource.Loading())

        val cihFileResponse = withContext(Dispatchers.IO) {
            // The request uses the given email and org; those are
            // stored only after success.
            cihFilesRepository.getCihFile(
                email = email,
                orgId = orgId,
                deviceId = deviceIdProvider.deviceId,
                islFile = islFile,
                pathWhereYouWantToSaveFile = pathWhereYouWantToSaveFile
            )
        }

        when (cihFileResponse) {
            is Resource.Success -> {
                preferenceRepository.setIsUserLoggedIn(true)
                preferenceRepository.setCredentialsVerified(true)
                preferenceRepository.saveEmail(email)
                preferenceRepository.saveOrgID(orgId)
                emit(cihFileResponse)
            }
            is Resource.Error -> {
                preferenceRepository.setIsUserLoggedIn(false)
                preferenceRepository.setCredentialsVerified(false)
                emit(cihFileResponse)
            }
            is Resource.Loading -> {
                emit(cihFileResponse)
            }
        }
    }
}
