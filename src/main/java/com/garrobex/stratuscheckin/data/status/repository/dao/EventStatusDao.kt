package com.garrobex.stratuscheckin.data.status.repository.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrobex.stratuscheckin.data.status.repository.model.EventStatus
import kotlinx.coroutines.flow.Flow

@Dao
interface EventStatusDao {

    @Query("select * from EventStatus where EventStatus.eventID = :eventID AND EventStatus.email = :email " +
            "LIMIT 1")
    fun getEventStatus(eventID: String, email: String): EventStatus

    @Query("select * from EventStatus where EventStatus.eventID IN (:eventIDs)")
    fun getEventStatusList(eventIDs: IntArray): List<EventStatus>

    @Query("select * from EventStatus")
    fun getAll(): List<EventStatus>

    /**
     * Emits again whenever the EventStatus table changes.
     */
    @Query("select * from EventStatus")
    fun getAllFlow(): Flow<List<EventStatus>>

    /**
     * Default conflict strategy aborts, so inserting an existing eventID and email pair throws.
     */
    @Insert
    fun insert(status: EventStatus)

    /**
     * A fetched status replaces the stored row of the same eventID and email pair.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(statuses: List<EventStatus>)

    /**
     * Matches the row by primary key, eventID and email.
     */
    @Delete
    fun delete(user: EventStatus)

    @Query("DELETE FROM EventStatus")
    fun deleteAll()
}
