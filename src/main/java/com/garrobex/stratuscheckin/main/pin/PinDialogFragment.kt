/*
 * Collects a five-digit PIN in a row of single-character fields inside a dialog, passes it to
 * OnPinActions and animates the wait and the outcome. Typing moves focus forward and backspace
 * moves it back; filling the last field or pressing submit starts a looping bounce of the digits
 * and calls onPinSend with the joined code. The result comes back through onPinSuccess or
 * onPinFailed, which set the shared end flags and end the running set; its end listener then stops
 * looping and, on success, plays a colour animation whose end calls onFinishPinSuccess. Instances
 * need the arguments built by newInstanse.
 */
package com.garrobex.stratuscheckin.main.pin

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.databinding.PinFragmentBinding
import com.garrobex.stratuscheckin.main.login.LoginFragment

class PinDialogFragment : DialogFragment(), LoginFragment.OnPinVerificationResult, TextWatcher {


    private var shake: Animation? = null
    private var animSetloading: AnimatorSet? = null
    private var pinActions: OnPinActions? = null
    private var binding: PinFragmentBinding? = null
    /**
     * Filled in onCreateView from codeLayout's EditText children, so list positions follow the
     * layout's child order.
     */
    var editTextList: ArrayList<EditText> = ArrayList()
    /**
     * Read by the loading set's end listener: while false the bounce restarts, once true it stops
     * and isResultSuccess picks the green finish.
     */
    private var isEndAnimation = false
    private var isResultSuccess = false
    /**
     * Snapshot of a field's text taken before each edit, compared in afterTextChanged to tell
     * which character was just typed.
     */
    private var numTemp:String?=null

    /**
     * Joins the trimmed text of every field and returns it only when it has exactly
     * NUM_OF_PIN_DIGITS characters. For example "1","2","","4","5" joins to "1245", whose length
     * is 4, so the result is an empty string.
     */
    private val verificationCode: String
        get() {
            var sum = ""
            for (editText in editTextList) {
                sum += editText.text.toString().trim { it <= ' ' }
            }
            return if (sum.trim { it <= ' ' }.length == NUM_OF_PIN_DIGITS) sum else ""
        }

    override fun onPinSuccess() {
        binding!!.pinErrorInfo.visibility = View.GONE
        binding!!.pinErrorInfo.text = ""
        endAnimation(true)
    }

    override fun onPinFailed(msg: String?) {
        // Marks the card with a red 4-pixel stroke, attaches the shake animation and shows the
        // message, then stops the loading loop without the green finish.
        binding!!.cardView.strokeColor = ContextCompat.getColor(context!!, R.color.red)
        binding!!.cardView.strokeWidth = 4
        binding!!.cardView.animation = shake
        binding!!.pinErrorInfo.visibility = View.VISIBLE
        binding!!.pinErrorInfo.text = msg
        endAnimation(false)
    }


    /**
     * The flags are set before end() because ending the set runs its end listener, which reads
     * them. If the set is not running, the flags still apply when its current run ends.
     */
    private fun endAnimation(isSuccess: Boolean) {
        isEndAnimation = true
        isResultSuccess = isSuccess
        val aSet = animSetloading
        if (aSet != null) {
            if (aSet!!.isRunning) {
                animSetloading!!.end()
            }
        }
    }

    fun onShowPinVerificationLoading() {
        showLoadingAnimation()
    }

    private fun animateGreenLine() {
        val colorFrom = resources.getColor(R.color.red)
        val colorTo = resources.getColor(R.color.green)
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        colorAnimation.duration = 500 // milliseconds
        // Each frame sets all five digit fields' background tint to green, and the end callback
        // after 500 ms hands control to onFinishPinSuccess.
        colorAnimation.addUpdateListener { animator ->
            binding!!.digit1.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.green))
            binding!!.digit2.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.green))
            binding!!.digit3.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.green))
            binding!!.digit4.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.green))
            binding!!.digit5.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.green))
        }
        colorAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                pinActions!!.onFinishPinSuccess()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
        colorAnimation.start()
    }

    private fun showLoadingAnimation() {

        // Listeners are removed before cancel because cancelling also fires the end callback,
        // which would otherwise restart the old set or start the green finish.
        val aSet = animSetloading
        if (aSet != null) {
            if (aSet!!.isRunning) {
                animSetloading!!.removeAllListeners()
                animSetloading!!.cancel()
            }
        }
        isEndAnimation = false
        // Every field bounces from digit1's y position up 60 pixels and back.
        val num = binding!!.digit1.y

        val an11 = ObjectAnimator.ofFloat(binding!!.digit1, "translationY", num, num - 60)
        // Each field's pair of animators is delayed 200 ms more than the previous field's, so
        // digit5 starts at 800 ms and one pass of the set lasts 1000 ms.
        val duration = 200
        an11.duration = duration.toLong()
        val an12 = ObjectAnimator.ofFloat(binding!!.digit1, "translationY", num - 60, num)
        an12.duration = duration.toLong()

        val an21 = ObjectAnimator.ofFloat(binding!!.digit2, "translationY", num, num - 60)
        an21.duration = duration.toLong()
        val an22 = ObjectAnimator.ofFloat(binding!!.digit2, "translationY", num - 60, num)
        an22.duration = duration.toLong()
        an21.startDelay = duration.toLong()
        an22.startDelay = duration.toLong()

        val an31 = ObjectAnimator.ofFloat(binding!!.digit3, "translationY", num, num - 60)
        an31.duration = duration.toLong()
        val an32 = ObjectAnimator.ofFloat(binding!!.digit3, "translationY", num - 60, num)
        an32.duration = duration.toLong()
        an31.startDelay = duration * 2.toLong()
        an32.startDelay = duration * 2.toLong()

        val an41 = ObjectAnimator.ofFloat(binding!!.digit4, "translationY", num, num - 60)
        an41.duration = duration.toLong()
        val an42 = ObjectAnimator.ofFloat(binding!!.digit4, "translationY", num - 60, num)
        an42.duration = duration.toLong()
        an41.startDelay = duration * 3.toLong()
        an42.startDelay = duration * 3.toLong()

        val an51 = ObjectAnimator.ofFloat(binding!!.digit5, "translationY", num, num - 60)
        an51.duration = duration.toLong()
        val an52 = ObjectAnimator.ofFloat(binding!!.digit5, "translationY", num - 60, num)
        an52.duration = duration.toLong()
        an51.startDelay = duration * 4.toLong()
        an52.startDelay = duration * 4.toLong()


        animSetloading = AnimatorSet()
        animSetloading!!.playTogether(an11, an12, an21, an22, an31, an32, an41, an42, an51, an52)
        animSetloading!!.interpolator = LinearInterpolator()
        animSetloading!!.start()
        // The listener is added after start, so it applies from this first pass onward, restarting
        // the set at each end until a result sets isEndAnimation.
        animSetloading!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {

                // Keep bouncing the digits until a result arrives
                if (!isEndAnimation)
                    animSetloading!!.start()
                else {
                    if (isResultSuccess) {
                        animateGreenLine()
                    }
                }
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
    }


    /**
     * Clears every field and puts focus on the first one.
     */
    private fun initCodeEditTexts() {
        for (i in editTextList.indices) {
            editTextList[i].setText("")
            editTextList[0].requestFocus()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.pin_fragment, container, false)
        // Throws if the fragment was not created through newInstanse, since arguments and the
        // pinActions entry must be present.
        pinActions = arguments!!.getSerializable("pinActions") as OnPinActions
        shake = AnimationUtils.loadAnimation(activity, R.anim.shake)
        val length = binding!!.codeLayout.childCount
        var i = 0
        while (i < length) {
            val child = binding!!.codeLayout.getChildAt(i)
            if (child is EditText) {
                // Inserts at the child's own index, keeping editTextList[i] aligned with child i
                // of codeLayout.
                editTextList.add(i, child)
                editTextList[i].addTextChangedListener(this)
            }
            i++
        }

        i = 0
        // Runs over every child index, expecting an EditText at each one.
        while (i < length) {
            val index = i
            editTextList[i].setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
                    // Backspace moves focus to the previous digit
                    if (keyEvent.keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_DOWN && index != 0) {

                        editTextList[index - 1].requestFocus()
                        editTextList[index - 1].setSelection(editTextList[index - 1].getText().length)
                    }
                    // Returning false leaves the delete key to the field's normal handling, so the
                    // character is still removed.
                    return false
                }
            })
            i++
        }
        binding!!.resend.setOnClickListener {
            pinActions!!.onPinResend(null)
        }
        binding!!.submit.setOnClickListener {
            // Sends whatever verificationCode returns, which is empty when fewer than five digits
            // are filled.
            onShowPinVerificationLoading()
            pinActions!!.onPinSend(verificationCode)
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding!!.digit5.windowToken, 0)
        }
        binding!!.email.text = arguments!!.getString("email")
        // A transparent window background leaves only the layout's own drawing visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Posted so focus and the soft keyboard request run after the view is attached and laid
        // out.
        binding!!.digit1.post(Runnable {
            binding!!.digit1.requestFocus()
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding!!.digit1, InputMethodManager.SHOW_IMPLICIT)
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Sets the end flag so a still-running bounce does not restart after the view is gone.
        endAnimation(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editTextList[0].requestFocus()
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        numTemp = charSequence.toString()

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * Finds the field whose editable is this exact object, then decides whether to replace its
     * text, move focus or submit.
     */
    override fun afterTextChanged(editable: Editable) {
        val length = binding!!.codeLayout.childCount

        var i = 0
        while (i < length) {
            if (editable === editTextList[i].editableText) {

                // A cleared field neither moves focus nor submits.
                if (isEmpty(editable)) return

                // A second character was typed into a digit field: keep only the newly typed one
                if(editable.length >=2){
                    // The field held numTemp and one more character was added. With "3" in place,
                    // typing "7" after it gives "37", whose last char differs from "3", so "7" is
                    // kept. Typing "7" before it gives "73", whose last char equals "3", so the
                    // prefix "7" is kept. The setText call fires this watcher again with a single
                    // character, which then advances focus.
                    val num = editable.toString().substring(editable.length-1, editable.length)
                    if(num==numTemp){
                        editTextList[i].setText(editable.toString().substring(0, editable.length-1))
                    }else{
                        editTextList[i].setText(num)
                    }
                    return
                }else{

                    // Only the last field falls through to start loading and send the code.
                    if (i != editTextList.size - 1) {
                        editTextList[i + 1].requestFocus()
                        editTextList[i + 1].setSelection(editTextList[i + 1].getText().length)
                        return
                    } else {
                        onShowPinVerificationLoading()
                    }
                }
                pinActions!!.onPinSend(verificationCode)
                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding!!.digit5.windowToken, 0)
            }
            i++
        }

    }

    /**
     * Strips characters at or below space from both ends and reports whether nothing remains, so
     * spaces and control characters count as empty.
     */
    private fun isEmpty(myeditText: Editable): Boolean {
        var str = myeditText.toString()
        var st = 0
        var len: Int = str.length - 1
        var noSp = false
        while (st <= len) {
            val c = if (!noSp) str[st] else str[len]
            if (!noSp) {
                if (c > ' ')
                    noSp = true
                else st++
            } else {
                if (c > ' ')
                    break
                else --len
            }
        }
        str = str.subSequence(st, len + 1).toString()
        return str.trim { it <= ' ' }.isEmpty()
    }


    companion object {
        val TAG = "pin_dialog"
        /**
         * Used by verificationCode, while the rest of the class works directly with the five
         * fields digit1 to digit5.
         */
        val NUM_OF_PIN_DIGITS = 5

        /**
         * Puts the email and the serializable callback into the arguments bundle, where
         * onCreateView reads both under the same keys.
         */
        fun newInstanse(email: String, pinActions: OnPinActions): PinDialogFragment {
            val pinDialogFragment = PinDialogFragment()
            val b = Bundle()
            b.putString("email", email)
            b.putSerializable("pinActions", pinActions)
            pinDialogFragment.arguments = b
            return pinDialogFragment
        }
    }


}
