/*
 * Room queries for recorded location updates: observe them oldest first, add one, or clear all.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface LocationEventDao {

    @Query(value = "SELECT * FROM location_table ORDER BY date ASC")
    fun getAllLocationEvents(): Flow<List<LocationEvent>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(locationEvent: LocationEvent)

    @Query("DELETE FROM location_table") suspend fun deleteAll()
}
