/*
 * A Volley POST request that sends a String body and hands the raw response bytes, unparsed, to
 * the listener. The response headers are kept in responseHeaders for the caller to read after
 * delivery. Caching is off, and a single 10-second attempt is made.
 */
package com.garrobex.cih

import android.text.TextUtils

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.HttpHeaderParser
import com.garrobex.stratuscheckin.StratusApp

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.HashMap

// Posts an XML request body to CIH and returns the raw response bytes
class CustomBodyByteArrayRequest(mUrl: String,
                                 requestBody: String?,
                                 private val m_Listener: Response.Listener<ByteArray>,
                                 errorListener: Response.ErrorListener,
                                 private val mParams: HashMap<String, String>?)
    :Request<ByteArray>(Request.Method.POST, mUrl, errorListener) {

    var responseHeaders: Map<String, String>? = null

    private var m_requestBody : String? = requestBody

    init{
        // Replies are never served from Volley's cache, so each call reaches the server.
        setShouldCache(false)
        setRetryPolicy(getRetryPolicy())
    }

    @Throws(AuthFailureError::class)
    override fun getParams(): MutableMap<String, String>? {
        // May be null; the map is returned as given, not copied.
        return mParams
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> {
        responseHeaders = response.headers
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response))
    }

    override fun deliverResponse(response: ByteArray) {
        m_Listener.onResponse(response)
    }

    /**
     * A null or empty body yields null, so the POST is sent with no body. Otherwise the text is
     * encoded with Volley's params encoding, which is UTF-8 unless overridden.
     */
    override fun getBody(): ByteArray? {
        return if(!TextUtils.isEmpty(m_requestBody)) {
            StratusApp.gLogger.putt("send XML request to CIH:\n%s\n", m_requestBody)
            try {
                m_requestBody!!.toByteArray(Charset.forName(paramsEncoding))
            } catch (uee: UnsupportedEncodingException) {
                throw RuntimeException("Encoding not supported: $paramsEncoding", uee)
            }
        } else {
            null
        }
    }

    override fun getRetryPolicy(): RetryPolicy {
        // A 10000 ms timeout, zero retries and a backoff multiplier of 1.
        return DefaultRetryPolicy(10000, 0, 1f)
    }

    override fun getBodyContentType(): String {
        return "application/xml";
    }

}
