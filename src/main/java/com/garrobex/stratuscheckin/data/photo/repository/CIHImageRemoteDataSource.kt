/*
 * Downloads one named image for an organisation, user and device from the server at
 * fileManager.baseUrl. It writes the image into the folder that HashImageTool picks for that name,
 * then recompresses it in place. Success carries only true, so callers locate the file through the
 * same folder rule and name.
 */
package com.garrobex.stratuscheckin.data.photo.repository

import android.content.Context

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.di.RetrofitClient
import com.garrobex.stratuscheckin.network.RemoteServiceHttpError
import com.garrobex.stratuscheckin.network.request_body.getImageRequest
import com.garrobex.stratuscheckin.utils.FileManager
import com.garrobex.stratuscheckin.utils.HashImageTool
import com.norvalio.siosdmserver.network.ApiConfig

import dagger.hilt.android.qualifiers.ApplicationContext

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import id.zelory.compressor.constraint.destination

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

class CIHImageRemoteDataSource @Inject constructor(
    @ApplicationContext val context: Context,
    private val okHttp: OkHttpClient,
    private val fileManager: FileManager,
    private val fileImageTool: HashImageTool
) {

    suspend fun getImage(
        orgId: String,
        email: String,
        deviceId: String,
        imageName: String
    ): Resource<Boolean> {
        val json = getImageRequest(
            orgId,
            email,
            deviceId,
            imageName
        )

        val body = json.toRequestBody("text/plain".toMediaTypeOrNull())
        val call = RetrofitClient.getClient(fileManager.baseUrl, okHttp)
            .create(ApiConfig::class.java)
        // execute() blocks until the reply arrives; any thrown exception becomes an Error that
        // holds only its message.
        val response = try {
            call.getCihImage(body).execute()
        } catch (ex: Exception) {
            return Resource.Error(Exception(ex.message))
        }
        if (response.isSuccessful) {
            // The folder string and the file name are joined as they are, with no separator added
            // between them.
            val pathToSavePhoto = fileImageTool.getOutputFolderForFile(imageName) + imageName
            return try {
                fileManager.saveFile(response.body(), pathToSavePhoto)

                // Source and destination are the same file, so the saved download is replaced by
                // its compressed form.
                Compressor.compress(context, File(pathToSavePhoto)) {
                    default()
                    destination(File(pathToSavePhoto))
                }
                Resource.Success(true)
            } catch (ex: Exception) {
                // Covers failures of both saving and compressing; a file that was written before
                // compression failed stays on disk.
                Resource.Error(ex)
            }
        } else {
            return Resource.Error(
                Exception(
                    RemoteServiceHttpError(response)
                )
            )
        }
    }
}
