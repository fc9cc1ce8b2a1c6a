package com.garrobex.stratuscheckin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.garrobex.stratuscheckin.R

/**
 * Binding for layout/admin_activity_main, written by hand in place of the one the data binding compiler
 * would generate (it runs only inside the Gradle plugin). DataBindingUtil finds it through
 * DataBinderMapperImpl.
 */
class AdminActivityMainBinding(root: View) : PlainViewDataBinding(root) {
    val tvConnectionStatus: TextView = root.findViewById<TextView>(R.id.tvConnectionStatus)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): AdminActivityMainBinding =
            DataBindingUtil.inflate(inflater, R.layout.admin_activity_main, root, attachToRoot)

        @JvmStatic
        fun bind(view: View): AdminActivityMainBinding = AdminActivityMainBinding(view)
    }
}
