package com.garrobex.stratuscheckin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.garrobex.stratuscheckin.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Binding for layout/fragment_home, written by hand in place of the one the data binding compiler
 * would generate (it runs only inside the Gradle plugin). DataBindingUtil finds it through
 * DataBinderMapperImpl.
 */
class FragmentHomeBinding(root: View) : PlainViewDataBinding(root) {
    val bottomNavigation: BottomNavigationView = root.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!
    val viewpager: ViewPager = root.findViewById<ViewPager>(R.id.viewpager)!!
    val notUploaded: TextView = root.findViewById<TextView>(R.id.notUploaded)!!
    val bottomBar: View = root.findViewById<View>(R.id.bottomBar)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): FragmentHomeBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot)

        @JvmStatic
        fun bind(view: View): FragmentHomeBinding = FragmentHomeBinding(view)
    }
}
