/*
 * Declares a Retrofit service whose methods all POST to the same upload_scanlist.php endpoint with
 * XML accept and content-type headers, so nothing in the URL tells one operation from another.
 * Seven methods decode the reply into MethodResponse or GetFileListDto through the converter
 * installed on the Retrofit builder, while the four ResponseBody methods return the bytes
 * unparsed. Each method returns a Call that sends nothing until it is executed or enqueued.
 */
package com.norvalio.siosdmserver.network

import com.garrobex.stratuscheckin.network.model.GetFileListDto
import com.garrobex.stratuscheckin.network.model.MethodResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming

interface ApiConfig {
    @POST("upload_scanlist.php")
    @Headers("Accept: text/xml", "Content-Type: text/xml")
    fun sendCFBToken(@Body body: RequestBody): Call<MethodResponse>

    @POST("upload_scanlist.php")
    @Headers("Accept: text/xml", "Content-Type: text/xml")
    fun uploadPersistData(@Body body: RequestBody): Call<MethodResponse>

    @POST("upload_scanlist.php")
    @Headers("Accept: text/xml", "Content-Type: text/xml")
    fun sendSMS(@Body body: RequestBody?): Call<MethodResponse>

    @POST("upload_scanlist.php")
    @Headers("Accept: text/xml", "Content-Type: text/xml")
    fun sendPin(@Body body: RequestBody?): Call<MethodResponse>

    @POST("upload_scanlist.php")
    @Headers("Accept: text/xml", "Content-Type: text/xml")
    fun sendGetFileList(@Body body: RequestBody?): Call<GetFileListDto?>?

    @POST("upload_scanlist.php")
    @Headers("Accept: text/xml", "Content-Type: text/xml")
    @Streaming()
    fun eventStatus(@Body body: RequestBody?): Call<MethodResponse>


    /**
     * Unlike the other methods, this one fixes the operation name in an Isl-Methodname header and
     * sends credentials and file metadata as per-call headers; filesize is a String, so the caller
     * formats the number.
     */
    @POST("upload_scanlist.php")
    @Headers("Accept: text/xml", "Content-Type: text/xml", "Isl-Methodname: iscanlist.uploadLog")
    fun uploadLogFile(
        @Header("Isl-Login") login: String,
        @Header("Isl-Password") password: String,
        @Header("Isl-Filename") filename: String,
        @Header("Isl-Filesize") filesize: String,
        @Header("Isl-Device") device: String,
        @Header("Isl-Username") username: String,
        @Header("Isl-Application-Name") appName: String,
        @Body body: RequestBody?
    ): Call<ResponseBody?>

    @POST("upload_scanlist.php")
    @Headers("Accept: text/xml", "Content-Type: text/xml")
    fun getSettings(@Body body: RequestBody?): Call<MethodResponse>

    @POST("upload_scanlist.php")
    @Headers("Accept: text/xml", "Content-Type: text/xml")
    fun getImage(@Body body: RequestBody?): Call<ResponseBody?>

    @POST("upload_scanlist.php")
    @Headers("Accept: text/xml", "Content-Type: text/xml")
    @Streaming()
    fun downloadCihFile(@Body body: RequestBody?): Call<ResponseBody?>

    @POST("upload_scanlist.php")
    @Headers("Accept: text/xml", "Content-Type: text/xml")
    @Streaming()
    fun getCihImage(@Body body: RequestBody?): Call<ResponseBody?>
}
