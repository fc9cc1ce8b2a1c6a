/*
 * Maps an AttendeeEvent record into the EventItemState the events screen uses. Raw string codes
 * are turned into enums by two private helpers: one for the PIN lock type and one for the event
 * type. Check-out support is true only when the require-check-out value is exactly "1".
 */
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
    // isShowPin is always false; locking comes from eventLockType.
    return EventItemState(
        eventName = attendeeEvent.className!!,
        eventID = attendeeEvent.classID!!,
        isShowPin = false,
        isSupportcheckout = attendeeEvent.getRequire_Check_Out() == "1",
        eventLockType = getEventLockType(attendeeEvent.reqPin),
        eventPIN = attendeeEvent.pin,
        eventStart = attendeeEvent.startTime,
        eventEnd = attendeeEvent.endTime,
        eventLimit = attendeeEvent.limit,
        eventType = getEventType(attendeeEvent.className!!, attendeeEvent.type)
    )
}

/**
 * Only "1" and "2" lock the event. A null or any other value, such as "0", gives NOT_LOCKED.
 */
private fun getEventLockType(lock: String?): EventLockType {
    return when (lock) {
        "1" -> EventLockType.LOCKED
        "2" -> EventLockType.ALWAYS_LOCKED
        else -> EventLockType.NOT_LOCKED
    }
}

private fun getEventType(eventName: String, type: String?): EventType {
    // The name test comes first and ignores type. "Emergency Drill" with type "Session" becomes
    // Emergency. The match is case-sensitive, so "emergency drill" falls through to the type
    // check.
    if (eventName.contains("Emergency")) {
        return EventType.Emergency
    }
    // A null type or any unknown string also gives Class, so only "Session" yields a Session.
    return when (type) {
        "Session" -> EventType.Session
        "Class" -> EventType.Class
        else -> EventType.Class
    }
}
