/*
 * Shows a PIN entry dialog and passes the result to an OnEventPinActions callback taken from the
 * fragment arguments. Cancel and submit taps call that callback, and submit hands over the stored
 * attendee with the trimmed field text. The view can also be filled by an NFC tag: while it
 * exists, a local broadcast receiver takes the tag UID, masks it, puts it in the field and presses
 * submit. The receiver is registered in onCreateView and unregistered in onDestroyView, so it only
 * works while the view is alive.
 */
package com.garrobex.stratuscheckin.main.event_pin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.databinding.EventPinDialogFragmentBinding
import com.garrobex.stratuscheckin.timetrack.AttendeeClass

class EventPinDialogFragment : DialogFragment() {

    private var bindingLayout: EventPinDialogFragmentBinding? = null
    private var pinActions: OnEventPinActions? = null
    private var attendeeClass: AttendeeClass? = null
    private var numTemp: String? = null
    /**
     * The receiver's backing field is marked transient, so Java serialization skips it.
     */
    @Transient
    val broadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        // Broadcasts without a "tagUID" extra are logged and otherwise ignored.
        override fun onReceive(contxt: Context?, intent: Intent) {
            StratusApp.gLogger.putt("EventPinDialogFragment onReceive\n")
            val enrolledUID = intent.getStringExtra("tagUID")
            if (enrolledUID != null) {
                StratusApp.gLogger.putt("EventPinDialogFragment onReceive %s\n", enrolledUID)
                // Switching to password input masks the tag UID before it is written into the
                // field.
                bindingLayout?.edtPin?.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                bindingLayout?.edtPin?.setText(enrolledUID)

                // This runs the submit listener set in onCreateView, so a scanned tag is sent as
                // the PIN without a tap.
                bindingLayout?.submit?.callOnClick()
            }


        }
    }


    /**
     * Drops leading and trailing characters at or below space, so " 1234\n" becomes "1234".
     */
    private val verificationCode: String
        get() = bindingLayout?.edtPin?.text.toString().trim { it <= ' ' }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        bindingLayout = DataBindingUtil.inflate(inflater, R.layout.event_pin_dialog_fragment, container, false)
        // The arguments must come from newInstanse; otherwise these non-null assertions throw.
        pinActions = arguments!!.getSerializable("pinActions") as OnEventPinActions
        attendeeClass = arguments!!.getSerializable("attendeeClass") as AttendeeClass
        bindingLayout!!.cancel.setOnClickListener { pinActions!!.onPinCancel() }

        bindingLayout!!.submit.setOnClickListener { pinActions!!.onPinEntered(attendeeClass as AttendeeClass, verificationCode) }
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val intentFilter = IntentFilter("com.garrobex.stratuscheckin.main.manage_events.nfctag")
        if (activity != null) { /* listen for NFC tag broadcasts */
            // Only intents sent through LocalBroadcastManager with exactly this action reach the
            // receiver.
            LocalBroadcastManager.getInstance(activity!!).registerReceiver(broadCastReceiver, intentFilter)
            StratusApp.gLogger.putt("EventPinDialogFragment registerReceiver\n")
        }

        return bindingLayout!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StratusApp.gLogger.putt("EnterCodeDialogFragment onDestroyView \n")
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(broadCastReceiver)
        }

    }

    companion object {
        val TAG = "EventPinDialogFragment"

        /**
         * Both objects go into the bundle as Serializable, which is why OnEventPinActions extends
         * Serializable.
         */
        fun newInstanse(attendeeClass: AttendeeClass, pinActions: OnEventPinActions): EventPinDialogFragment {

            val fragment = EventPinDialogFragment()

            val args = Bundle()
            args.putSerializable("attendeeClass", attendeeClass)
            args.putSerializable("pinActions", pinActions)
            fragment.arguments = args

            return fragment
        }
    }
}
