package com.garrobex.stratuscheckin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.garrobex.stratuscheckin.R

/**
 * Binding for layout/uploading_fragment, written by hand in place of the one the data binding compiler
 * would generate (it runs only inside the Gradle plugin). DataBindingUtil finds it through
 * DataBinderMapperImpl.
 */
class UploadingFragmentBinding(root: View) : PlainViewDataBinding(root) {
    val uploadingImage: ImageView = root.findViewById<ImageView>(R.id.uploadingImage)!!
    val btnCancel: Button = root.findViewById<Button>(R.id.btnCancel)!!
    val errorMsg: TextView = root.findViewById<TextView>(R.id.errorMsg)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): UploadingFragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.uploading_fragment, root, attachToRoot)

        @JvmStatic
        fun bind(view: View): UploadingFragmentBinding = UploadingFragmentBinding(view)
    }
}
