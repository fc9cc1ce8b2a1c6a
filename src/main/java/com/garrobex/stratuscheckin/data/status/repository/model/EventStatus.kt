/*
 * Stores one row per event and email pair, recording whether that user has checked in and checked
 * out.
 */
package com.garrobex.stratuscheckin.data.status.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    primaryKeys = ["eventID", "email"]
)
data class EventStatus(
    @ColumnInfo(collate = 8)
    val eventID: String,
    @ColumnInfo(collate = 8)
    var email: String,
    var isCheckin: Boolean,
    var isCheckout: Boolean,
)
