/*
 * Sends the same event-status request as the remote source and converts the reply into a Resource,
 * but without a try/catch. Failures such as network errors, an empty parameter list or malformed
 * JSON propagate to the caller as exceptions. Only an unsuccessful HTTP status, a payload
 * containing "Error" or a missing or null-parsing body are returned as Resource.Error.
 */
package com.garrobex.stratuscheckin.data.status.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.status.repository.model.EventStatusDto
import com.garrobex.stratuscheckin.di.RetrofitClient
import com.garrobex.stratuscheckin.network.RemoteServiceHttpError
import com.garrobex.stratuscheckin.network.model.MethodResponse
import com.garrobex.stratuscheckin.network.request_body.StatusRequestRequestBody
import com.garrobex.stratuscheckin.utils.FileManager
import com.norvalio.siosdmserver.network.ApiConfig
import com.squareup.moshi.JsonAdapter

import java.io.IOException

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call

class EventStatusLocalDataSource @Inject constructor(
    private val okHttp: OkHttpClient,
    private val fileManager: FileManager,
    private val jsonAdapter: JsonAdapter<List<EventStatusDto>>
) {

    /**
     * This annotation only declares IOException for Java callers. Other exceptions, such as
     * NoSuchElementException from first() or Moshi parse errors, can also escape.
     */
    @Throws(IOException::class)
    suspend fun getEventsStatus(
        email: String,
        orgId: String,
        badgeID: String,
        deviceId: String,
    ): Resource<List<EventStatusDto>> {

        val requestBody =
            StatusRequestRequestBody.getAttendeeStatusRequest(orgId, email, badgeID, deviceId)

        val api: RequestBody =
            requestBody.toRequestBody("text/plain".toMediaTypeOrNull())


        // The client is rebuilt each time from fileManager.baseUrl, so a changed base URL takes
        // effect on the next call.
        val call: Call<MethodResponse> =
            RetrofitClient.getClient(baseUrl = fileManager.baseUrl, client = okHttp)
                .create(ApiConfig::class.java)
                .eventStatus(api)


        // This blocking call runs on whatever thread invokes the function.
        val response = call.execute()
        return if (response.isSuccessful) {
            var eventStatuses: List<EventStatusDto>? = null
            val res = response.body()?.params?.param?.first()?.value?.string

            res?.let {
                // The check is a plain substring match, so any reply text containing "Error"
                // short-circuits here before parsing.
                if (it.contains("Error")) {
                    return Resource.Error(Throwable(it))
                }
                eventStatuses = jsonAdapter.fromJson(it)

                eventStatuses?.let { statuses -> return Resource.Success(statuses) }

            }

            // Reached when the body, the nested fields or the string is null, or when fromJson
            // returns null.
            Resource.Error(Throwable("Unable to get Events status"))
        } else {

            Resource.Error(Exception(RemoteServiceHttpError(response)))
        }

    }

}
