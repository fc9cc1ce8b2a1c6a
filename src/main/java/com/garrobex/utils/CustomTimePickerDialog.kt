package com.garrobex.utils

import android.app.TimePickerDialog
import android.content.Context

/**
 * The time picker dialog TimePickerFragment shows; it behaves as the platform TimePickerDialog.
 */
class CustomTimePickerDialog(
    context: Context,
    listener: TimePickerDialog.OnTimeSetListener,
    hourOfDay: Int,
    minute: Int,
    is24HourView: Boolean
) : TimePickerDialog(context, listener, hourOfDay, minute, is24HourView)
