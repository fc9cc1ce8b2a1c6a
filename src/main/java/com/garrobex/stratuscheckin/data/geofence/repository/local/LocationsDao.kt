/*
 * Room queries for named locations: observe or list them, fetch one by id, insert, or clear all.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/** Data Access Object(DAO) for the locations database. */
@Dao
interface LocationsDao {
    @Query("SELECT * FROM locations ORDER BY id ASC") fun getAllLocations(): Flow<List<Location>>

    /**
     * Returns the new row id, or -1 when IGNORE drops a conflicting row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) suspend fun insert(location: Location): Long

    /**
     * Not suspend, so callers must run it off the main thread.
     */
    @Query("DELETE FROM locations") fun deleteAll()

    @Query("SELECT * FROM locations WHERE id=:id") suspend fun getLocationById(id: Long): Location?

    @Query("SELECT * FROM locations") suspend fun getLocationList(): List<Location>?
}
