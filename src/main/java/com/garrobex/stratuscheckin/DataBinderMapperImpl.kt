/*
 * Picks a binding class by layout id when DataBindingUtil inflates or binds a single-root layout;
 * the class's constructor then looks up its views in the given root. It is reached through
 * androidx.databinding.DataBinderMapperImpl, which adds it to its merged mapper. Layout ids
 * outside the table give null, and the other lookups answer with null or 0, so multi-root layouts,
 * tag-based layout lookup and BR id names are not supported here.
 */
package com.garrobex.stratuscheckin

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.garrobex.stratuscheckin.databinding.ActivitySettingsBinding
import com.garrobex.stratuscheckin.databinding.AdminActivityMainBinding
import com.garrobex.stratuscheckin.databinding.EnterCodeFragmentBinding
import com.garrobex.stratuscheckin.databinding.EventPinDialogFragmentBinding
import com.garrobex.stratuscheckin.databinding.FragmentAccountDetailsBinding
import com.garrobex.stratuscheckin.databinding.FragmentHomeBinding
import com.garrobex.stratuscheckin.databinding.FragmentLoginBinding
import com.garrobex.stratuscheckin.databinding.FragmentManageEventsBinding
import com.garrobex.stratuscheckin.databinding.FragmentQrCodeBinding
import com.garrobex.stratuscheckin.databinding.PinFragmentBinding
import com.garrobex.stratuscheckin.databinding.TimeTrackAttendeeNotFoundBinding
import com.garrobex.stratuscheckin.databinding.UploadingFragmentBinding

/**
 * The app's layout-to-binding table, which the data binding compiler would generate: it maps each
 * data binding layout to its hand-written binding class.
 */
class DataBinderMapperImpl : DataBinderMapper() {

    /**
     * The shown binding constructors use findViewById with !!, so a layout that lacks one of the
     * expected ids throws NullPointerException here rather than returning null.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_settings -> ActivitySettingsBinding(view)
            R.layout.admin_activity_main -> AdminActivityMainBinding(view)
            R.layout.enter_code_fragment -> EnterCodeFragmentBinding(view)
            R.layout.event_pin_dialog_fragment -> EventPinDialogFragmentBinding(view)
            R.layout.fragment_account_details -> FragmentAccountDetailsBinding(view)
            R.layout.fragment_home -> FragmentHomeBinding(view)
            R.layout.fragment_login -> FragmentLoginBinding(view)
            R.layout.fragment_manage_events -> FragmentManageEventsBinding(view)
            R.layout.fragment_qr_code -> FragmentQrCodeBinding(view)
            R.layout.pin_fragment -> PinFragmentBinding(view)
            R.layout.time_track_attendee_not_found -> TimeTrackAttendeeNotFoundBinding(view)
            R.layout.uploading_fragment -> UploadingFragmentBinding(view)
            else -> null
        }

    /**
     * Layouts whose root holds several views are never mapped; this always returns null.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    /**
     * No tag resolves to a layout; 0 is returned for every tag.
     */
    override fun getLayoutId(tag: String?): Int = 0

    /**
     * No BR id has a name here.
     */
    override fun convertBrIdToString(localId: Int): String? = null
}
