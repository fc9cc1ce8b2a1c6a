/*
 * Wraps onDismiss in a new lambda that only forwards the call.
 */
package com.garrobex.stratuscheckin.presentation.settings

fun timePickerDismiss(onDismiss: () -> Unit) = { onDismiss() }
