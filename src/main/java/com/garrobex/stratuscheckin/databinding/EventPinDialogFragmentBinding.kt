package com.garrobex.stratuscheckin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import com.garrobex.stratuscheckin.R

/**
 * Binding for layout/event_pin_dialog_fragment, written by hand in place of the one the data binding compiler
 * would generate (it runs only inside the Gradle plugin). DataBindingUtil finds it through
 * DataBinderMapperImpl.
 */
class EventPinDialogFragmentBinding(root: View) : PlainViewDataBinding(root) {
    val edtPin: EditText = root.findViewById<EditText>(R.id.edtPin)!!
    val submit: Button = root.findViewById<Button>(R.id.submit)!!
    val cancel: Button = root.findViewById<Button>(R.id.cancel)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): EventPinDialogFragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.event_pin_dialog_fragment, root, attachToRoot)

        @JvmStatic
        fun bind(view: View): EventPinDialogFragmentBinding = EventPinDialogFragmentBinding(view)
    }
}
