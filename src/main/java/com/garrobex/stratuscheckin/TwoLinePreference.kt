/*
 * A preference whose title can wrap onto several lines. Each time a row is bound, it turns off
 * single-line mode on the title view.
 */
package com.garrobex.stratuscheckin

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

class TwoLinePreference : Preference {
    constructor(ctx: Context, attrs: AttributeSet, defStyle: Int) : super(ctx, attrs, defStyle)

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    constructor(ctx: Context) : super(ctx)

    /**
     * This runs after super.onBindView, which has already set the title text. It runs on every
     * bind because list rows can be reused.
     */
    override fun onBindView(view: View) {
        super.onBindView(view)
        val txtTitle = view.findViewById<View>(android.R.id.title) as TextView
        txtTitle.setSingleLine(false)
    }
}
