/*
 * Fetches the list of available files for the saved email, organisation id and device id, as a
 * flow that emits Loading and then passes on the repository's Resource unchanged.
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

class GetCihFilesUseCase @Inject constructor(
  private val cihFilesRepository: CihFilesRepository,
  private val preferenceRepository: PreferenceRepository,
  private val deviceIdProvider: DeviceIdProvider
) {
  operator fun invoke(): Flow<Resource<List<ISLFile>>> = flow {
    emit(Resource.Loading())

    // Only the repository call moves to IO; both emits stay in the collector's context, which flow
    // requires.
    val result = withContext(Dispatchers.IO) {
      cihFilesRepository.getCihFiles(
        preferenceRepository.getSavedEmail(),
        preferenceRepository.getSavedOrgID(),
        deviceIdProvider.getDeviceId()
      )
    }

    // A failure reaches collectors exactly as the repository returned it.
    emit(result)
  }
}
