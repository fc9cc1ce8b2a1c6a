/*
 * Gives the account details screen typed references to its views. Each property is looked up once,
 * when the binding is built from the root view, and the !! makes construction throw a
 * NullPointerException if any of the eight ids is missing under that root. inflate creates the
 * views for a caller-chosen parent, and bind wraps views that already exist; both give the same
 * set of references.
 */
package com.garrobex.stratuscheckin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garrobex.stratuscheckin.R

/**
 * Binding for layout/fragment_account_details, written by hand in place of the one the data binding compiler
 * would generate (it runs only inside the Gradle plugin). DataBindingUtil finds it through
 * DataBinderMapperImpl.
 */
class FragmentAccountDetailsBinding(root: View) : PlainViewDataBinding(root) {
    val personPhotoDetail: ImageView = root.findViewById<ImageView>(R.id.personPhotoDetail)!!
    val toolbar: Toolbar = root.findViewById<Toolbar>(R.id.toolbar)!!
    val tvWelcome: TextView = root.findViewById<TextView>(R.id.tvWelcome)!!
    val tvName: TextView = root.findViewById<TextView>(R.id.tvName)!!
    val status: TextView = root.findViewById<TextView>(R.id.status)!!
    val recyclerView: RecyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)!!
    /**
     * info is typed as plain View, so only View members are reachable without a cast.
     */
    val info: View = root.findViewById<View>(R.id.info)!!
    val uploadingImageBrow: ImageView = root.findViewById<ImageView>(R.id.uploadingImageBrow)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): FragmentAccountDetailsBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_account_details, root, attachToRoot)

        /**
         * bind inflates nothing and checks nothing beyond the lookups, so the view passed in must
         * already contain every id above.
         */
        @JvmStatic
        fun bind(view: View): FragmentAccountDetailsBinding = FragmentAccountDetailsBinding(view)
    }
}
