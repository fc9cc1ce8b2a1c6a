@file:JvmName("EventStatusDtoKt")

package com.garrobex.stratuscheckin.data.status.repository.model

// A session counts as checked out once the server reports a checkout time.
fun EventStatusDtoToEventStatus(dto: EventStatusDto, email: String): EventStatus = EventStatus(
    eventID = dto.eventID,
    isCheckin = true,
    isCheckout = dto.lastCheckout != null,
    email = email
)
