/*
 * Injectable callable over the repository's single-value lookup: invoke forwards its five
 * arguments unchanged and returns the repository's string or null directly.
 */
package com.garrobex.stratuscheckin.domain.equimpent.repository

import javax.inject.Inject

class GetValueFromEquipmentDBUseCase @Inject constructor(
    val equipmentRepository: EquipmentRepository
) {
    suspend operator fun invoke(dbName: String, tableName: String, scanColumn: String, valueColumn: String, scanID: String): String?
        = equipmentRepository.getValueFromEquipmentDB(dbName,tableName,scanColumn,valueColumn,scanID)
}
