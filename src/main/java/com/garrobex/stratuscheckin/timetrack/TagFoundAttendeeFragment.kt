/*
 * Builds a fragment for an attendee whose tag was found, packing the event data map and the
 * attendee into its arguments bundle. The cancel listener is not put in the bundle; it goes into a
 * companion field shared by all instances, so each newInstance call replaces it. Both bundled
 * values must be Serializable to be stored.
 */
package com.garrobex.stratuscheckin.timetrack

import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.garrobex.stratuscheckin.StratusApp
import java.util.LinkedHashMap

class TagFoundAttendeeFragment() : Fragment() {

    private var listView: ListView? = null
    internal var original: LinkedHashMap<String,String>? = null
    private var data: LinkedHashMap<String, String>? = null
    internal var handler: Handler? = null
    internal var frameLayout: FrameLayout? = null
    internal var attendee : Attendee? = null

    companion object {

        // ***************************************************************************
        // newInstance
        // Creates the fragment with its arguments
        // ***************************************************************************
        fun newInstance(eventData: LinkedHashMap<String,String>,cancelListener: OnCancelListener, attendee:Attendee) : TagFoundAttendeeFragment {
            val fragment = TagFoundAttendeeFragment()
            StratusApp.gLogger.putt("TagFoundAttendeeFragment. newInstance\n")
            val bundle = Bundle()
            // The arguments are read back under the keys "attendee_data" and "attendee".
            bundle.putSerializable("attendee_data", eventData)
            bundle.putSerializable("attendee",attendee)
            // The listener passed in the latest call is the one every instance sees.
            m_cancelListener = cancelListener;
            fragment.arguments = bundle

            return fragment
        }

        val TAG = "TagFoundAttendeeFragment"

        internal lateinit var m_cancelListener: OnCancelListener

    }


}
