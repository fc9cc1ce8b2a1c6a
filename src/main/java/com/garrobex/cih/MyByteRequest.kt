/*
 * Volley request that returns the response body as raw bytes, with cache headers parsed from the
 * response. The success listener is guarded by a lock: cancel clears it and deliverResponse reads
 * it, so a response that arrives after cancellation is dropped rather than delivered. The short
 * constructor issues a GET.
 */
package com.garrobex.cih

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.io.UnsupportedEncodingException

open class MyByteRequest: Request<ByteArray> {

    private var mListener: Response.Listener<ByteArray>? = null
    private val mLock = Any()

    constructor(
        method: Int,
        url: String,
        listener: Response.Listener<ByteArray>?,
        errorListener: Response.ErrorListener?
    ) : super(method, url, errorListener) {
        mListener = listener
    }

    constructor(
        url: String,
        listener: Response.Listener<ByteArray>,
        errorListener: Response.ErrorListener?
    ) : this(Method.GET, url, listener, errorListener)

    override fun cancel() {
        super.cancel()
        synchronized(mLock) { mListener = null }
    }

    override fun deliverResponse(response: ByteArray) {
        var listener: Response.Listener<ByteArray>?
        synchronized(mLock) { listener = mListener }
        // The listener is called outside the lock, so a slow listener cannot hold up cancel.
        if (listener != null) listener!!.onResponse(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> {
        var resp: ByteArray
        resp = try {
            response.data
        } catch (e: UnsupportedEncodingException) {
            response.data
        }
        val cacheEntry = HttpHeaderParser.parseCacheHeaders(response)
        return Response.success(resp, cacheEntry)
    }

}
