/*
 * Sends a device's cloud-messaging token to the server and turns the outcome into a
 * Resource<Boolean>. sendCFBToken builds a plain-text body from the account's org ID and email,
 * the device ID and the token. It then makes an ApiConfig client on the configured base URL and
 * runs the call synchronously. Thrown exceptions, HTTP error codes and error replies all end as
 * Resource.Error. Only a successful reply whose first param string lacks "Error" gives
 * Success(true).
 */
package com.garrobex.stratuscheckin.data.firebesetoken

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.Account
import com.garrobex.stratuscheckin.di.RetrofitClient
import com.garrobex.stratuscheckin.network.RemoteServiceHttpError
import com.garrobex.stratuscheckin.network.model.MethodResponse
import com.garrobex.stratuscheckin.network.request_body.SendCFBTokenBody
import com.garrobex.stratuscheckin.utils.FileManager
import com.norvalio.siosdmserver.network.ApiConfig

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Response

class CihSendCFBTokenDataSource @Inject constructor(
    val okHttpClient: OkHttpClient,
    val fileManager: FileManager) {

    suspend fun sendCFBToken(account: Account, deviceId: String, token: String): Resource<Boolean>{

        val requestBody = SendCFBTokenBody.getCloudMsgTokenRequest(account.orgId, account.email, deviceId, token)

        val body = requestBody.toRequestBody("text/plain".toMediaTypeOrNull())

        // The client is requested on every call with the current fileManager.baseUrl.
        val getResponse = RetrofitClient.getClient(fileManager.baseUrl,okHttpClient).create(ApiConfig::class.java)

        // execute() blocks the calling thread, and any exception becomes an Error that keeps only
        // its message.
        val response: Response<MethodResponse?> = try {
            getResponse.sendCFBToken(body = body).execute()
        }catch (ex: Exception){ return   Resource.Error(error = Exception(ex.message))}

        // A reply string containing "Error" means the server rejected the token
        return if (response.isSuccessful)
            when (response.body()?.params?.param?.first()?.value?.string?.contains("Error")) {
                (false) -> {
                    Resource.Success(data = true)
                }true -> {
                    Resource.Error(error = Throwable(response.body()?.params?.param?.first()?.value?.string))
                }else -> {
                    // Reached when any link of the reply chain is null, such as a missing body or
                    // string.
                    Resource.Error(error = Throwable("Unable to send token"))
                }
            }
        else Resource.Error(error = Exception(RemoteServiceHttpError(errorResponse = response as Response<*>)))

    }


}
