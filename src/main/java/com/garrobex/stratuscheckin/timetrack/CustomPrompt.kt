/*
 * Mutable value holder for one custom prompt, with equality and copy generated over all seven
 * fields.
 */
package com.garrobex.stratuscheckin.timetrack

data class CustomPrompt(
    var name: String,
    var id: String,
    var placement: String? = null,
    var user_input: String? = null,
    var text_prompt: String,
    var values: String? = null,
    var result: String? = null
)
