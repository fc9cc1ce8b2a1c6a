/*
 * A dialog shows a spinning loading image with the user's photo set into it, then a green or red
 * end state once the host reports a result. newInstanse puts the two listeners into the arguments
 * and onCreate reads them back. onCreateView starts an endless rotation of the layered drawable
 * and loads the photo into one of its layers through Picasso. The host then calls
 * onMessageSendResult or onCheckinResult, which lets the current turn finish. When the animation
 * ends, the brow layer is recoloured, and on success the cancel listener is called 500 ms later.
 */
package com.garrobex.stratuscheckin.main.manage_events

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.garrobex.stratuscheckin.HashImageTool
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.databinding.UploadingFragmentBinding
import com.garrobex.stratuscheckin.timetrack.CercleTransformPhoto
import com.garrobex.stratuscheckin.timetrack.TimeTrackDownloadImageTask
import com.garrobex.utils.DropboxEngine
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File

class UploadingDialogFragment : DialogFragment(), OnUploadingFragmentActions {

    /**
     * Called both by the cancel button and by closeRunable after a successful upload.
     */
    private var listener: OnUploadigCancelClicked? = null
    private var onCloseListener: OnCloseListener? = null
    private var binding: UploadingFragmentBinding? = null
    /**
     * Set by the result callbacks and read in onAnimationEnd to choose the green or red brow.
     */
    private var isUploadingSuccess: Boolean = false
    private var handler: Handler? = null
    @Transient
    private var mAnimator: ObjectAnimator? = null
    private var layerDrawable: LayerDrawable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the bundle built by newInstanse; without arguments the non-null assertion
        // throws.
        listener = arguments!!.getSerializable("listener") as OnUploadigCancelClicked
        onCloseListener = arguments!!.getSerializable("onCloseListener") as OnCloseListener
    }

    /**
     * Posted 500 ms after a successful animation end.
     */
    internal var closeRunable: Runnable = Runnable {
        if (listener != null) listener!!.onCancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (listener != null) {
            // Drops a pending close so onCancel is not delivered after the view is gone.
            handler!!.removeCallbacks(closeRunable)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.uploading_fragment, container, false)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // animateButton casts this drawable, so it must be a LayerDrawable whose layer 0 is a
        // RotateDrawable.
        binding!!.uploadingImage.setImageDrawable(resources.getDrawable(R.drawable.brow_and_photo_loading))
        animateButton(binding!!.uploadingImage)
        binding!!.btnCancel.setOnClickListener { listener!!.onCancel() }

        handler = Handler()
        // Picasso keeps Target instances only weakly, so the view tag gives the target another
        // strong reference while the load runs.
        binding!!.uploadingImage.tag = target

        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        binding!!.uploadingImage.clearAnimation()
        if (mAnimator != null) {
            if (mAnimator!!.isRunning) {
                // Cancelling an Animator also delivers onAnimationEnd, so pausing swaps the brow
                // colour and, if isUploadingSuccess is already true, schedules closeRunable.
                mAnimator!!.cancel()
            }
        }
        onCloseListener!!.onClose()
    }

    private fun animateButton(finalDrawable: ImageView) {
        layerDrawable = finalDrawable.drawable as LayerDrawable
        val rotateDrawabe = layerDrawable!!.getDrawable(0) as RotateDrawable
        // Drawable levels run 0 to 10000, and RotateDrawable maps that range onto its rotation, so
        // each 2000 ms pass is one full sweep.
        mAnimator = ObjectAnimator.ofInt(rotateDrawabe, "level", 0, 10000)
        mAnimator!!.duration = 2000
        mAnimator!!.repeatCount = ObjectAnimator.INFINITE
        mAnimator!!.interpolator = LinearInterpolator()
        mAnimator!!.start()
        initAnimatorListener()
        loadPhotoToImageView(target)
    }

    private fun loadPhotoToImageView(target: Target) {
        val email = StratusApp.dataManager.savedEmail
        var picUrl: String? = StratusApp.dataManager?.getPicUrlByEmail(email)
        // Dropbox URLs are rewritten before both the cache lookup and the download.
        if (picUrl != null && DropboxEngine.isDropboxUrl(picUrl)) {
            picUrl = DropboxEngine.modifyDropBoxURL(picUrl)
        }

        if (picUrl != null) {
            StratusApp.gLogger.putt("UploadingDialogFragment loadPhotoToImageView: %s\n", picUrl)
            val imageName = TimeTrackDownloadImageTask.getURLFile(picUrl)

            // The cached file's path is the folder HashImageTool picks for the name plus the file
            // name taken from the URL; an existing file is loaded instead of the network copy.
            val pathDir = HashImageTool.getOutputFolderForFile(imageName)
            val path = pathDir + imageName
            val imgFile = File(path)
            if (imgFile.exists()) {
                StratusApp.gLogger.putt("UploadingDialogFragment loadPhotoToImageView load from disk\n")
                // Both branches crop to 600x600 and apply the circular transform. On failure only
                // onBitmapFailed runs, and it just logs, so the layer keeps its current picture.
                Picasso.with(activity).load(imgFile).resize(600, 600).centerCrop().transform(CercleTransformPhoto()).error(R.drawable.unknown_avatar).into(target)
            } else {
                StratusApp.gLogger.putt("UploadingDialogFragment loadPhotoToImageView load from network\n")
                Picasso.with(activity).load(picUrl).resize(600, 600).centerCrop().transform(CercleTransformPhoto()).error(R.drawable.unknown_avatar).into(target)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (target != null) {
            // Stops a pending load so the target is not called after the fragment is destroyed.
            Picasso.with(activity).cancelRequest(target)
        }
    }

    /**
     * Setting repeatCount to 0 on a running animator lets the current turn finish. onAnimationEnd
     * then fires and reads isUploadingSuccess. A failure shows msg and the cancel button; a
     * success hides both.
     */
    override fun onMessageSendResult(isSuccess: Boolean, msg: String) {
        isUploadingSuccess = isSuccess
        if (mAnimator != null) {
            if (mAnimator!!.isRunning)
                mAnimator!!.repeatCount = 0
        }
        if (!isUploadingSuccess) {
            binding!!.errorMsg.text = msg
            binding!!.errorMsg.visibility = View.VISIBLE
            binding!!.btnCancel.visibility = View.VISIBLE
        } else {
            binding!!.errorMsg.visibility = View.GONE
            binding!!.btnCancel.visibility = View.GONE
        }
    }

    /**
     * Same as onMessageSendResult, except that a null msg keeps whatever error text is already
     * shown.
     */
    override fun onCheckinResult(isSuccess: Boolean, msg: String?) {
        isUploadingSuccess = isSuccess
        if (mAnimator != null) {
            if (mAnimator!!.isRunning)
                mAnimator!!.repeatCount = 0
        }
        if (!isUploadingSuccess) {
            if (msg != null) binding!!.errorMsg.text = msg
            binding!!.errorMsg.visibility = View.VISIBLE
            binding!!.btnCancel.visibility = View.VISIBLE
        } else {
            binding!!.errorMsg.visibility = View.GONE
            binding!!.btnCancel.visibility = View.GONE
        }
    }

    /**
     * Puts the loaded bitmap into the main_circle layer of the drawable that animateButton stored,
     * so the photo turns with the loading image.
     */
    private val target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            val bitmapDrawable = BitmapDrawable(activity!!.resources, bitmap)
            layerDrawable!!.setDrawableByLayerId(R.id.main_circle, bitmapDrawable)
        }

        override fun onBitmapFailed(errorDrawable: Drawable) {
            Log.v("animation", "onBitmapFailed")
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            Log.v("animation", "onPrepareLoad")
        }
    }


    companion object {

        const val TAG = "uploading_dialog"

        val tAG: String
            get() = TAG

        /**
         * The listeners go into the arguments as Serializable values, so they must survive
         * serialization if the fragment is recreated.
         */
        fun newInstanse(email: String, listener: OnUploadigCancelClicked, onCloseListener: OnCloseListener): UploadingDialogFragment {
            val uploadingDialogFragment = UploadingDialogFragment()
            val bundle = Bundle()
            bundle.putString("email", email)
            bundle.putSerializable("listener", listener)
            bundle.putSerializable("onCloseListener", onCloseListener)
            uploadingDialogFragment.setArguments(bundle)
            return uploadingDialogFragment
        }
    }


    private fun initAnimatorListener() {
        if (mAnimator != null)
            mAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    Log.v("animation", "onAnimationStart")
                }

                // Success shows the green brow and closes after 500 ms; failure shows the red brow
                // and leaves the dialog open for the cancel button.
                override fun onAnimationEnd(animation: Animator) {
                    Log.v("animation", "onAnimationEnd")
                    if (layerDrawable != null) {
                        if (isUploadingSuccess) {
                            layerDrawable!!.setDrawableByLayerId(R.id.brow, ResourcesCompat.getDrawable(activity!!.resources, R.drawable.brow_vector_green, null))
                            handler!!.postDelayed(closeRunable, 500)
                        } else {
                            layerDrawable!!.setDrawableByLayerId(R.id.brow, ResourcesCompat.getDrawable(activity!!.resources, R.drawable.brow_vector_red, null))

                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    Log.v("animation", "onAnimationCancel")
                }

                override fun onAnimationRepeat(animation: Animator) {
                    mAnimator!!.interpolator = LinearInterpolator()
                }
            })
    }

}
