package com.garrobex.stratuscheckin.data.customprompt.repository

import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.timetrack.CustomPrompt

/**
 *
 * Implementation for CustomPromptRepository.
 *
 * This is the implementation class for CustomPromptRepository.
 *
 * @property dataSource the local datasource to read data from local data source
 *
 */
class CustomPromptRepositoryImpl(
    private val dataSource: LocalDBDataSource
) : CustomPromptRepository {

    /**
     * Each call goes straight to the local data source. Results, including empty lists or unknown
     * IDs, come back exactly as that source returns them.
     */
    override suspend fun getCustomPromptID(classID: String): String? {
        return dataSource.getCustomPromptID(classID)
    }

    override suspend fun customPromptList(): List<CustomPrompt>? {
        return dataSource.customPromptList()
    }

    override suspend fun getCustomPrompt(customPromptID: String): CustomPrompt? {
        return dataSource.getCustomPrompt(customPromptID)
    }
}
