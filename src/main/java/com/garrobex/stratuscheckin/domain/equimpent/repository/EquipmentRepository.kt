/*
 * Declares the suspend equipment lookups that the equipment use cases forward to unchanged, each
 * addressed by database, table and column names, plus a status lookup keyed by item ID.
 */
package com.garrobex.stratuscheckin.domain.equimpent.repository

import java.util.LinkedHashMap

interface EquipmentRepository {
    suspend fun getValueFromEquipmentDB(dbName: String, tableName: String, scanColumn: String, valueColumn: String, scanID: String): String?
    suspend fun getAttributesFromEquipmentDB(dbName: String, tableName: String, scanColumn: String, valueColumn: String, scanID: String): LinkedHashMap<String, String>?
    suspend fun getEquipmentColumnExist(dbName: String, tableName: String, column: String): Boolean
    suspend fun getStatusFromEquipmentStatusDB(itemID: String): String?
}
