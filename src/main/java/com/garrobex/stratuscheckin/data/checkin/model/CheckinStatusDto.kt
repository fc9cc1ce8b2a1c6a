/*
 * Holds one check-in status string, read and written by a Moshi-generated adapter under the JSON
 * key "status".
 */
package com.garrobex.stratuscheckin.data.checkin.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckinStatusDto(
    @Json(name = "status") val status: String
)
