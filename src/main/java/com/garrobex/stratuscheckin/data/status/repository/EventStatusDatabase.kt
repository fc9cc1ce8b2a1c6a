/*
 * Defines the Room database that holds one table of EventStatus rows at schema version 1, without
 * exporting the schema. EventStatusDao is the only access to it.
 */
package com.garrobex.stratuscheckin.data.status.repository

import androidx.room.Database
import androidx.room.RoomDatabase

import com.garrobex.stratuscheckin.data.status.repository.dao.EventStatusDao
import com.garrobex.stratuscheckin.data.status.repository.model.EventStatus

@Database(entities = [EventStatus::class], version = 1, exportSchema = false)
abstract class EventStatusDatabase : RoomDatabase() {

    /**
     * Room generates the implementation of this accessor.
     */
    abstract fun eventStatusDao(): EventStatusDao
}
