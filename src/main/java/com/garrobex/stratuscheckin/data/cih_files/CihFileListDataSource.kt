/*
 * Fetches the list of CIH files for a user, organisation and device, and converts the nested
 * params/value/array/struct reply into ISLFile objects. getCihFileList posts a text/plain body
 * from GetFileListRequestBody. It then checks the reply for a server message and for an empty
 * first struct, and finally maps every array entry through listStructureToIslFiles, which copies
 * each struct's name/value members into ISLFile fields.
 */
package com.garrobex.stratuscheckin.data.cih_files

import com.garrobex.stratuscheckin.cih.ISLFile
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.di.RetrofitClient
import com.garrobex.stratuscheckin.network.RemoteServiceHttpError
import com.garrobex.stratuscheckin.network.model.GetFileListDto
import com.garrobex.stratuscheckin.network.model.GetFileListStruct
import com.garrobex.stratuscheckin.network.request_body.GetFileListRequestBody
import com.garrobex.stratuscheckin.utils.FileManager
import com.norvalio.siosdmserver.network.ApiConfig
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

class CihFileListDataSource @Inject constructor(
    private val okHttp: OkHttpClient,
    private val fileManager: FileManager
) {
    suspend fun getCihFileList(
        email: String,
        orgId: String,
        deviceId: String
    ): Resource<List<ISLFile>> {
        val requestBody = GetFileListRequestBody.getFileListRequest(orgID = orgId, email = email, deviceID = deviceId)
        val rBody = requestBody.toRequestBody("text/plain".toMediaTypeOrNull())
        val getResponse = RetrofitClient.getClient(fileManager.baseUrl, okHttp)
            .create(ApiConfig::class.java)
        val response = try {
            // Any exception during the call, network or otherwise, becomes an Error that carries
            // only its message.
            getResponse.sendGetFileList(rBody)?.execute()
        } catch (ex: Exception) {
            return Resource.Error(Exception(ex.message))
        }

        return if (response?.isSuccessful == true) {
            try {
                // A plain string value in place of the array is treated as the server's error
                // text.
                val stringParam = response.body()?.params?.param?.value?.stringParam
                if (stringParam != null) {
                    return Resource.Error(Exception(stringParam))
                }
                // Only the first array entry is checked for members. An empty values list makes
                // first() throw, and the catch turns that into an Error.
                val firstMember = response
                    .body()?.params?.param?.value?.arrayParam?.data?.values?.first()?.struct?.member
                    ?.firstOrNull()
                if (firstMember == null) {
                    return Resource.Error(Exception("Can't get CIH files list"))
                }
                // Entries whose struct has no member list map to null and are dropped, so the
                // result can be shorter than the array.
                val islFileList =
                    response
                        .body()?.params?.param?.value?.arrayParam?.data?.values?.mapNotNull {
                            listStructureToIslFiles(struct = it)
                        }
                if (islFileList != null) {
                    Resource.Success(islFileList)
                } else {
                    Resource.Error(Exception("Can't get CIH files list"))
                }
            } catch (ex: Exception) {
                Resource.Error(ex)
            }
        } else {
            // Non-2xx replies are returned as RemoteServiceHttpError directly, whereas the
            // download source wraps it in another Exception.
            Resource.Error(
                RemoteServiceHttpError(
                    errorResponse = response as Response<GetFileListDto>
                )
            )
        }

    }

    companion object {
        /**
         * Builds an ISLFile by matching each member's name. Unknown names are ignored, and a
         * repeated name keeps its last value. Missing numeric values default to 0, while
         * non-numeric text makes toInt or toLong throw NumberFormatException. For example, members
         * fileName="a.isl" and active="1" give filename "a.isl" and active 1, with the other
         * fields left as ISLFile sets them.
         */
        fun listStructureToIslFiles(struct: GetFileListStruct): ISLFile? {
            var mISLFile: ISLFile? = null
            val items = struct.struct?.member
            if (items != null) {
                mISLFile = ISLFile()
                for (values in items) {
                    if (values.name == "fileName") {
                        mISLFile.filename = values.value?.param
                    } else if (values.name == "active") {
                        mISLFile.active = values.value?.param?.toInt() ?: 0
                    } else if (values.name == "changes") {
                        mISLFile.changes = values.value?.param?.toInt() ?: 0
                    } else if (values.name == "md5") mISLFile.md5 =
                        values.value?.param else if (values.name == "fileSize") mISLFile.filesize =
                        values.value?.param?.toLong() ?: 0L else if (values.name == "modificationDate") mISLFile.modificationDate =
                        values.value?.param
                }
            }
            // This is null only when the struct has no member list; an empty member list still
            // yields an ISLFile with no fields set.
            return mISLFile
        }
    }
}
