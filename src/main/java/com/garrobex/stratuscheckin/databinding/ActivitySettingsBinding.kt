package com.garrobex.stratuscheckin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.garrobex.stratuscheckin.R

/**
 * Binding for layout/activity_settings, written by hand in place of the one the data binding compiler
 * would generate (it runs only inside the Gradle plugin). DataBindingUtil finds it through
 * DataBinderMapperImpl.
 */
class ActivitySettingsBinding(root: View) : PlainViewDataBinding(root) {
    val bar: Toolbar = root.findViewById<Toolbar>(R.id.bar)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): ActivitySettingsBinding =
            DataBindingUtil.inflate(inflater, R.layout.activity_settings, root, attachToRoot)

        @JvmStatic
        fun bind(view: View): ActivitySettingsBinding = ActivitySettingsBinding(view)
    }
}
