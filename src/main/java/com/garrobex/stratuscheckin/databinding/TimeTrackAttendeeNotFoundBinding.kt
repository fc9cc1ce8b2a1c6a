package com.garrobex.stratuscheckin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.garrobex.stratuscheckin.R

/**
 * Binding for layout/time_track_attendee_not_found, written by hand in place of the one the data binding compiler
 * would generate (it runs only inside the Gradle plugin). DataBindingUtil finds it through
 * DataBinderMapperImpl.
 */
class TimeTrackAttendeeNotFoundBinding(root: View) : PlainViewDataBinding(root) {
    val msg: TextView = root.findViewById<TextView>(R.id.msg)!!
    val btnSubmit: Button = root.findViewById<Button>(R.id.btnSubmit)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): TimeTrackAttendeeNotFoundBinding =
            DataBindingUtil.inflate(inflater, R.layout.time_track_attendee_not_found, root, attachToRoot)

        @JvmStatic
        fun bind(view: View): TimeTrackAttendeeNotFoundBinding = TimeTrackAttendeeNotFoundBinding(view)
    }
}
