/*
 * Sends an XML string as a POST body with Accept set to application/xml. The response text or
 * error goes into a RequestFuture that acts as both listeners, so a caller can block on
 * future.get(). The timeout is 10 seconds with no retries.
 */
package com.garrobex.cih

import android.text.TextUtils
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.StringRequest
import com.garrobex.stratuscheckin.StratusApp
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

//
// Custom String Request Future in Volley:
//
class CustomBodyStringRequestFuture (
    url: String,
    private val m_requestBody: String,
    future: RequestFuture<String>
) : StringRequest(Method.POST, url, future, future) {

    override fun getHeaders(): Map<String, String> {
        var headers = super.getHeaders()
        // Volley's default headers are an immutable empty map, so a mutable one is made before
        // Accept is added.
        if (headers == null || headers == emptyMap<String, String>()) {
            headers = HashMap()
        }
        headers["Accept"] = "application/xml"
        return headers
    }

    override fun getBody(): ByteArray? {
        var body: ByteArray? = null
        // Nothing is encoded or logged for an empty string, which leaves the POST without a body.
        if (!TextUtils.isEmpty(m_requestBody)) {
            StratusApp.gLogger.putt("send XML request to CIH:\n%s\n", m_requestBody)
            try {
                body = m_requestBody.toByteArray(Charset.forName(getParamsEncoding()))
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException("Encoding not supported: " + getParamsEncoding(), e)
            }
        }
        return body
    }

    override fun getRetryPolicy(): RetryPolicy {
        return DefaultRetryPolicy(10000, 0, 1f)
    }

    override fun getBodyContentType(): String {
        return "application/xml"
    }

    init {
        retryPolicy = retryPolicy
    }
}
