/*
 * Sends PIN verification and PIN request calls to the remote service and turns each reply into a
 * Resource<Boolean>. Both methods follow the same path. They build a text/plain body from a
 * request helper and create an ApiConfig service from a Retrofit client bound to
 * fileManager.baseUrl and the injected OkHttpClient. They then run the sendPin call synchronously
 * and read the first returned parameter's string value. A reply counts as success only when that
 * string contains "Success"; every other outcome becomes Resource.Error.
 */
package com.garrobex.stratuscheckin.data.pin.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.pin.repository.model.VerifyPinException
import com.garrobex.stratuscheckin.di.RetrofitClient
import com.garrobex.stratuscheckin.network.RemoteServiceHttpError
import com.garrobex.stratuscheckin.network.model.MethodResponse
import com.garrobex.stratuscheckin.network.request_body.GetPinRequestBody
import com.garrobex.stratuscheckin.network.request_body.getVerifyPinRequest
import com.garrobex.stratuscheckin.utils.FileManager
import com.norvalio.siosdmserver.network.ApiConfig
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

/**
 * okHttp is handed to every Retrofit client built here, and fileManager supplies the base URL,
 * which is read again on each call.
 */
class PinDataSourceImpl(private val okHttp: OkHttpClient,
                        private val fileManager: FileManager): PinDataSource {
    override suspend fun isPinCorrect(
        pin: String,
        email: String,
        orgId: String,
        deviceId: String
    ): Resource<Boolean> {
        val requestBody = getVerifyPinRequest(
            orgID = orgId,
            email = email,
            pin = pin,
            deviceID = deviceId)
        val body = requestBody
            .toRequestBody("text/plain".toMediaTypeOrNull())
        val getResponse = RetrofitClient
            .getClient(fileManager.baseUrl, okHttp)
            .create(ApiConfig::class.java)
        val response: Response<MethodResponse>
        try {
            // A null Call from sendPin returns VerifyPinException without sending anything.
            // execute() blocks the current thread until the reply arrives.
            response = getResponse.sendPin(body)?.execute() ?: return Resource.Error(VerifyPinException())
        }
        catch (ex: Exception){
            // Network and conversion failures keep only their message, so the original exception
            // type and stack trace are not passed on.
            return Resource.Error(Exception(ex.message))
        }
        if (response.isSuccessful) {
            // Example: a value of "PIN Success" gives true, while "Invalid PIN", a null body or
            // any null link in the chain gives false.
            val isPassOk = response.body()?.params?.param?.first()?.value?.string?.contains("Success") == true
            return if (isPassOk) {
                Resource.Success(isPassOk)
            } else {
                // The server's text becomes the error message, or null when the body or parameter
                // is absent.
                Resource.Error(Exception(response.body()?.params?.param?.first()?.value?.string))
            }
        }
        else return Resource.Error( VerifyPinException())
    }

    /**
     * Calls the same sendPin endpoint as isPinCorrect; only the body built by GetPinRequestBody
     * differs.
     */
    override suspend fun requestPin(email: String, orgId: String): Resource<Boolean> {
        val requestBody = GetPinRequestBody.getPinRequest(
            orgID = orgId,
            email = email,
        )
        val body = requestBody
            .toRequestBody("text/plain".toMediaTypeOrNull())
        val getResponse = RetrofitClient
            .getClient(fileManager.baseUrl, okHttp)
            .create(ApiConfig::class.java)
        // Nullable because a null Call from sendPin is kept here rather than returned early as in
        // isPinCorrect.
        val response: Response<MethodResponse>?
        try {
            response = getResponse.sendPin(body)?.execute()
        }
        catch (ex: Exception){
            return Resource.Error(Exception(ex.message))
        }
        if (response?.isSuccessful == true) {
            val isPassOk = response.body()?.params?.param?.first()?.value?.string?.contains("Success") == true
            return if (isPassOk) {
                Resource.Success(isPassOk)
            } else {
                Resource.Error(Exception(response.body()?.params?.param?.first()?.value?.string))
            }
        }
        else {
            // The non-successful response is handed to RemoteServiceHttpError, and that result is
            // wrapped in the returned Exception.
            val errorMsg = RemoteServiceHttpError(response as Response<MethodResponse>)
            return Resource.Error( Exception(errorMsg))

        }
    }
}
