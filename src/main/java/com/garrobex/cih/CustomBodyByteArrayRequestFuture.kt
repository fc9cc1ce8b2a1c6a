/*
 * Sends a POST whose body is an XML string and hands the raw response bytes to a RequestFuture, so
 * a caller can block on future.get() for the result. The future serves as both the success and the
 * error listener of MyByteRequest. While the response is parsed, its headers are stored in
 * responseHeaders, which a caller can read once the future has returned. Caching is switched off,
 * and the timeout is 30 seconds with no retries.
 */
package com.garrobex.cih

import android.text.TextUtils
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.RequestFuture
import com.garrobex.stratuscheckin.StratusApp
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

//
// Custom ByteArray Request Future in Volley:
//
class CustomBodyByteArrayRequestFuture (
    mUrl: String,
    private val m_requestBody: String?,
    private val mParams: HashMap<String, String>?,
    future: RequestFuture<ByteArray>
) : MyByteRequest(Method.POST, mUrl, future as Response.Listener<ByteArray>, future) {

    /**
     * Set on Volley's network thread in parseNetworkResponse, and stays null until a response
     * arrives.
     */
    var responseHeaders: Map<String, String>? = null
        get() = field

    init {
        setShouldCache(false)
        retryPolicy = retryPolicy
    }

    protected override fun getParams(): Map<String, String>? {
        return mParams
    }

    protected override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> {
        responseHeaders = response.headers
        return Response.success(
            response.data,
            HttpHeaderParser.parseCacheHeaders(response)
        )
    }

    override fun getBody(): ByteArray? {
        var body: ByteArray? = null
        // A null or empty request body gives a null body, so the POST goes out without one;
        // otherwise the text is encoded with getParamsEncoding.
        if (!TextUtils.isEmpty(m_requestBody)) {
            StratusApp.gLogger.putt("send XML request to CIH:\n%s\n", m_requestBody)
            try {
                body = m_requestBody!!.toByteArray(Charset.forName(getParamsEncoding()))
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException("Encoding not supported: " + getParamsEncoding(), e)
            }
        }
        return body
    }

    override fun getHeaders(): Map<String, String> {
        val headers = super.getHeaders()
        return if (headers == null || headers == emptyMap<String, String>()) HashMap() else headers
    }

    override fun getRetryPolicy(): RetryPolicy {
        return DefaultRetryPolicy(30000, 0, 1f)
    }

    override fun getBodyContentType(): String {
        return "application/xml"
    }

}
