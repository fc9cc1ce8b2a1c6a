package com.garrobex.stratuscheckin.data.geofence.repository.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceData
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithGeofenceEvent
import kotlinx.coroutines.flow.Flow

/** Data access object to query the geofences database */
@Dao
interface GeofencesDao {

    // Geofences

    /** Insert a list of geofence data in the database, or update them if a conflict happens */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveGeofenceData(list: List<GeofenceData>)

    /** Get geofences by eventID */
    @Query("SELECT * FROM geofence_table WHERE eventID = :eventID")
    suspend fun getGeofenceByEventId(eventID: String): GeofenceDTO?

    /** Deletes all the geofences in the database */
    @Query("DELETE FROM geofence_table") suspend fun deleteAllGeofences()

    /** Deletes the coordinates whose geofence is no longer stored */
    @Query("DELETE FROM GeofenceData WHERE geofenceIDFromCIH NOT IN (SELECT geofenceIDFromCIH FROM geofence_table)")
    suspend fun deleteOrphanGeofenceData()

    /** Deletes all the geofence history in the database */
    @Query("DELETE FROM geofence_history") suspend fun deleteAllGeofenceHistory()

    /** Get geofences */
    @Query("SELECT * from geofence_table") fun getGeofence(): Flow<List<GeofenceDTO>>

    /**
     * Looks up by the id column, with the internal ID passed as a String, and yields null when no
     * row matches. Unlike the Flow queries in this DAO, this is a one-shot suspend read that does
     * not emit again on later changes.
     */
    @Query("SELECT * FROM geofence_table WHERE id = :geofenceInternalID")
    suspend fun getGeofenceByGeofenceInternalID(geofenceInternalID: String): GeofenceDTO?

    // Geofence with data
    /** Get geofences by eventID */
    @Transaction
    @Query("SELECT * FROM geofence_table WHERE eventID = :eventID")
    suspend fun getGeofenceWithDataByEventId(eventID: String): GeofenceWithData?

    @Transaction
    @Query("SELECT * FROM geofence_table WHERE id = :geofenceInternalID")
    suspend fun getGeofenceWithDataByGeofenceInternalID(
        geofenceInternalID: String
    ): GeofenceWithData?

    /** Get geofences */
    @Transaction
    @Query("SELECT * FROM geofence_table")
    fun getGeofenceWithData(): Flow<List<GeofenceWithData>>

    // Geofence History

    /** Insert a geofence event in the database, or update it if a conflict happens */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveGeofenceHistory(geofenceHistory: GeofenceEvent)

    /** Insert a geofence in the database, or update them if a conflict happens */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveGeofence(reminder: GeofenceDTO)

    // Geofence History With data
    @Transaction
    @Query("SELECT * from geofence_table")
    fun getGeofenceWithHistoryLists(): Flow<List<GeofenceWithGeofenceEvent>>

    // Geofence History by eventID
    @Transaction
    @Query("SELECT * from geofence_table where eventID = :eventId")
    fun getGeofenceWithHistoryListsByEventID(eventId: String): Flow<GeofenceWithGeofenceEvent>

    // Geofence History Particular
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveGeofenceWithHistory(geofenceHistory: GeofenceEvent)

    // Geofence Delete Particular EventId
    @Query("DELETE FROM geofence_table where eventID = :eventID")
    suspend fun deleteGeofence(eventID: String)
}
