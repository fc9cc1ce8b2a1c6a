/*
 * Declares suspending lookups for custom prompts: the full list, one prompt by ID, and a class's
 * prompt ID.
 */
package com.garrobex.stratuscheckin.domain.cutomprompt.repository

import com.garrobex.stratuscheckin.timetrack.CustomPrompt

interface CustomPromptRepository {
    suspend fun customPromptList() : List<CustomPrompt>?

    suspend fun getCustomPrompt(customPromptID: String) : CustomPrompt?

    suspend fun getCustomPromptID(classID: String) : String?
}
