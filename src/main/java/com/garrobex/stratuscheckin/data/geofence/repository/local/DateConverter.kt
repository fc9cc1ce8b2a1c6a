/*
 * Lets Room store Date columns as epoch-millisecond Longs and read them back, passing null through
 * unchanged.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.local

import androidx.room.TypeConverter
import java.util.Date

/** Room converters */
class DateConverter {
    @TypeConverter fun fromTimestamp(value: Long?) = value?.let { Date(it) }
    @TypeConverter fun dateToTimestamp(date: Date?) = date?.time
}
