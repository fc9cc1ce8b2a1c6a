/*
 * Shows a 24-hour time picker that starts at the current time and reports the chosen time as
 * zero-padded HH:MM text. The listener lives in a companion field that newInstance sets, not in
 * the fragment's arguments, so every instance shares it. It is cleared when the view is destroyed,
 * unless the activity is changing configuration.
 */
package com.garrobex.stratuscheckin.main

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.garrobex.utils.CustomTimePickerDialog
import java.util.Calendar

class TimePickerFragment : DialogFragment() {

    interface TimeResultListener {
        fun onTimeResult(hh_mm: String)
    }

    companion object {
        val TAG = "DatePickerFragment"

        /**
         * One slot for the whole process: a later newInstance call replaces any earlier listener.
         */
        internal var dateListener: TimeResultListener? = null

        fun newInstance(listener: TimeResultListener): TimePickerFragment
        {
            val newTimePicker = TimePickerFragment()
            dateListener = listener
            return newTimePicker
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Use the current time as the default time in the picker
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)


        // activity!! throws if the fragment is not attached when the dialog is built.
        val customTimePickerDialog = CustomTimePickerDialog(activity!!, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minuteOfHour ->
            var strHOD = hourOfDay.toString()
            var strMOH = minuteOfHour.toString()

            // Pads single digits, so 9 hours and 5 minutes are reported as 09:05.
            if(hourOfDay < 10)
                strHOD = "0$hourOfDay"

            if(minuteOfHour < 10)
                strMOH = "0$minuteOfHour"

            if(dateListener != null) {
                dateListener!!.onTimeResult(strHOD + ":" + strMOH)
            }

        }, hour, minute, true)

        // Create a new instance of CustomTimePickerDialog and return it
        return customTimePickerDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()


        // Keeping the listener during a configuration change lets the recreated dialog report to
        // the same listener.
        if(dateListener != null && activity?.isChangingConfigurations != true){

            dateListener = null
        }
    }

}
