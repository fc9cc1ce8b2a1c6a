/*
 * Declares local geofence storage for the use cases above. It has suspend writes for geofences,
 * data and event history, list reads as a Flow, single lookups as a Resource, and deletes.
 */
package com.garrobex.stratuscheckin.domain.geofence.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceData
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithGeofenceEvent
import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofenceEvent
import kotlinx.coroutines.flow.Flow

interface LocalGeofenceRepository {
    
    suspend fun saveGeofence(geofence: GeofenceDTO)

    suspend fun saveGeofenceData(geofence: List<GeofenceData>)

    suspend fun saveGeofenceHistory(geofenceHistory: GeofenceEvent)

    suspend fun getGeofences(): Flow<List<GeofenceDTO>>

    suspend fun getGeofencesWithData(): Flow<List<GeofenceWithData>>

    suspend fun getGeofencesWithHistory(): Flow<List<GeofenceWithGeofenceEvent>>

    suspend fun getGeofence(geofenceInternalID: String): Resource<GeofenceDTO>

    suspend fun getGeofenceByEventID(eventID: String): Resource<GeofenceDTO>

    suspend fun getGeofenceWithData(geofenceInternalID: String): Resource<GeofenceWithData>

    suspend fun getGeofenceWithDataByEventID(eventID: String): Resource<GeofenceWithData>

    /**
     * Same key and result type as getGeofenceWithData;
     * GetLocalGeofenceWithDataByGeofenceInternalIDUseCase calls this one, not that.
     */
    suspend fun getGeofenceWithDataByGeofenceInternalID(geofenceInternalID: String): Resource<GeofenceWithData>

    /**
     * Unlike the other event-ID lookups, this returns a Flow of one GeofenceWithGeofenceEvent, not
     * a Resource or a list.
     */
    suspend fun getGeofencesWithHistoryForEvent(eventID: String): Flow<GeofenceWithGeofenceEvent>

    suspend fun deleteAllGeofences()

    suspend fun deleteAllGeofenceHistory()

    /**
     * Deletes by event ID, not by geofenceInternalID, though single reads accept either key.
     */
    suspend fun deleteGeofence(eventID: String)


}
