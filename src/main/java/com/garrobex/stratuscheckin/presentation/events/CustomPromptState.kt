/*
 * Pairs a show flag with an optional CustomPrompt and EventItemState, each defaulting to false or
 * null.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.timetrack.CustomPrompt

data class CustomPromptState(
    val isShowCustomPrompt: Boolean = false,
    val customPrompt: CustomPrompt? = null,
    val eventItem: EventItemState? = null
)
