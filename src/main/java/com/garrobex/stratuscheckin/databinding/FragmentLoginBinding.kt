/*
 * Gives the login screen typed references to its email and organisation fields, its login button,
 * its text links and its decorative views. The lookups run once, in the constructor, in
 * declaration order, so the first id missing from the root decides which NullPointerException is
 * thrown. Keeping these references avoids repeating findViewById in the screen code.
 */
package com.garrobex.stratuscheckin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.garrobex.stratuscheckin.R

/**
 * Binding for layout/fragment_login, written by hand in place of the one the data binding compiler
 * would generate (it runs only inside the Gradle plugin). DataBindingUtil finds it through
 * DataBinderMapperImpl.
 */
class FragmentLoginBinding(root: View) : PlainViewDataBinding(root) {
    val etEmail: EditText = root.findViewById<EditText>(R.id.etEmail)!!
    val etOrgId: EditText = root.findViewById<EditText>(R.id.etOrgId)!!
    val btnServerLogin: Button = root.findViewById<Button>(R.id.btnServerLogin)!!
    val iHavePin: TextView = root.findViewById<TextView>(R.id.iHavePin)!!
    val reqiestAccount: TextView = root.findViewById<TextView>(R.id.reqiestAccount)!!
    val tvProcessIfNoInternet: TextView = root.findViewById<TextView>(R.id.tvProcessIfNoInternet)!!
    val imageGlobe: ImageView = root.findViewById<ImageView>(R.id.imageGlobe)!!
    /**
     * The declared type must match the widget the layout puts under this id; a different class
     * fails the implicit cast with a ClassCastException while the binding is being built.
     */
    val ll1: LinearLayout = root.findViewById<LinearLayout>(R.id.ll1)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): FragmentLoginBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_login, root, attachToRoot)

        @JvmStatic
        fun bind(view: View): FragmentLoginBinding = FragmentLoginBinding(view)
    }
}
