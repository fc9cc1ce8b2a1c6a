/*
 * Fetches attendee event statuses from the server and wraps the outcome in a Resource. A status
 * request body is built from the org, email, badge and device, sent as text/plain through a
 * Retrofit ApiConfig client, and executed synchronously. The string in the first response
 * parameter is then either reported as an error or parsed by Moshi into DTOs. Every exception is
 * caught and returned as Resource.Error, so callers never see a throw.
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

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call

class EventStatusCihRemoteDataSource @Inject constructor(
    private val okHttp: OkHttpClient,
    private val fileManager: FileManager,
    private val jsonAdapter: JsonAdapter<List<EventStatusDto>>
) {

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


        // A new Retrofit client is built on each call, so it always uses the current
        // fileManager.baseUrl.
        val call: Call<MethodResponse> =
            RetrofitClient.getClient(baseUrl = fileManager.baseUrl, client = okHttp)
                .create(ApiConfig::class.java)
                .eventStatus(api)


        return try {
            // execute() blocks the calling thread. Being suspend does not move this work off the
            // caller's dispatcher.
            val response = call.execute()
            if (response.isSuccessful) {
                var eventStatuses: List<EventStatusDto>? = null
                // On an empty param list, first() throws NoSuchElementException. The catch below
                // then turns it into an Error.
                val res = response.body()?.params?.param?.first()?.value?.string

                res?.let {
                    // Any payload that contains the substring "Error" is treated as a server
                    // error, even if it is valid JSON.
                    if (it.contains("Error")) {
                        return Resource.Error(Throwable(it))
                    }
                    // Malformed JSON throws and lands in the catch. A JSON null yields null and
                    // falls through to the generic error.
                    eventStatuses = jsonAdapter.fromJson(it)

                    eventStatuses?.let { statuses -> return Resource.Success(statuses) }

                }

                // Reached when the body, the nested params or the string is null, or when parsing
                // gives null.
                return Resource.Error(Throwable("Unable to get Events status"))

            } else {

                return Resource.Error(Exception(RemoteServiceHttpError(response)))
            }
        } catch (ex: Exception) {
            // When the exception message is null, the fixed fallback text is used instead.
            Resource.Error(Throwable(ex.message ?: "Error to get Events status"))
        }
    }
}
