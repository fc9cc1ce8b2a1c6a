/*
 * Stores GeofenceType in Room as its ordinal, so reordering the enum changes what existing rows
 * mean.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.dto

import androidx.room.TypeConverter

class GeofenceTypeConverter {
    /**
     * An int outside 0..1 throws an index exception.
     */
    @TypeConverter
    fun toGeofenceType(value: Int) = enumValues<GeofenceType>()[value]

    @TypeConverter
    fun fromGeofenceType(value: GeofenceType) = value.ordinal
}
