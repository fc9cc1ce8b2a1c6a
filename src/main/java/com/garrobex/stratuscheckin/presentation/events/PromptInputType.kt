/*
 * Lists the kinds of input a prompt can ask for, each tied to its display label in type.
 */
package com.garrobex.stratuscheckin.presentation.events

enum class PromptInputType(val type: String) {
    PICK_LIST("Pick-List"),
    ROSTER_LOCKUP("Roster Look Up (After Scan only)"),
    ADDITIONAL_SCAN("Additional Scan (Equipment)"),
    ADDITIONAL_SCAN_NO_DB_LOOKUP("Additional Scan (no DB look up)"),
    NUMERIC_INPUT("Numeric Input"),
    TEXT_INPUT("Text Input"),
    YES_NO("Yes/No")
}
