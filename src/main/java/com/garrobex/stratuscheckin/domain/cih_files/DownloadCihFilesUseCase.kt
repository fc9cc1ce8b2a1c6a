/*
 * Downloads each requested file through the repository to a local "roster" path and reports
 * per-file success as a flow: Loading first, then one Success holding a map from file to outcome.
 * The saved email, organisation id and device id are read again for every file, and files download
 * one after another on the IO dispatcher.
 */
package com.garrobex.stratuscheckin.domain.cih_files

import com.garrobex.stratuscheckin.cih.ISLFile
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.utils.FileManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class DownloadCihFilesUseCase @Inject constructor(
  private val cihFilesRepository: CihFilesRepository,
  private val preferenceRepository: PreferenceRepository,
  private val deviceIdProvider: DeviceIdProvider,
  private val fileManager: FileManager
) {
  operator fun invoke(cihFiles: List<ISLFile>): Flow<Resource<Map<ISLFile, Boolean>>> = flow {
    emit(Resource.Loading())

    // Each file maps to whether its download succeeded
    val resultMap = cihFiles.associateWith {
      withContext(Dispatchers.IO) {
        // A null filename throws here, ending the flow before Success is emitted.
        val result = cihFilesRepository.getCihFile(
          preferenceRepository.getSavedEmail(),
          preferenceRepository.getSavedOrgID(),
          deviceIdProvider.getDeviceId(),
          it,
          fileManager.getFilePath(it.filename!!, "roster"),
        )
        // Any non-Success result counts as false, so if only the second of two files fails, the
        // map is {a=true, b=false}.
        return@withContext result is Resource.Success
      }
    }

    emit(Resource.Success(resultMap))
  }
}
