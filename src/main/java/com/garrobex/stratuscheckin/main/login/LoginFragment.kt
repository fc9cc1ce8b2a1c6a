/*
 * Runs the login screen as a dialog fragment: it collects an email and an org ID, passes them to a
 * presenter, and carries out the presenter's LoginView callbacks on the views. onCreateView
 * inflates the binding, creates the presenter, wires the listeners, loads the animations and plays
 * the entrance, and only then reports connectivity through onInitFinished. When verification is
 * requested, a PinDialogFragment is added as a child under PinDialogFragment.TAG. The OnPinActions
 * callbacks go back to the presenter, and its results reach the dialog by looking up that tag and
 * casting to OnPinVerificationResult. On success the form slides away and HomeFragment replaces
 * this fragment, with the globe image as a shared element.
 */
package com.garrobex.stratuscheckin.main.login

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.databinding.FragmentLoginBinding
import com.garrobex.stratuscheckin.main.BaseDialogFragment
import com.garrobex.stratuscheckin.main.home.HomeFragment
import com.garrobex.stratuscheckin.main.pin.OnPinActions
import com.garrobex.stratuscheckin.main.pin.PinDialogFragment
import java.io.Serializable

class LoginFragment : BaseDialogFragment(), LoginView, OnPinActions {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    @Transient
    internal lateinit var binding: FragmentLoginBinding

    @Transient
    private var presenter : LoginPresenter? = null

    @Transient
    internal var uuptodown: Animation? = null

    /**
     * Set by showLoggingAnimation and stopped by onStopLoggingLoading; stays null until the first
     * logging animation, so stopping before then does nothing.
     */
    @Transient
    internal var loggingLoadingAnimation : Animatable? = null
    /**
     * These lateinit animations are loaded in onCreateView, and showSplashTest attaches a subset
     * of them to the form views.
     */
    @Transient
    internal lateinit var downtoup1200_half : Animation
    @Transient
    internal lateinit var downtoup1200 : Animation
    @Transient
    internal lateinit var downtoup800 : Animation
    @Transient
    internal lateinit var downtoup1600 : Animation

    /**
     * Loaded in showSplashTest, not alongside the other animations.
     */
    @Transient
    internal lateinit var login_image_scale : Animation
    @Transient
    internal var login_image_scale_plus: Animation? = null
    @Transient
    internal lateinit var uptodown1200_half : Animation
    @Transient
    internal lateinit var uptodown1200 : Animation
    @Transient
    internal lateinit var uptodown800 : Animation
    @Transient
    internal lateinit var uptodown1600 : Animation
    @Transient
    internal lateinit var out_anim : Animation
    @Transient
    internal lateinit var shrink_to_middle : Animation
    @Transient
    internal lateinit var grow_from_middle : Animation
    @Transient
    internal lateinit var rotate : Animation


    internal var login : String? = null
    internal var pw : String? = null

    /**
     * Verifies the code against the email and org ID held in dataManager, not the current field
     * text.
     */
    override fun onPinSend(pin: String) {
        presenter!!.onServerVerificationCodeClick(StratusApp.dataManager.savedEmail, StratusApp.dataManager.savedOrgID, pin)
    }

    /**
     * Removes any pin dialog synchronously before re-sending the login request built from the
     * current field text; the pin argument is not used.
     */
    override fun onPinResend(pin : String?) {
        detachPinFragment()
        presenter!!.onServerLoginClick(binding.etEmail.text.toString(), binding.etOrgId.text.toString())
    }

    /**
     * Removes the pin dialog first, then slides the form out and swaps in HomeFragment.
     */
    override fun onFinishPinSuccess() {
        hidePinFragment()
        closeFrgmentLogging()
    }


    override fun updateUI(email: String, orgNumber: String, pin: String?) {
    }

    override fun showSignUP() {
    }

    override fun showSignIN() {
    }

    internal var isFlipCanceled = false
    /**
     * stopFlipAnimation ends these only when they are non-null.
     */
    @Transient
    internal var flipAnimation1: ObjectAnimator? = null
    @Transient
    internal var flipAnimation2: ObjectAnimator? = null

    override fun showSplash() {

    }

    /**
     * The order matters: the presenter and listeners exist before the presenter is told
     * initialisation has finished.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        StratusApp.gLogger.putt("\n\n\n\nHomeFragment\n")
         binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false)
        // Uses the application context, so the presenter holds no reference to the activity.
        presenter = LoginPresenterImpl(activity!!.applicationContext, this, LoginInteractorImpl())

        val application = activity!!.application as StratusApp
        // When offline, the option to continue with saved data is shown from the start.
        if(!application.isOnline())
            binding.tvProcessIfNoInternet.visibility = View.VISIBLE


        binding.reqiestAccount.isClickable = true
        // LinkMovementMethod makes the anchor produced by Html.fromHtml respond to taps instead of
        // rendering as plain styled text.
        binding.reqiestAccount.movementMethod = LinkMovementMethod.getInstance()
        binding.reqiestAccount.text = Html.fromHtml("<a href='https://vendor.example/contact-us/'> Request Trial Account </a>")


        binding.btnServerLogin.setOnClickListener { presenter!!.onServerLoginClick(binding.etEmail.text.toString(), binding.etOrgId.text.toString()) }
        // Continuing offline needs all five conditions: saved email, saved org ID, verified
        // credentials, all needed databases present, and their headers valid. If any one fails,
        // only a message is shown.
        binding.tvProcessIfNoInternet.setOnClickListener {
            if ( StratusApp.dataManager.savedEmail != null &&
                    StratusApp.dataManager.savedOrgID != null &&
                    StratusApp.dataManager.isCredentialsVerivied &&
                    StratusApp.dataManager.isAllNeededDBPresent &&
                    StratusApp.dataManager.isAllNeededDBHeadersOk ) {
                showHomeFragment()
            } else showMessage("App doesn't have saved credentials or databases or you were logged out. Please ask support for help")
        }

        // The IME "done" action on the org field submits the same as the button; returning true
        // consumes the action, and any other action falls through to default handling.
        binding.etOrgId.setOnEditorActionListener { textView, i, keyEvent ->
            if(i == EditorInfo.IME_ACTION_DONE) {
                presenter!!.onServerLoginClick(binding.etEmail.text.toString(), binding.etOrgId.text.toString())
                true
            } else false
        }

        // In showSplashTest, one Animation instance (downtoup1600) is attached to three views at
        // once.
        downtoup1200_half = AnimationUtils.loadAnimation(activity, R.anim.downtoup1200_half)
        downtoup1200 = AnimationUtils.loadAnimation(activity, R.anim.downtoup1200)
        downtoup800 = AnimationUtils.loadAnimation(activity, R.anim.downtoup800)
        downtoup1600 = AnimationUtils.loadAnimation(activity, R.anim.downtoup1600)
        uptodown1200_half = AnimationUtils.loadAnimation(activity, R.anim.uptodown1200_half)
        uptodown1200 = AnimationUtils.loadAnimation(activity, R.anim.uptodown1200)
        uptodown800 = AnimationUtils.loadAnimation(activity, R.anim.uptodown800)
        uptodown1600 = AnimationUtils.loadAnimation(activity, R.anim.uptodown1600)
        out_anim = AnimationUtils.loadAnimation(activity, R.anim.out_anim)
        shrink_to_middle = AnimationUtils.loadAnimation(activity, R.anim.shrink_to_middle)
        grow_from_middle = AnimationUtils.loadAnimation(activity, R.anim.grow_from_middle)
        rotate = AnimationUtils.loadAnimation(activity, R.anim.rotate)



        binding.btnServerLogin.setOnClickListener { presenter!!.onServerLoginClick(binding.etEmail.text.toString(), binding.etOrgId.text.toString()) }
        // showSplashTest sets a themed globe drawable, which the next lines replace with an
        // AnimatedVectorDrawableCompat.
        showSplashTest()


        val compat = AnimatedVectorDrawableCompat.create(
                activity!!, R.drawable.earth_brow_rotation_with_internet)
        binding.imageGlobe.setImageDrawable(compat)


        val application1 = activity!!.application as StratusApp
        // Called last so that any view callbacks the presenter makes, such as
        // updateAccountCredentials or showUIInit, find the binding and listeners ready.
        presenter!!.onInitFinished(application1.isOnline())


        return binding.root
    }

    /**
     * Plays the same slide-out as closeFrgmentLogging, then reaches closeLoggingFragment through
     * startFlipImage.
     */
    private fun showDBDownloading() {
        slideToTop(binding.ll1)

        slideToBottom(binding.etEmail)
        slideToBottom(binding.etOrgId)
        slideToBottom(binding.btnServerLogin)
        slideToBottom(binding.iHavePin)
        slideToBottom(binding.reqiestAccount)

        startFlipImage()
    }

    /**
     * setAnimation attaches each animation without starting it at once; it runs when the view is
     * next drawn.
     */
    private fun showSplashTest() {
        binding.ll1.setAnimation(downtoup1200_half)
        binding.etEmail.setAnimation(downtoup800)
        binding.etOrgId.setAnimation(downtoup1200)
        binding.btnServerLogin.setAnimation(downtoup1600)
        binding.iHavePin.setAnimation(downtoup1600)
        binding.reqiestAccount.setAnimation(downtoup1600)


        login_image_scale = AnimationUtils.loadAnimation(activity, R.anim.login_image_scale)
        binding.imageGlobe.setAnimation(login_image_scale)

        // The wrapper supplies the InternetStatus style as the theme against which the drawable's
        // theme attributes are resolved.
        val wrapper = ContextThemeWrapper(activity, R.style.InternetStatus)
        var theme = wrapper.theme

        changeBrowRotationTheme(theme)
    }

    /**
     * The Animatable cast takes whatever drawable changeBrowRotationTheme set last, so the themed
     * drawable is the one started; if it is not Animatable, the cast throws ClassCastException.
     */
    private fun showLoggingAnimation() {
        val compat = AnimatedVectorDrawableCompat.create(
                activity!!, R.drawable.earth_brow_rotation_with_internet)
        binding.imageGlobe.setImageDrawable(compat)

        val wrapper = ContextThemeWrapper(activity, R.style.InternetStatus)
        var theme = wrapper.theme

        changeBrowRotationTheme(theme)
        loggingLoadingAnimation = binding.imageGlobe.drawable as Animatable
        loggingLoadingAnimation!!.start()
    }


    /**
     * Moves the view down by its own height over 500 ms, and fillAfter keeps it at the end
     * position. For example, a 120 px field moves from 0 to 120. A view not yet laid out has
     * height 0 and does not move. GONE is set right away, so the layout reclaims its space at
     * once.
     */
    fun slideToBottom(view: View) {
        val animSlideToBottomEditText = TranslateAnimation(
                0f, 0f,
                0f, view.height.toFloat())

        animSlideToBottomEditText.setDuration(500)
        animSlideToBottomEditText.setFillAfter(true)
        view.startAnimation(animSlideToBottomEditText)
        view.visibility = View.GONE
    }

    /**
     * Mirror of slideToBottom: the end offset is negative, so a view 80 px tall moves from 0 to
     * -80.
     */
    fun slideToTop(view: View) {
        val animSlideToTop = TranslateAnimation(
                0f, 0f,
                0f, -view.getHeight().toFloat())
        animSlideToTop.setDuration(500)
        animSlideToTop.setFillAfter(true)
        view.startAnimation(animSlideToTop)
        view.visibility = View.GONE
    }

    companion object {

        /**
         * Used as the shared-element transition name given to the globe before switching to
         * HomeFragment.
         */
        val TRANSACTION_NAME = "globe_transaction_nme"
        val TAG = "LoginFragment"
        /**
         * Attaches an empty argument bundle; no arguments are read in this class.
         */
        fun newInstance(): LoginFragment {
            val args = Bundle()
            val fragment = LoginFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Fades the view out, and only in the fade-out's end callback sets the new bitmap and
         * starts the fade-in, so the image swap is hidden between the two.
         */
        fun ImageViewAnimatedChange(c: Context, v: ImageView, new_image: Bitmap) {
            val anim_out = AnimationUtils.loadAnimation(c, android.R.anim.fade_out)
            val anim_in = AnimationUtils.loadAnimation(c, android.R.anim.fade_in)
            anim_out.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    v.setImageBitmap(new_image)
                    anim_in.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}
                        override fun onAnimationRepeat(animation: Animation) {}
                        override fun onAnimationEnd(animation: Animation) {}
                    })
                    v.startAnimation(anim_in)
                }
            })
            v.startAnimation(anim_out)
        }

        fun getStartIntent(context: Context) : Intent = Intent(context, LoginFragment::class.java)
    }


    /**
     * ResourcesCompat.getDrawable resolves the drawable's theme attributes against the given
     * theme; each call sets a new drawable instance on the globe.
     */
    private fun changeBrowRotationTheme(theme: Resources.Theme) {
        val drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.earth_brow_rotation_with_internet, theme)
        binding.imageGlobe.setImageDrawable(drawable)
    }


    private fun changeEarthFlipTheme(theme: Resources.Theme) {
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.earth_flip_db_downloading, theme)
        binding.imageGlobe.setImageDrawable(drawable)
    }


    /**
     * Added with no container, so it shows as a dialog. commitAllowingStateLoss lets this run
     * after state is saved, but the transaction is then lost if the state is restored.
     */
    private fun showPinFragment() {
        val pinFragment = PinDialogFragment.newInstanse(StratusApp.dataManager.savedEmail, this)
        pinFragment.isCancelable = true
        childFragmentManager.beginTransaction().add(pinFragment, PinDialogFragment.TAG).commitAllowingStateLoss()
    }

    /**
     * Returns true only when a pin dialog was present and removed, so Back closes that dialog
     * first.
     */
    override fun onBackPressedIsHandled(): Boolean {
        return detachPinFragment()
    }

    /**
     * commitNow removes the dialog synchronously, so a findFragmentByTag right after returns null
     * instead of the departing dialog.
     */
    private fun detachPinFragment() : Boolean {
        val fragment = childFragmentManager.findFragmentByTag(PinDialogFragment.TAG)
        if(fragment != null) {
            childFragmentManager.beginTransaction().remove(fragment).commitNow()
            return true
        }
        return false
    }


    private fun startFlipImage() {
        closeLoggingFragment()
    }

    /**
     * ObjectAnimator.end jumps each animator to its final values and fires its end listeners.
     */
    private fun stopFlipAnimation() {
        isFlipCanceled = true
        if (flipAnimation1 != null)
            flipAnimation1!!.end()

        if (flipAnimation2 != null)
            flipAnimation2!!.end()
    }

    /**
     * The presenter is told before the base class tears the fragment down.
     */
    override fun onDestroy() {
        presenter!!.onDestroy()
        super.onDestroy()
    }

    override fun setUp(view: View) {

    }

    /**
     * The shake is attached with setAnimation, and setting error shows the message on the field;
     * onOrgIDViewProblem does the same for the org ID.
     */
    override fun onEmailViewProblem(problem: String) {
        val shake = AnimationUtils.loadAnimation(activity, R.anim.shake)
        binding.etEmail.setAnimation(shake)
        binding.etEmail.error = problem
    }

    override fun onOrgIDViewProblem(problem: String) {
        val shake = AnimationUtils.loadAnimation(activity, R.anim.shake)
        binding.etOrgId.setAnimation(shake)
        binding.etOrgId.error = problem
    }

    override fun onShowLoggingLoading() {
        showLoggingAnimation()
    }

    /**
     * Stops only a running animation; it does nothing while none has been created.
     */
    override fun onStopLoggingLoading() {
        loggingLoadingAnimation?.let {
            if(it.isRunning)
                it.stop()
        }
    }

    override fun showVerifyView() {
        showPinFragment()
    }

    override fun hideVerifyView() {

    }

    override fun tryToDownloadPhoto() {
        baseActivity!!.tryToDownloadPhoto()
    }

    /**
     * The cast requires the child under PinDialogFragment.TAG to implement
     * OnPinVerificationResult; with no dialog present, the error is dropped.
     */
    override fun onPinVerificationError(errorMsg: String?) {
        val fragment = childFragmentManager.findFragmentByTag(PinDialogFragment.TAG)
        if(fragment != null)
            (fragment as OnPinVerificationResult).onPinFailed(errorMsg)
    }

    override fun hidePinFragment() {
        detachPinFragment()
    }

    override fun onPinVerificationSuccess() {
        val fragment = childFragmentManager.findFragmentByTag(PinDialogFragment.TAG)
        if(fragment != null)
           (fragment as OnPinVerificationResult). onPinSuccess()
    }

    /**
     * Reports this fragment's TAG as detached before asking the activity to show home.
     */
    override fun showHomeFragment() {
        (baseActivity!!).onFragmentDetached(TAG)
        (baseActivity!!).startShowHomeFragment()
    }

    override fun finishAndGoNextScreen() {

    }

    /**
     * Slides the form out, then immediately replaces this fragment with HomeFragment.
     */
    override fun closeFrgmentLogging() {
        slideToTop(binding.ll1)

        slideToBottom(binding.etEmail)
        slideToBottom(binding.etOrgId)
        slideToBottom(binding.btnServerLogin)
        slideToBottom(binding.iHavePin)
        slideToBottom(binding.reqiestAccount)

        closeLoggingFragment()
    }

    override fun hideDBLoadingSuccess() {
        stopFlipAnimation()
    }

    /**
     * Fills both fields; the pin argument is not used.
     */
    override fun updateAccountCredentials(email: String, orgID: String, pin: String?) {
        binding.etEmail.setText(email)
        binding.etOrgId.setText(orgID)
    }

    override fun loginNetworkError() {
        binding.tvProcessIfNoInternet.visibility = View.VISIBLE
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, and both buttons only cancel it, so
     * neither choice changes the flow here.
     */
    override fun showDeveloperDialog() {
        val builder = AlertDialog.Builder(activity!!, R.style.AlertDialogTheme)
        builder.setMessage("This is DEVELOPMENT BUILD using dev.vendor.example.\n\nDo you want to continue?").setCancelable(false)
                .setNegativeButton("Yes") { dialog, which -> dialog.cancel() }
                .setPositiveButton("No"){dialog, which ->
                    dialog.cancel()
                }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Stops any view animation still attached to the globe, such as login_image_scale.
     */
    override fun onPause() {
        super.onPause()
        binding.imageGlobe.clearAnimation()
    }

    /**
     * Makes the form views visible again after slideToTop or slideToBottom set them GONE, and
     * resets the globe drawable.
     */
    override fun showUIInit() {
        binding.ll1.visibility = View.VISIBLE

        binding.etEmail.visibility = View.VISIBLE
        binding.etOrgId.visibility = View.VISIBLE
        binding.btnServerLogin.visibility = View.VISIBLE
        binding.iHavePin.visibility = View.VISIBLE

        val compat = AnimatedVectorDrawableCompat.create(
                activity!!, R.drawable.earth_brow_rotation_with_internet)
        binding.imageGlobe.setImageDrawable(compat)


    }

    /**
     * getTransitionName is non-null because it is set on the line before. The transaction is kept
     * off the back stack, so Back does not return to this fragment.
     */
    private fun closeLoggingFragment() {
        ViewCompat.setTransitionName(binding.imageGlobe, TRANSACTION_NAME);
        baseActivity!!.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.fade_in,
                        R.anim.fade_out)
                .addSharedElement(binding.imageGlobe, ViewCompat.getTransitionName(binding.imageGlobe)!!)
                .disallowAddToBackStack()
                .replace(R.id.cl_root_view, HomeFragment.newInstance(), HomeFragment.TAG)
                .commitAllowingStateLoss()
    }

    /**
     * Implemented by the child pin dialog, which receives verification results from
     * onPinVerificationError and onPinVerificationSuccess.
     */
    interface OnPinVerificationResult: Serializable {
        fun onPinFailed(errorMsg: String?)
        fun onPinSuccess()
    }

}
