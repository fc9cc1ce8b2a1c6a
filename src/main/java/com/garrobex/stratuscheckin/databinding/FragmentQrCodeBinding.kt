package com.garrobex.stratuscheckin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.garrobex.stratuscheckin.R

/**
 * Binding for layout/fragment_qr_code, written by hand in place of the one the data binding compiler
 * would generate (it runs only inside the Gradle plugin). DataBindingUtil finds it through
 * DataBinderMapperImpl.
 */
class FragmentQrCodeBinding(root: View) : PlainViewDataBinding(root) {
    val imageQrCode: ImageView = root.findViewById<ImageView>(R.id.imageQrCode)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): FragmentQrCodeBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_qr_code, root, attachToRoot)

        @JvmStatic
        fun bind(view: View): FragmentQrCodeBinding = FragmentQrCodeBinding(view)
    }
}
