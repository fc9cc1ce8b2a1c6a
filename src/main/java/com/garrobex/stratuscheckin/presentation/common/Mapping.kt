package com.garrobex.stratuscheckin.presentation.common

import com.garrobex.stratuscheckin.presentation.events.EventItemState
import com.garrobex.stratuscheckin.presentation.events.EventLockType
import com.garrobex.stratuscheckin.presentation.events.EventType
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent

/**
 * Converts a AttendeeEvent object to an EventItemState object.
 */
fun AttendeeEvent.attendeeEventToEventItem(attendeeEvent: AttendeeEvent): EventItemState {
    // className and classID must be non-null, or the !! calls throw NullPointerException.
    // requirePin is always false; locking comes from pinRequired.
    return EventItemState(
        eventName = attendeeEvent.className!!,
        eventId = attendeeEvent.classID!!,
        requirePin = false,
        requireCheckOut = attendeeEvent.require_Check_Out == "1",
        pinRequired = getEventLockType(attendeeEvent.reqPin),
        eventPin = attendeeEvent.pin,
        startTime = attendeeEvent.startTime,
        endTime = attendeeEvent.endTime,
        limit = attendeeEvent.limit,
        eventType = getEventType(attendeeEvent.className!!, attendeeEvent.type)
    )
}

/**
 * "1" gives LOCKED and "2" gives ALWAYS_LOCKED; null or any other value gives NOT_LOCKED.
 */
private fun getEventLockType(lock: String?): EventLockType {
    return when (lock) {
        "1" -> EventLockType.LOCKED
        "2" -> EventLockType.ALWAYS_LOCKED
        else -> EventLockType.NOT_LOCKED
    }
}

private fun getEventType(eventName: String, type: String?): EventType {
    // A name containing "Emergency" (case-sensitive) overrides type. Null or unknown types fall
    // back to Class.
    if (eventName.contains("Emergency")) {
        return EventType.Emergency
    }
    return when (type) {
        "Session" -> EventType.Session
        "Class" -> EventType.Class
        else -> EventType.Class
    }
}
