/*
 * Wraps the repository's attribute lookup as an injectable callable: invoke forwards all five
 * arguments in the same order and returns the repository's ordered map, or null, as is.
 */
package com.garrobex.stratuscheckin.domain.equimpent.repository

import java.util.LinkedHashMap
import javax.inject.Inject

class GetAttributesFromEquipmentDBUseCase @Inject constructor(
    val equipmentRepository: EquipmentRepository
) {
    suspend operator fun invoke(dbName: String, tableName: String, scanColumn: String, valueColumn: String, scanID: String): LinkedHashMap<String,String>?
        = equipmentRepository.getAttributesFromEquipmentDB(dbName,tableName,scanColumn,valueColumn,scanID)
}
