/*
 * Shows one input dialog chosen by the prompt's user_input type and reports the user's answer back
 * through callbacks. Each answer is wrapped into a copy of the prompt with result set and passed
 * to onCustomPromptResult, while cancelling or dismissing calls onCustomPromptClose with no
 * result. parseParam turns the prompt's values into the pick-list entries or the Yes/No labels.
 */
package com.garrobex.stratuscheckin.presentation.custom_prompt.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.garrobex.stratuscheckin.presentation.events.PromptInputType
import com.garrobex.stratuscheckin.timetrack.CustomPrompt

/**
 * Results are copies with result set. The passed prompt is never changed.
 */
@Composable
fun CustomPromptScreen(customPrompt: CustomPrompt,
                       onCustomPromptClose: () -> Unit,
                       onCustomPromptResult: (CustomPrompt) -> Unit,
                       onCustomPromptNotSupported: () -> Unit) {

// Use these to show a specific input dialog type
    when (customPrompt.user_input) {
        PromptInputType.PICK_LIST.type -> { // Pickup list picker
            // Entries come from parseParam; when values is null the picker gets an empty list.
            PickListDialog(
                customPrompt.text_prompt,
                parseParam(customPrompt)?.toList() ?: listOf(),
                onCancel = onCustomPromptClose,
                onDismissRequest = onCustomPromptClose,
                onPickedListItem = { it ->
                    val newPrompt = customPrompt.copy(result = it)
                    onCustomPromptResult(newPrompt)
                })
        }
        // Cancel and dismiss both go to onCustomPromptClose, so the caller cannot tell them apart;
        // only the Yes button yields a result.
        PromptInputType.TEXT_INPUT.type,
        -> { // Text input dialog
            TextInputDialog(
                customPrompt.text_prompt,
                onCancelButton = onCustomPromptClose,
                onYesButton = { it ->
                    val newPrompt = customPrompt.copy(result = it)
                    onCustomPromptResult(newPrompt)
                },
                onDismiss = onCustomPromptClose
            )

        }
        PromptInputType.NUMERIC_INPUT.type,
        -> { // Numeric input dialog
            NumberInputDialog(
                customPrompt.text_prompt,
                onCancelButton = onCustomPromptClose,
                onYesButton = { it ->
                    val newPrompt = customPrompt.copy(result = it)
                    onCustomPromptResult(newPrompt)
                },
                onDismiss = onCustomPromptClose
            )

        }

        // The same wiring as the text dialog, with named arguments in a different order; names
        // bind them, so the order has no effect.
        PromptInputType.ROSTER_LOCKUP.type,
        -> { // Roster lookup
            RosterLookupDialog(
                customPrompt.text_prompt,
                onDismiss = onCustomPromptClose,
                onYesButton = { it ->
                    val newPrompt = customPrompt.copy(result = it)
                    onCustomPromptResult(newPrompt)
                },
                onCancelButton = onCustomPromptClose
            )
        }
        PromptInputType.ADDITIONAL_SCAN.type,
        -> { // Additional Scan
            AdditionalScanDialog(
                title = customPrompt.text_prompt,
                onDismiss = onCustomPromptClose,
                onYesButton = { it ->
                    val newPrompt = customPrompt.copy(result = it)
                    onCustomPromptResult(newPrompt)
                },
                onCancelButton = onCustomPromptClose
            )
        }
        PromptInputType.ADDITIONAL_SCAN_NO_DB_LOOKUP.type,
        -> { // Additional Scan without DB lookup
            AdditionalScanNoDBLookupDialog(
                customPrompt.text_prompt,
                onCancelButton = onCustomPromptClose,
                onYesButton = { it ->
                    val newPrompt = customPrompt.copy(result = it)
                    onCustomPromptResult(newPrompt)
                },
                onDismiss = onCustomPromptClose
            )
        }
        PromptInputType.YES_NO.type,
        -> { // Yes No dialog
            // Parsed once, so the label shown on each button is the same string stored as the
            // result: values "Accept/Decline" gives result "Decline" on No, and a single entry
            // "OK" leaves No falling back to "No".
            val param = parseParam(customPrompt)
            YesNoDialog(
                customPrompt.text_prompt,
                param?.getOrNull(0) ?: "Yes",
                param?.getOrNull(1) ?: "No",
                onDismiss = onCustomPromptClose,
                onYesButton = {
                    val newPrompt = customPrompt.copy(result = param?.getOrNull(0) ?: "Yes")
                    onCustomPromptResult(newPrompt)
                },
                onNoButton = {
                    val newPrompt = customPrompt.copy(result = param?.getOrNull(1) ?: "No")
                    onCustomPromptResult(newPrompt)

                }
            )
        }
        // Any unmatched type shows nothing and calls onCustomPromptNotSupported.
        else -> {
            // Keyed on customPrompt, the effect runs the callback once after composition rather
            // than on every recomposition, and runs again only when an unequal prompt arrives.
            LaunchedEffect(customPrompt) {
                onCustomPromptNotSupported()
            }
        }
    }
}

// Splits the prompt values on "/" and drops trailing empty entries
private fun parseParam(customPrompt: CustomPrompt) : Array<String>? {
    // A null values returns null, which sends callers to their fallbacks (an empty list, or the
    // Yes/No labels).
    customPrompt.values?.let {
        // The regex also swallows spaces around each slash, so "Red / Blue / " splits to ["Red",
        // "Blue", ""] and becomes ["Red", "Blue"]; an empty values string ends as an empty array,
        // so getOrNull falls back to the defaults.
        return it?.split(Regex("\\s*/\\s*"))?.dropLastWhile { s -> s.isEmpty() }?.toTypedArray()
    }
    return null
}
