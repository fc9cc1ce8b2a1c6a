/*
 * Shows a dialog that takes an event code, either typed into the PIN field or filled from an NFC
 * tag UID that arrives as a local broadcast. The code must be non-empty and longer than four
 * characters before it goes to the OnEnterCode callback read from the arguments. The lookup result
 * comes back through onCodeFoundResult, which styles the card green with the dialpad shown, or red
 * with an error message. The fragment must be built with newInstanse, since onCreateView
 * force-reads both arguments. The receiver is registered in onCreateView and unregistered in
 * onDestroyView.
 */
package com.garrobex.stratuscheckin.main.manage_events

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.databinding.EnterCodeFragmentBinding
import com.garrobex.stratuscheckin.main.BaseDialogFragment

class EnterCodeDialogFragment : BaseDialogFragment(), OnEnterCodeActionsResult {
    internal lateinit var binding: EnterCodeFragmentBinding
    internal var layerDrawable: LayerDrawable? = null
    internal var mAnimator: ObjectAnimator? = null
    internal lateinit var uptodown1200exist: Animation
    internal lateinit var onEnterCode: OnEnterCode
    internal lateinit var shake: Animation
    companion object {
        /**
         * Stores the email and the callback in the arguments bundle so they survive fragment
         * recreation; putSerializable requires OnEnterCode to be Serializable.
         */
        fun newInstanse(email: String, onEnterCode: OnEnterCode): EnterCodeDialogFragment {
            val enterCodeDialogFragment: EnterCodeDialogFragment = EnterCodeDialogFragment()
            val bundle: Bundle = Bundle()
            bundle.putString("email", email)
            bundle.putSerializable("onEnterCode", onEnterCode)
            enterCodeDialogFragment.arguments = bundle
            return enterCodeDialogFragment
        }
        val TAG = "enter_code_fragment"
    }

    // Puts the UID of a scanned NFC tag into the code field and submits it
    val broadCastReceiver = object : BroadcastReceiver() {
        // Intents without a tagUID extra are ignored. The field is switched to a text password
        // type so the UID shows masked. callOnClick runs the same checks as a manual submit, so a
        // UID of four or fewer characters is rejected like a typed code.
        override fun onReceive(contxt: Context?, intent: Intent) {
            StratusApp.gLogger.putt("EnterCodeDialogFragment onReceive\n")
            intent.getStringExtra("tagUID")?.let {
                StratusApp.gLogger.putt("EnterCodeDialogFragment onReceive %s\n", it)
                binding.etPin.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                binding.etPin.setText(it)
                binding.submit.callOnClick()
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.enter_code_fragment, container, false)
        StratusApp.gLogger.putt("EnterCodeDialogFragment onCreateView \n")
        arguments!!.getString("email")
        // The cast throws if the fragment was not created through newInstanse, because the
        // argument is then absent.
        onEnterCode = arguments!!.getSerializable("onEnterCode") as OnEnterCode

        shake = AnimationUtils.loadAnimation(activity, R.anim.shake)
        uptodown1200exist = AnimationUtils.loadAnimation(activity, R.anim.uptodown1200exist)


        // The NFC prompt appears only when the device has an adapter that is switched on;
        // otherwise the layout's default text stays.
        var manager = context!!.getSystemService(Context.NFC_SERVICE) as NfcManager
        var adapter: NfcAdapter? = manager.defaultAdapter
        if (adapter != null && adapter.isEnabled) {
            binding.pininfo.setText("Please Enter Event Code or scan NFC tag")
        }

        // A code reaches the callback only if it is non-empty and longer than four characters:
        // 1234 shows the length error, while 12345 is passed on. Passing it on does not mark
        // success; that waits for onCodeFoundResult.
        binding.submit.setOnClickListener {
            if (!TextUtils.isEmpty(binding.etPin.text)) {
                val pin = binding.etPin.text.toString()
                StratusApp.gLogger.putt("EnterCodeDialogFragment setOnClickListener code: %s\n", pin)
                if(pin.length>4) {
                    onEnterCode.onCodeEntered(binding.etPin.text.toString())
                    if (baseActivity != null) {
                        baseActivity!!.hideKeyboard()
                    }
                    // The keyboard is also hidden through InputMethodManager; if the fragment has
                    // lost its context, the NullPointerException is logged and the app does not
                    // crash.
                    try {
                        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(binding.etPin.getWindowToken(), 0)
                    } catch (e: NullPointerException) {
                        StratusApp.gLogger.putt("EnterCodeDialogFragment NullPointerException\n")
                    }
                }else{
                    StratusApp.gLogger.putt("EnterCodeDialogFragment Entered code length should be more then 4 digits \n")
                    showErrorMsg("Entered code length should be more then 4 digits")
                }
            } else {
                StratusApp.gLogger.putt("EnterCodeDialogFragment Entered code is empty\n")
                showErrorMsg("Entered code is empty")
            }
        }

        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The action must match the one sent with the tag UID; registration is skipped when no
        // activity is attached.
        val filter = IntentFilter("com.garrobex.stratuscheckin.main.manage_events.nfctag")



        if (activity != null) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(activity!!)
            localBroadcastManager.registerReceiver(broadCastReceiver,filter)
            StratusApp.gLogger.putt("EnterCodeDialogFragment registerReceiver\n")
        }



        return binding.root
    }

    override fun setUp(view: View) {}

    /**
     * Error state: red card stroke of width 10, shake attached to the submit button, message
     * shown, dialpad hidden. This method and showCodeSuccess toggle the same views, so whichever
     * runs last decides what is visible.
     */
    fun showErrorMsg(msg:String?) {
        binding.cardView.setStrokeWidth(10)
        binding.cardView.setStrokeColor(resources.getColor(R.color.red))
        binding.submit.setAnimation(shake)
        binding.pinErrorInfo.setText(msg)
        binding.pinErrorInfo.setVisibility(View.VISIBLE)
        binding.dialpad.setVisibility(View.GONE)
    }

    /**
     * Success state, the reverse of showErrorMsg: green stroke, error text hidden, dialpad shown.
     */
    fun showCodeSuccess() {
        binding.cardView.setStrokeWidth(10)
        binding.cardView.setStrokeColor(resources.getColor(R.color.green))
        binding.pinErrorInfo.setVisibility(View.GONE)
        binding.dialpad.setVisibility(View.VISIBLE)
    }

    /**
     * Does nothing unless mAnimator is set beforehand. When the animation ends, the layer with id
     * brow in layerDrawable is swapped for the red brow drawable; on each repeat the interpolator
     * is set to linear.
     */
    private fun initAnimatorListener() {
        if (mAnimator != null) {
            mAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    Log.v("animation", "onAnimationStart")
                }

                override fun onAnimationEnd(animator: Animator) {
                    Log.v("animation", "onAnimationEnd")
                    if (layerDrawable != null) {
                        val needBrowVector = ResourcesCompat.getDrawable(activity!!.getResources(), R.drawable.brow_vector_red, null)
                        layerDrawable!!.setDrawableByLayerId(R.id.brow, needBrowVector)
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                    Log.v("animation", "onAnimationCancel")
                }

                override fun onAnimationRepeat(animator: Animator) {
                    mAnimator!!.interpolator = LinearInterpolator()
                }
            })
        }
    }


    /**
     * Result of the lookup started by onCodeEntered; on failure msg becomes the error text and may
     * be null.
     */
    override fun onCodeFoundResult(isSuccess: Boolean, msg: String?) {
        StratusApp.gLogger.putt("EnterCodeDialogFragment onCodeFoundResult \n")
        if (isSuccess) {
            StratusApp.gLogger.putt("EnterCodeDialogFragment onCodeFoundResult showCodeSuccess\n")
            showCodeSuccess()
        }else{
            showErrorMsg(msg)
        }
    }

    /**
     * Removes the receiver added in onCreateView so that tag broadcasts no longer reach this
     * fragment's binding once its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        StratusApp.gLogger.putt("EnterCodeDialogFragment onDestroyView \n")
        if (activity != null) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(activity!!)
            localBroadcastManager.unregisterReceiver(broadCastReceiver)
        }
    }
}
