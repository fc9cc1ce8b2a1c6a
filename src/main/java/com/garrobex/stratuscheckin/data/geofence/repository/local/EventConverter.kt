/*
 * Stores EventType as its ordinal Int; an unknown index throws ArrayIndexOutOfBoundsException.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.local

import androidx.room.TypeConverter

class EventConverter {
    @TypeConverter fun toEventType(value: Int) = EventType.values()[value]
    @TypeConverter fun fromEventType(value: EventType) = value.ordinal
}
