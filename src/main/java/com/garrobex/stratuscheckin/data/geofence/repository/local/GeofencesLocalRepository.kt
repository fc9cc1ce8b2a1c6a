/*
 * Wraps a GeofencesDao as the local geofence store, returning single lookups as Resource values
 * and lists as Flows. Single-item reads run on ioDispatcher, and both a null row and any exception
 * thrown by the DAO call come back as Resource.Error instead of propagating. Each geofence delete
 * is followed by deleteOrphanGeofenceData in the same dispatcher block. Flow-returning methods
 * hand back the DAO's flow directly without switching dispatcher.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.local

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceData
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithData
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceWithGeofenceEvent
import com.garrobex.stratuscheckin.domain.geofence.repository.LocalGeofenceRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

@Suppress("UnnecessaryVariable")
class GeofencesLocalRepository(
    private val geofenceDao: GeofencesDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : LocalGeofenceRepository {
    /**
     * Returns the DAO flow as is, without withContext, so the suspend modifier does no work here
     * and the collector decides the collection context.
     */
    override suspend fun getGeofences(): Flow<List<GeofenceDTO>> {
        return geofenceDao.getGeofence()
    }



    override suspend fun saveGeofence(geofence: GeofenceDTO) {
        withContext(ioDispatcher){geofenceDao.saveGeofence(geofence)}
    }

    /**
     * Example: an unknown ID makes the DAO return null, so the result is Resource.Error carrying
     * "Geofence not found!" rather than a null Success.
     */
    override suspend fun getGeofence(geofenceInternalID: String): Resource<GeofenceDTO> = withContext(ioDispatcher) {
        try {
           val geofence = geofenceDao.getGeofenceByGeofenceInternalID(geofenceInternalID)
            return@withContext if (geofence != null){
                Resource.Success(geofence)

            }else{
                Resource.Error(Exception("Geofence not found!"))
            }

        }catch (e: Exception){
            // Catches any Exception from the DAO, so callers only need to handle Success and
            // Error.
            Resource.Error(e)
        }
    }

    override suspend fun getGeofenceByEventID(eventID: String): Resource<GeofenceDTO> = withContext(ioDispatcher) {
        try {
            val geofence = geofenceDao.getGeofenceByEventId(eventID)
            return@withContext if (geofence != null){
                Resource.Success(geofence)

            }else{
                Resource.Error(Exception("Geofence not found!"))
            }

        }catch (e: Exception){
            Resource.Error(e)
        }
    }

    override suspend fun getGeofenceWithData(geofenceInternalID: String): Resource<GeofenceWithData> = withContext(ioDispatcher) {
        try {
            val geofence = geofenceDao.getGeofenceWithDataByGeofenceInternalID(geofenceInternalID)
            return@withContext if (geofence != null){
                Resource.Success(geofence)

            }else{
                Resource.Error(Exception("GeofenceWithData not found!"))
            }

        }catch (e: Exception){
            Resource.Error(e)
        }
    }

    override suspend fun getGeofenceWithDataByEventID(eventID: String): Resource<GeofenceWithData> = withContext(ioDispatcher) {
        try {
            val geofence = geofenceDao.getGeofenceWithDataByEventId(eventID)
            return@withContext if (geofence != null){
                Resource.Success(geofence)

            }else{
                Resource.Error(Exception("GeofenceWithData not found!"))
            }

        }catch (e: Exception){
            Resource.Error(e)
        }
    }

    /**
     * Calls the same DAO method as getGeofenceWithData, so both return the same result for the
     * same ID.
     */
    override suspend fun getGeofenceWithDataByGeofenceInternalID(geofenceInternalID: String): Resource<GeofenceWithData>  = withContext(ioDispatcher) {
        try {
            val geofence = geofenceDao.getGeofenceWithDataByGeofenceInternalID(geofenceInternalID)
            return@withContext if (geofence != null){
                Resource.Success(geofence)

            }else{
                Resource.Error(Exception("GeofenceWithData not found!"))
            }

        }catch (e: Exception){
            Resource.Error(e)
        }
    }

    override suspend fun deleteGeofence(eventID: String) {
        // The geofence row is removed first so that the following orphan cleanup sees its data as
        // unreferenced; in the reverse order that data would survive until the next cleanup.
        withContext(ioDispatcher){geofenceDao.deleteGeofence(eventID); geofenceDao.deleteOrphanGeofenceData()}
    }

    override suspend fun deleteAllGeofences() {
        // Same two-step order as deleteGeofence, so once every geofence is gone, all data rows no
        // longer linked to a geofence are removed.
        withContext(ioDispatcher){geofenceDao.deleteAllGeofences(); geofenceDao.deleteOrphanGeofenceData()}
    }

    override suspend fun getGeofencesWithData(): Flow<List<GeofenceWithData>> {
       return geofenceDao.getGeofenceWithData()
    }


    /**
     * Unlike the other writes, this has no withContext, so the DAO call runs on the caller's
     * dispatcher.
     */
    override suspend fun saveGeofenceData(geofence: List<GeofenceData>) {
        geofenceDao.saveGeofenceData(geofence)
    }

    override suspend fun getGeofencesWithHistory(): Flow<List<GeofenceWithGeofenceEvent>> = geofenceDao.getGeofenceWithHistoryLists()

    /**
     * Emits a single GeofenceWithGeofenceEvent per value rather than a list, for the geofence
     * matched by eventID.
     */
    override suspend fun getGeofencesWithHistoryForEvent(eventID: String): Flow<GeofenceWithGeofenceEvent> = geofenceDao.getGeofenceWithHistoryListsByEventID(eventID)

    override suspend fun saveGeofenceHistory(geofenceHistory: GeofenceEvent) {
        // Runs on ioDispatcher like the other writes, so callers can invoke it from the main
        // thread.
        withContext(ioDispatcher) {
            geofenceDao.saveGeofenceWithHistory(geofenceHistory)
        }
    }

    override suspend fun deleteAllGeofenceHistory() {
        withContext(ioDispatcher) {
            geofenceDao.deleteAllGeofenceHistory()
        }
    }
}
