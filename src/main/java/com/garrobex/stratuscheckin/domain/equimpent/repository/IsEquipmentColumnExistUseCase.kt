/*
 * Injectable callable that forwards database, table and column names to the repository's
 * column-existence check and returns its Boolean unchanged.
 */
package com.garrobex.stratuscheckin.domain.equimpent.repository

import javax.inject.Inject

class IsEquipmentColumnExistUseCase @Inject constructor(
    val equipmentRepository: EquipmentRepository
) {
    suspend operator fun invoke(dbName: String, tableName: String, column: String): Boolean
        = equipmentRepository.getEquipmentColumnExist(dbName,tableName,column)
}
