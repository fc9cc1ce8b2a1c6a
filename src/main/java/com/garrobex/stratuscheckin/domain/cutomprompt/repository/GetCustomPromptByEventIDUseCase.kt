/*
 * Finds an event's custom prompt on the IO dispatcher in two steps: the event ID is mapped to a
 * prompt ID, then that ID fetches the prompt.
 */
package com.garrobex.stratuscheckin.domain.cutomprompt.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.timetrack.CustomPrompt
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCustomPromptByEventIDUseCase @Inject constructor(
    private val customPromptRepository: CustomPromptRepository
){

    suspend operator fun invoke(eventID: String): Resource<CustomPrompt?> = withContext(Dispatchers.IO){
        // The event ID is passed as the class ID, and when no prompt ID comes back the call
        // returns Error.
        val customPromptID = customPromptRepository.getCustomPromptID(eventID)
            ?: return@withContext Resource.Error(Exception("Custom Prompt ID not found"))

        // A null prompt here still yields Success holding null.
        val customPrompt =  customPromptRepository.getCustomPrompt(customPromptID)

        Resource.Success(customPrompt)
    }
}
