/*
 * Adapts LocalDBDataSource to the EquipmentRepository contract by passing every call, with its
 * arguments unchanged, to the data source and returning its result as is.
 */
package com.garrobex.stratuscheckin.data.eqipment.repository

import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository

class EquipmentRepositoryImpl(
    private val dataSource: LocalDBDataSource,
) : EquipmentRepository{
    override suspend fun getStatusFromEquipmentStatusDB(itemID: String): String? {
        return dataSource.getStatusFromEquipmentStatusDB(itemID)
    }

    /**
     * The caller chooses the table, lookup column, value column and scanned ID, and a null result
     * comes back exactly as the data source reports it.
     */
    override suspend fun getAttributesFromEquipmentDB(
        dbName: String,
        tableName: String,
        scanColumn: String,
        valueColumn: String,
        scanID: String
    ): LinkedHashMap<String, String>? {
        return dataSource.getAttributesFromEquipmentDB(dbName, tableName, scanColumn, valueColumn, scanID)
    }

    /**
     * Nothing is cached here, so each call goes back to the data source.
     */
    override suspend fun getEquipmentColumnExist(dbName: String, tableName: String, column: String): Boolean {
        return dataSource.getEquipmentColumnExist(dbName,tableName,column)
    }

    override suspend fun getValueFromEquipmentDB(
        dbName: String,
        tableName: String,
        scanColumn: String,
        valueColumn: String,
        scanID: String
    ): String? {
        return dataSource.getValueFromEquipmentDB(dbName,tableName,scanColumn,valueColumn,scanID)
    }
}
