/*
 * Gives the PIN entry screen typed references to its card, five single-digit fields, an error
 * line, the email line and the submit and resend actions. Every lookup happens once, in the
 * constructor, and a missing id stops construction with a NullPointerException. The field
 * references stay valid for as long as the binding and its root view live.
 */
package com.garrobex.stratuscheckin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.garrobex.stratuscheckin.R
import com.google.android.material.card.MaterialCardView

/**
 * Binding for layout/pin_fragment, written by hand in place of the one the data binding compiler
 * would generate (it runs only inside the Gradle plugin). DataBindingUtil finds it through
 * DataBinderMapperImpl.
 */
class PinFragmentBinding(root: View) : PlainViewDataBinding(root) {
    val cardView: MaterialCardView = root.findViewById<MaterialCardView>(R.id.cardView)!!
    val codeLayout: LinearLayout = root.findViewById<LinearLayout>(R.id.codeLayout)!!
    /**
     * The five digits are separate properties, not a collection, so code that needs the whole PIN
     * must read digit1 through digit5 and join them in that order itself.
     */
    val digit1: EditText = root.findViewById<EditText>(R.id.digit1)!!
    val digit2: EditText = root.findViewById<EditText>(R.id.digit2)!!
    val digit3: EditText = root.findViewById<EditText>(R.id.digit3)!!
    val digit4: EditText = root.findViewById<EditText>(R.id.digit4)!!
    val digit5: EditText = root.findViewById<EditText>(R.id.digit5)!!
    val pinErrorInfo: TextView = root.findViewById<TextView>(R.id.pinErrorInfo)!!
    val email: TextView = root.findViewById<TextView>(R.id.email)!!
    val submit: Button = root.findViewById<Button>(R.id.submit)!!
    val resend: TextView = root.findViewById<TextView>(R.id.resend)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): PinFragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.pin_fragment, root, attachToRoot)

        @JvmStatic
        fun bind(view: View): PinFragmentBinding = PinFragmentBinding(view)
    }
}
