package com.garrobex.stratuscheckin.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * Base of the hand-written bindings: their layouts declare no variables and no expressions, so
 * there is nothing to bind or observe; each subclass only looks up its views.
 */
abstract class PlainViewDataBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {

    init {
        setRootTag(root)
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false
}
