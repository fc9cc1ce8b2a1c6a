/*
 * Base class for CIH requests. Subclasses store one of the Volley request slots and implement both
 * parseCihResponse overloads, which turn a text or byte response into a status string. Only the
 * string and byte-array slots have future counterparts, and the futures and multipart slots have
 * protected setters. getErrorMsg turns any Volley failure into a short label that subclasses pass
 * to their listeners.
 */
package com.garrobex.cih

import android.content.SharedPreferences
import com.android.volley.AuthFailureError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError

abstract class CihBasicRequest {

    /**
     * request and streamRequest keep public setters, so code outside the class can replace them;
     * the other slots can only be set from subclasses.
     */
    var request: CustomBodyStringRequest? = null
    var requestFuture: CustomBodyStringRequestFuture? = null
        protected set
    var streamRequest: CustomBodyByteArrayRequest? = null
    var streamRequestFuture: CustomBodyByteArrayRequestFuture? = null
        protected set
    var multipartRequest: CustomBodyMultipartRequest<*>? = null
        protected set
    var multipartByteRequest: CustomBodyByteArrayMultipartRequest? = null
        protected set

    protected var m_Listener: CihResponseListener? = null

    /**
     * Subclasses return the status text pulled from a response body, or null when they do not
     * handle that body type.
     */
    protected abstract fun parseCihResponse(strMessage: String): String?

    protected abstract fun parseCihResponse(baData: ByteArray): String?

    /** save needed data to the preferences  */
    open fun saveSettings(preferences: SharedPreferences?) {}

    companion object {

        fun getErrorMsg(error: VolleyError): String {
            var errorMessage = ""
            // Order matters: in Volley NoConnectionError is a subclass of NetworkError, so it must
            // be tested first or it would be labelled "Network error". Any VolleyError type not
            // listed falls through to "Request error".
            errorMessage = if (error is TimeoutError) {
                "Timeout error"
            } else if (error is NoConnectionError) {
                "No connection error"
            } else if (error is AuthFailureError) {
                "Auth failure error"
            } else if (error is ServerError) {
                "Server error"
            } else if (error is NetworkError) {
                "Network error"
            } else if (error is ParseError) {
                "Parse error"
            } else "Request error"
            return errorMessage
        }
    }
}
