/*
 * Sends a text message for an account and device to the server at fileManager.baseUrl and maps the
 * reply to a Resource<Boolean>. The body comes from getSendMessageRequest, a new Retrofit client
 * is built on every call, and the first returned param value decides the outcome.
 */
package com.garrobex.stratuscheckin.data.message.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.Account
import com.garrobex.stratuscheckin.di.RetrofitClient
import com.garrobex.stratuscheckin.network.RemoteServiceHttpError
import com.garrobex.stratuscheckin.network.request_body.getSendMessageRequest
import com.garrobex.stratuscheckin.utils.FileManager
import com.norvalio.siosdmserver.network.ApiConfig

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

class CihSendMessageDataSource @Inject constructor(
    val okHttpClient: OkHttpClient,
    val fileManager: FileManager
    ) {

    suspend fun sendMessage(
        account: Account,
        message: String,
        deviceId: String
    ): Resource<Boolean> {
        val json = getSendMessageRequest(account, message, deviceId)
        val body = json.toRequestBody("text/plain".toMediaTypeOrNull())
        val call = RetrofitClient.getClient(fileManager.baseUrl, okHttpClient)
            .create(ApiConfig::class.java)
        // Any exception from the call becomes a new Exception that carries only the original
        // message.
        val response = try {
            call.eventStatus(body).execute()
        } catch (ex: Exception) {
            return Resource.Error(Exception(ex.message))
        }
        if (response.isSuccessful) {
            val data = response.body()?.params?.param?.first()?.value
            data?.string?.let {
                // Any reply text that contains "Error", for example "Error: bad device", becomes a
                // failure; every other non-null text counts as sent.
                return if (it.contains("Error")) {
                    Resource.Error(Throwable(it))
                } else {
                    Resource.Success(true)
                }

            }
        } else {
            // A non-2xx HTTP status is wrapped in RemoteServiceHttpError so the caller receives
            // the response details.
            return Resource.Error(
                Exception(
                    RemoteServiceHttpError(response)
                )
            )
        }
        // Reached only when the HTTP call succeeded but the first param has no value or no string.
        return Resource.Error(
            Throwable("Unable to send message"
            )

        )
    }
}
