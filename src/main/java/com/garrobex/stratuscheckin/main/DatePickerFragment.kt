/*
 * Shows the platform date picker, opened at today's date, and reports the picked date to a
 * listener. The listener is kept in the companion object rather than in the arguments, so a
 * fragment recreated after a configuration change still reaches it, while the isStartTime flag
 * travels in the Bundle. newInstance has to be used so that both the listener and the flag are
 * set.
 */
package com.garrobex.stratuscheckin.main

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * Date counterpart of TimePickerFragment: picks a date and hands it to the listener as
 * "yyyy-MM-dd", with the isStartTime flag it was opened with.
 */
class DatePickerFragment : DialogFragment() {

    interface DateResultListener {
        fun onDateResult(yyyy_mm_dd: String, isStartTime: Boolean)
    }

    companion object {
        val TAG = "DatePickerFragment"

        /**
         * Shared by every instance, so only one picker's listener can be registered at a time.
         */
        internal var dateListener: DateResultListener? = null

        fun newInstance(listener: DateResultListener, isStartTime: Boolean): DatePickerFragment {
            val newDatePicker = DatePickerFragment()
            // Replaces any earlier listener; results from an older picker still open would go to
            // this newer one.
            dateListener = listener
            newDatePicker.arguments = Bundle().apply { putBoolean("isStartTime", isStartTime) }
            return newDatePicker
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = Calendar.getInstance()
        val isStartTime = arguments?.getBoolean("isStartTime") ?: false
        // DatePickerDialog gives a zero-based month, so month + 1 is formatted: month 0 and day 7
        // become "01" and "07".
        return DatePickerDialog(requireActivity(), { _, year, month, dayOfMonth ->
            dateListener?.onDateResult(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth), isStartTime)
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // During a configuration change the listener is kept for the recreated dialog; on any
        // other teardown it is cleared so that no stale listener is reached.
        if (activity?.isChangingConfigurations != true) dateListener = null
    }
}
