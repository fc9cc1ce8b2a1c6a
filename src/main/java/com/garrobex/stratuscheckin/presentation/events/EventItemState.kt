/*
 * Holds the state of one event list item, combining display flags with the event's data, lock
 * type, geofence and prompt.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.timetrack.CustomPrompt

/**
 * Only eventName, eventID and eventLockType lack defaults; isCheckin and isCheckout are nullable,
 * so null stays distinct from false, and geofence is the sole var, so it can be reassigned after
 * construction.
 */
data class EventItemState(
    val isShowPin: Boolean = false,
    val isExpanded: Boolean = false,
    val eventName: String,
    val eventID: String,
    val isShowkeyboard: Boolean = false,
    val isCheckin: Boolean? = null,
    val isCheckout: Boolean? = null,
    val isSupportcheckout: Boolean = false,

    val eventLockType: EventLockType,
    val eventPIN: String?=null,
    val eventStart: String?=null,
    val eventEnd: String?=null,
    val eventLimit: String?=null,
    val eventType: EventType = EventType.Session,
    var geofence: GeofenceWithData? = null,

    val customPrompt: CustomPrompt? = null
)
