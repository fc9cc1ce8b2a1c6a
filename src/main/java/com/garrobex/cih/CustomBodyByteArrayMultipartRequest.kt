/*
 * A Volley request that POSTs a file to a URL and delivers the raw response bytes to a listener.
 * Extra HTTP headers live in a companion-object map shared by every instance, so callers fill it
 * through clearHeaders and putHttpHeader before the request is sent, and both getHeaders and
 * getParams copy it. The multipart builder is filled with the file at construction and is used
 * only to report the body content type, while getBody writes the file's bytes through FileBody.
 */
package com.garrobex.cih

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.VolleyLog
import com.android.volley.toolbox.HttpHeaderParser

import cz.msebera.android.httpclient.entity.mime.content.FileBody

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.HashMap

import org.apache.http.entity.mime.MultipartEntityBuilder

class CustomBodyByteArrayMultipartRequest(url: String,
                                           private val mListener: Response.Listener<ByteArray>,
                                           errorListener: Response.ErrorListener,
                                           private val mImageFile: File)
    :Request<ByteArray>(Request.Method.POST, url, errorListener){

    companion object{
        private const val FILE_PART_NAME = "file"
        /**
         * Created by the first putHttpHeader call. getHeaders and getParams dereference it with
         * !!, so at least one header must be put before either runs.
         */
        private var m_headers: MutableMap<String, String>? = null

        fun clearHeaders(){
            if(m_headers != null) {
                m_headers!!.clear()
            }
        }

        fun putHttpHeader(strHeader: String, strValue: String){
            if(m_headers == null){
                m_headers = HashMap()
            }
            m_headers!!.put(strHeader, strValue)
        }
    }

    var responseHeaders: Map<String, String>? = null
    private val mBuilder: MultipartEntityBuilder = MultipartEntityBuilder.create()

    init{
        // Applies the fixed policy from getRetryPolicy: a 10000 ms timeout, no retries and a
        // backoff multiplier of 1.
        setRetryPolicy(getRetryPolicy())
        buildMultipartEntity()
    }

    override fun deliverResponse(response: ByteArray) {
        mListener.onResponse(response)
    }

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String>{
        var headers  = super.getHeaders()
        // Volley's default headers are an immutable empty map, so an empty result is replaced with
        // a HashMap that accepts puts.
        if (headers == null || headers == emptyMap<String,String>()) {
            headers = HashMap()
        }
        headers.put("Accept", "text/xml")
        headers.put("Content-Type", "text/xml")
        // Added last, so a shared header with the same name as Accept or Content-Type overrides
        // the values set above.
        headers.putAll(m_headers!!)
        return headers
    }

    @Throws(AuthFailureError::class)
    override fun getParams(): HashMap<String, String> {
        return HashMap<String, String>().apply {
            putAll(m_headers!!)
        }
     }

    private fun buildMultipartEntity() {
        // Pass in the file to upload
        mBuilder.addBinaryBody(FILE_PART_NAME, mImageFile)
    }

    override fun getBodyContentType() : String {
      // Sets the respective content type of the multipart request (with the multipart
      // boundary string)
        return mBuilder.build().getContentType().getValue()
    }

    /**
     * The whole file is copied into memory before it is returned as the body.
     */
    override fun getBody(): ByteArray {
        // Creates a ByteArrayOutputStream to write the multipart entity to a byte array
        val bos = ByteArrayOutputStream()

        // Saves the multipart request to bos
        val entity = FileBody(mImageFile)
            // An IOException is passed on so the request fails rather than posting a partial body.
            try {
            entity.writeTo(bos)
        } catch (e: IOException) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream bos, building the multipart request.")
            throw e
        }
        // Returns a byte array to be used as the body of the multipart request
        return bos.toByteArray()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> {
        responseHeaders = response.headers
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response))
    }

    override fun getRetryPolicy(): RetryPolicy {
        return DefaultRetryPolicy(10000, 0, 1f)
    }

}
