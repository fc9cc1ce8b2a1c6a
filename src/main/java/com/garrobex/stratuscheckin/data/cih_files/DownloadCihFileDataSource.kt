/*
 * Downloads one CIH file described by an ISLFile and writes the response body to a path the caller
 * chooses. The request comes from DownloadFileRequestBody and is posted as text/plain to an
 * ApiConfig client for fileManager.baseUrl. On a 2xx reply, FileManager first creates the "roster"
 * destination and then saves the body. Resource.Success(true) is the only success value; every
 * failure is a Resource.Error.
 */
package com.garrobex.stratuscheckin.data.cih_files

import com.garrobex.stratuscheckin.cih.ISLFile
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.di.RetrofitClient
import com.garrobex.stratuscheckin.network.RemoteServiceHttpError
import com.garrobex.stratuscheckin.network.request_body.DownloadFileRequestBody
import com.garrobex.stratuscheckin.utils.FileManager
import com.norvalio.siosdmserver.network.ApiConfig
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

class DownloadCihFileDataSource @Inject constructor(
    private val okHttp: OkHttpClient,
    private val fileManager: FileManager){

    suspend fun getCihFile(
        email: String,
        orgId: String,
        deviceId: String,
        islFile: ISLFile,
        pathWhereYouWantToSaveFile: String
    ): Resource<Boolean> {

        val dn = "roster"

        val requestBody = DownloadFileRequestBody.getFileRequest(email = email, orgID = orgId, deviceID = deviceId, islFile = islFile)
        val rBody = requestBody.toRequestBody("text/plain".toMediaTypeOrNull())
        val getResponse = RetrofitClient.getClient(fileManager.baseUrl, okHttp)
            .create(ApiConfig::class.java)
        // Any exception from building or executing the call becomes an Error that carries only its
        // message.
        val response = try {
            val call = getResponse.downloadCihFile(rBody)
            call.execute()
        } catch (ex: Exception) {
            return Resource.Error(Exception(ex.message))
        }
        return if (response.isSuccessful) {
            try {
                // Both file steps sit inside the try, so a failure while creating the destination
                // or writing the body returns an Error instead of throwing.
                fileManager.createDestination(dn)
                fileManager.saveFile(body = response.body(), pathWhereYouWantToSaveFile = pathWhereYouWantToSaveFile)
                Resource.Success(true)
            } catch (ex: Exception) {
                Resource.Error(ex)
            }
        } else {
            // RemoteServiceHttpError becomes the cause of a plain Exception, so callers must look
            // at the cause to reach the response.
            Resource.Error(Exception(RemoteServiceHttpError(errorResponse = response)))
        }
    }
}
