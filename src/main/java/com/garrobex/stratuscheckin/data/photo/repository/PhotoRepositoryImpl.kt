/*
 * Resolves a photo name to a local file path, fetching the image through the remote data source
 * when it is not yet on the device, and reports the outcome as a Flow of Resource. getPhoto builds
 * the path, checks it with the file manager, classifies the name with getImageSource, calls
 * cihApi.getImage, and then checks the file again to choose the emitted result.
 */
package com.garrobex.stratuscheckin.data.photo.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.eqipment.repository.repository.PhotoRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.utils.FileManager
import com.garrobex.stratuscheckin.utils.HashImageTool

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import timber.log.Timber

class PhotoRepositoryImpl(
    private val fileManager: FileManager,
    private val preferenceRepository: PreferenceRepository,
    private val employeeRepository: EmployeeRepository,
    private val cihApi: CIHImageRemoteDataSource,
    private val hashImageTool: HashImageTool
) : PhotoRepository {

    override fun getPhoto(
        strImage: String,
        email: String,
        orgID: String,
        deviceID: String
    ): Flow<Resource<String>> {
        // The flow is cold, so nothing runs until it is collected, and each collection repeats the
        // file check and any download.
        return flow {
            Timber.i("try to get images " + strImage)
            // The local path is the hashed output folder followed by the raw name.
            val fileName = hashImageTool.getOutputFolderForFile(strImage) + strImage
            if (!fileManager.isFilePresent(fileName)) {
                Timber.i("file is not found on device")
                // Every branch makes the same getImage call, so the source only changes the log
                // message; for example, "photos/a.jpg" has a "/" and no "ftp:", so it goes to URL.
                val result = when (getImageSource(strImage)) {
                    ImageSource.CIH_SOURCE -> {
                        Timber.i("file is not found on device ImageSource.CIH_SOURCE")
                        cihApi.getImage(orgID, email, deviceID, strImage)
                    }
                    ImageSource.FTP_SOURCE ->  {
                        Timber.i("file is not found on device ImageSource.FTP_SOURCE")
                        cihApi.getImage(orgID, email, deviceID, strImage)
                    }
                    ImageSource.URL ->  {
                        Timber.i("file is not found on device ImageSource.URL")
                        cihApi.getImage(orgID, email, deviceID, strImage)
                    }
                }

                // A Success from getImage is confirmed by looking for the file at fileName again;
                // if it is still absent, an Error is emitted instead.
                when(result) {
                    is Resource.Success -> {
                        emit(
                            if (fileManager.isFilePresent(fileName)) Resource.Success(fileName)
                            else Resource.Error(Exception("Unable to get photo"))
                        )
                    }
                    is Resource.Error -> emit(Resource.Error(result.error ?: Exception("Error")))
                    is Resource.Loading -> emit(Resource.Loading())

                }
            } else {
                // An existing file short-circuits the whole remote path, so no network call is
                // made.
                emit(Resource.Success(fileName))
            }
        }
    }

    // "ftp:" marks an FTP image, a bare name without "/" is a CIH image, anything else is a URL
    private fun getImageSource(image:String): ImageSource {
        return when {
            image.contains("ftp:") -> ImageSource.FTP_SOURCE
            !image.contains("/") -> ImageSource.CIH_SOURCE
            else -> ImageSource.URL
        }
    }

    /**
     * Being sealed, with only these three objects, lets the when in getPhoto cover every case
     * without an else branch.
     */
    sealed class ImageSource {
        object CIH_SOURCE: ImageSource()
        object FTP_SOURCE: ImageSource()
        object URL: ImageSource()
    }

}
