package com.garrobex.stratuscheckin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.garrobex.stratuscheckin.R
import com.google.android.material.card.MaterialCardView

/**
 * Binding for layout/enter_code_fragment, written by hand in place of the one the data binding compiler
 * would generate (it runs only inside the Gradle plugin). DataBindingUtil finds it through
 * DataBinderMapperImpl.
 */
class EnterCodeFragmentBinding(root: View) : PlainViewDataBinding(root) {
    val cardView: MaterialCardView = root.findViewById<MaterialCardView>(R.id.cardView)!!
    val etPin: EditText = root.findViewById<EditText>(R.id.etPin)!!
    val submit: Button = root.findViewById<Button>(R.id.submit)!!
    val pininfo: TextView = root.findViewById<TextView>(R.id.pininfo)!!
    val pinErrorInfo: TextView = root.findViewById<TextView>(R.id.pinErrorInfo)!!
    val dialpad: View = root.findViewById<View>(R.id.dialpad)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): EnterCodeFragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.enter_code_fragment, root, attachToRoot)

        @JvmStatic
        fun bind(view: View): EnterCodeFragmentBinding = EnterCodeFragmentBinding(view)
    }
}
