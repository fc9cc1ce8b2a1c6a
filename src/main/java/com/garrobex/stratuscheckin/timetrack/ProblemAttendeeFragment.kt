/*
 * Shows a message about an attendee and reports back to a listener, either when the user taps the
 * button or automatically after two seconds. newInstance must be used to create it: it puts the
 * attendee and message into the arguments and sets the listener. onCreate reads those arguments
 * and starts the timer, onCreateView puts the message on screen, and onActivityCreated wires the
 * button. Both paths end in the same onSuccess call, and each removes the pending timer callback
 * first.
 */
package com.garrobex.stratuscheckin.timetrack

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.databinding.TimeTrackAttendeeNotFoundBinding

class ProblemAttendeeFragment : Fragment()
{
    companion object {
        val TAG: String = "ProblemAttendeeFragment"
        /**
         * Kept in the companion, so it is shared by every instance, and each newInstance call
         * overwrites it; it is not part of the arguments, so recreation does not restore it.
         */
        internal var m_cancelListener: OnCancelListener? = null

        fun newInstance(cancelListener: OnCancelListener, attendee: Attendee, msg: String): ProblemAttendeeFragment {
            val fragment = ProblemAttendeeFragment()
            StratusApp.gLogger.putt( "ProblemAttendeeFragment. newInstance\n" )

            val args = Bundle()
            args.putSerializable("attendee", attendee)
            args.putString("msg", msg)
            m_cancelListener = cancelListener

            fragment.setArguments(args)
            return fragment
        }
    }

    internal lateinit var binding: TimeTrackAttendeeNotFoundBinding
    internal lateinit var attendee: Attendee
    internal var msg: String? = null

    internal var handler: Handler? = null
    /**
     * Posted in onCreate with a 2000 ms delay; it does the same as tapping the button.
     */
    internal var runnableAutoClose = Runnable {
        m_cancelListener?.onSuccess(attendee)
    }

    /**
     * Only cancels the timer and nothing reschedules it, so after this call the listener fires
     * only on a button tap.
     */
    fun onUserInteraction() {
        handler?.removeCallbacks(runnableAutoClose)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StratusApp.gLogger.putt( "ProblemAttendeeFragment.onCreate\n" )

        // Throws if the fragment was not built through newInstance, because the arguments are then
        // null.
        attendee = arguments!!.getSerializable("attendee") as Attendee
        msg = arguments?.getString("msg")

        // Start a timer so that if no action is taken to close the popup, then we call the listener.
        handler = Handler()
        handler!!.postDelayed(runnableAutoClose, 2000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this removal, the runnable could still call the listener after the fragment is
        // destroyed.
        handler?.removeCallbacks(runnableAutoClose)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        StratusApp.gLogger.putt( "ProblemAttendeeFragment.onCreateView\n" )
        binding = DataBindingUtil.inflate(inflater, R.layout.time_track_attendee_not_found, container, false)
        binding.msg.text = msg
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StratusApp.gLogger.putt( "ProblemAttendeeFragment.onActivityCreated\n" )

        binding.btnSubmit.setOnClickListener(View.OnClickListener {
            // Removing the callback first keeps the timer from calling onSuccess a second time
            // after the tap.
            handler?.removeCallbacks(runnableAutoClose)
            m_cancelListener?.onSuccess(attendee)
        })
    }
}
