/*
 * Declares the Room database for geofences, their coordinate data and event history, registering
 * converters so Date and EventType columns can be stored.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceData

@Database(entities = [GeofenceDTO::class, GeofenceData::class, GeofenceEvent::class], version = 1)
@TypeConverters(DateConverter::class, EventConverter::class)
abstract class GeofencesDatabase : RoomDatabase() {
    /**
     * Room generates this accessor; GeofencesDao serves all three tables.
     */
    abstract fun geofencesDao(): GeofencesDao
}
