/*
 * Uploads one file as a POST and delivers the response, decoded as a UTF-8 string, to the
 * listener. Extra HTTP headers live in a companion map shared by every instance; putHttpHeader
 * fills it and clearHeaders resets it. putHttpHeader must be called before a request is sent,
 * because getHeaders and getParams dereference that map with !!. The content type comes from a
 * MultipartEntityBuilder holding the file part, while getBody writes the file through FileBody
 * into memory. The timeout is 10 seconds with no retries.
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
import kotlin.text.Charsets
import org.apache.http.entity.mime.MultipartEntityBuilder

class CustomBodyMultipartRequest<T> (url: String, private val mListener: Response.Listener<T>, errorListener: Response.ErrorListener, private val mImageFile: File) :
    Request<T>(Method.POST, url, errorListener) {

    companion object {
        private var m_headers: MutableMap<String, String>? = null
        private const val FILE_PART_NAME = "file"
        /**
         * Only replaces a map that already exists, so a map that was never created stays null.
         */
        fun clearHeaders() {
            if (null != m_headers)
                m_headers = hashMapOf()
        }

        fun putHttpHeader(strHeader: String, strValue: String) {
            if (null == m_headers)
                m_headers = hashMapOf()
            m_headers!![strHeader] = strValue
        }
    }

    private val mBuilder: MultipartEntityBuilder = MultipartEntityBuilder.create()

    override fun getHeaders(): MutableMap<String, String> {
        var headers = super.getHeaders()
        // Volley's default header map is an immutable empty map, so it is replaced by a mutable
        // one before any entries are added.
        if (headers == null || headers == emptyMap<String, String>()) {
            headers = HashMap()
        }
        headers["Accept"] = "text/xml"
        headers["Content-Type"] = "text/xml"
        // Added last, so a shared header named Accept or Content-Type overrides the fixed values
        // set above.
        headers.putAll(m_headers!!);

        return headers
    }

    public override fun getParams(): HashMap<String, String> {
        val params: HashMap<String, String> = HashMap()
        params.putAll(m_headers!! as Map<out String, String>)
        return params
    }

    init {
        retryPolicy = retryPolicy

        buildMultipartEntity()
    }

    private fun buildMultipartEntity() {
        mBuilder.addBinaryBody(
            FILE_PART_NAME, mImageFile
        )
    }

    override fun getBodyContentType(): String = mBuilder.build().contentType.value

    @Throws(AuthFailureError::class)
    override fun getBody(): ByteArray {
        val bos = ByteArrayOutputStream()
        val file: FileBody = FileBody(mImageFile)
        try {
            file.writeTo(bos)
        } catch (e: IOException) {
            // The IOException is logged and reported to Volley as an error.
            VolleyLog.e("IOException writing to ByteArrayOutputStream bos, building the multipart request.")
            throw AuthFailureError("Unable to build the multipart request body.")
        }

        return bos.toByteArray();
    }

    /**
     * The decoded String is cast to Response<T>, so the listener must expect a String.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        val jsonString = String(response.data, Charsets.UTF_8)
        return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response))
            as Response<T>;
    }

    override fun deliverResponse(response: T) {
        mListener.onResponse(response)
    }

    override fun getRetryPolicy(): RetryPolicy {
        return DefaultRetryPolicy(10000, 0, 1f)
    }
}
