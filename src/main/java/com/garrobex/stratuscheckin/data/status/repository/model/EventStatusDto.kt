/*
 * Moshi's generated adapter reads a server session record, mapping session_id to eventID; a
 * missing lastCheckout stays null.
 */
package com.garrobex.stratuscheckin.data.status.repository.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventStatusDto(
    @Json(name = "session_id")
    val eventID: String,

    @Json(name = "lastCheckin")
    val lastCheckin: String,

    @Json(name = "lastCheckout")
    val lastCheckout: String? = null
)
