/*
 * Sends an XML string as a POST body and passes the response text to the given listener, asking
 * the server for application/xml. The timeout is 10 seconds with no retries, set in init from the
 * overridden getRetryPolicy.
 */
package com.garrobex.cih

import android.text.TextUtils
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.StringRequest
import com.garrobex.stratuscheckin.StratusApp
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

//
// Custom String Request in Volley:
//
class CustomBodyStringRequest (
    url: String,
    private val m_requestBody: String,
    responseListener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Method.POST, url, responseListener, errorListener) {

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
        // An empty body string gives a null body; otherwise the logged text is encoded with
        // getParamsEncoding.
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
