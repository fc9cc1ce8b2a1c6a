/*
 * Sends one attendee check-in event to the server and turns the reply into a Resource of
 * CheckinStatusDto. PersistDataRequestBody builds the request text, which is posted as text/plain
 * through an ApiConfig client created for fileManager.baseUrl and executed synchronously. Thrown
 * exceptions and non-2xx replies become Resource.Error. For a 2xx reply, the first parameter
 * string is classified as error text, a plain status, or JSON.
 */
package com.garrobex.stratuscheckin.data.checkin

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.checkin.model.CheckinStatusDto
import com.garrobex.stratuscheckin.di.RetrofitClient
import com.garrobex.stratuscheckin.network.model.MethodResponse
import com.garrobex.stratuscheckin.network.request_body.PersistDataRequestBody
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.utils.FileManager
import com.norvalio.siosdmserver.network.ApiConfig
import com.squareup.moshi.JsonAdapter
import java.io.IOException
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import retrofit2.Response

class CihChecinDataSource @Inject constructor(
    private val okHttp: OkHttpClient,
    private val fileManager: FileManager,
    private val jsonAdapter: JsonAdapter<CheckinStatusDto>
){

    suspend fun doCihCheckin(
        attendee: Attendee,
        deviceId: String,
        attendeeEvent: AttendeeEvent
    ): Resource<CheckinStatusDto> {
        val requestBody = PersistDataRequestBody.getPersistentDataUploadRequest(
            attendee = attendee, deviceID = deviceId , attendeeEvent = attendeeEvent)
        val rBody =
            requestBody.toRequestBody("text/plain".toMediaTypeOrNull())
        // baseUrl is read on each call, so a changed server address applies to the next check-in.
        val getResponse = RetrofitClient.getClient(fileManager.baseUrl, okHttp).create(ApiConfig::class.java)

        val response: Response<MethodResponse> = try {
            // execute() blocks the calling thread, and this function does not switch dispatcher,
            // so the caller's coroutine context decides where it blocks.
            getResponse.uploadPersistData(rBody).execute()
        } catch (throwable: Throwable) {
            if (throwable is IOException) {
                return Resource.Error(
                    Exception(
                       "Network error"
                    )
                )
            } else if (throwable is HttpException) {
                // The status code goes into the message, so a 500 gives a message starting
                // "HttpException 500,".
                val code = throwable.code()
                return Resource.Error(
                    Exception("HttpException $code, ${throwable.message}")
                )
            } else {
                return Resource.Error(
                    Exception(
                        "Request error"

                    )
                )
            }
        }
        return if (response.isSuccessful)  {
            try {
                // If the param collection is empty, first() throws and the catch below returns
                // that exception as an Error.
                val res = response.body()?.params?.param?.first()?.value?.string
                // Any reply text containing "Error" anywhere becomes the Error's message as it is.
                if (res?.contains( "Error") == true) {
                    return Resource.Error(Exception(res))
                }
                // These two exact strings arrive as plain text, not JSON, so they are wrapped
                // without parsing.
                if (res == "Checked-in" || res == "Checked-out") {
                    return Resource.Success(CheckinStatusDto(status = res))
                }
                // Anything else is parsed as a JSON object with a status field; malformed JSON
                // throws and ends up in the catch.
                val checkinStatus: CheckinStatusDto? = jsonAdapter.fromJson(res)
                return if (checkinStatus != null) {
                    Resource.Success(checkinStatus)
                } else {
                    Resource.Error(Throwable("Unable to get Checkin status"))
                }
            } catch (e: Exception) {
                return Resource.Error(e)
            }
        } else {
            Resource.Error(
                Exception(
                    "Error"
                )
            )
        }
    }
}
