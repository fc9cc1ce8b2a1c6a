/*
 * Shows the badge ID found for the saved email as a QR code image. onCreateView inflates the
 * layout, creates a QrCodePresenterImpl bound to this fragment and asks it to load. The presenter
 * looks up the badge ID and calls updateUI(barcode), which encodes the text into a 450 by 450
 * bitmap and sets it on the image view. The two no-argument refresh methods rerun that same
 * presenter load.
 */
package com.garrobex.stratuscheckin.main.qrcode

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.databinding.FragmentQrCodeBinding
import com.garrobex.stratuscheckin.main.BaseFragment

class QRCodeFragment : BaseFragment(), QRCodeMvpView
{
    internal lateinit var binding: FragmentQrCodeBinding
    private var presenter: QrCodePresenterImpl? = null

    companion object {
        val TAG = "QRCodeFragment"

        fun newInstance(): QRCodeFragment {
            val args = Bundle()
            val fragment = QRCodeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setUp(view: View) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View?
    {
        StratusApp.gLogger.putt("\n\n\n\nAccountDetailsFragment\n")
        // The binding has to be assigned before the presenter starts on the next lines, because
        // onViewInitialized can call updateUI(barcode) at once, and that method reads the binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_qr_code, container, false)
        presenter = QrCodePresenterImpl(this.activity as Activity, this )
        presenter!!.onViewInitialized()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun showMsg(msg: String) {
        showMessage(msg)
    }

    override fun barcodeNotFound() {
    }

    override fun updateUI(barcode: String) {
        var bitmap : Bitmap? = null

        // If encoding throws or returns null, the image view keeps whatever it showed before.
        try {
            bitmap = textToImage(barcode, 450, 450)
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        if (bitmap != null) {
            binding.imageQrCode.setImageBitmap(bitmap)
        }
    }


    // Update UI
    fun updateUI() {
        // The presenter stays null until onCreateView runs, so a call made before then does
        // nothing.
        if (presenter != null) {
            presenter!!.onViewInitialized()
        }
    }

    // Update User interface
    fun updateUIAfterDBDownloaded(){

        if (presenter != null) {
            presenter!!.onViewInitialized()
        }
    }

    @Throws(WriterException::class)
    private fun textToImage(text: String, width: Int, height: Int): Bitmap? {
        val bitMatrix: BitMatrix
        try {
            val hints = HashMap<EncodeHintType, Any>()
            // A margin of 1 narrows the blank border the library draws around the code.
            hints[EncodeHintType.MARGIN] = 1
            bitMatrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints)
        } catch (e: IllegalArgumentException) {
            return null
        }

        val bitMatrixWidth = bitMatrix.width

        val bitMatrixHeight = bitMatrix.height

        // Pixels are laid out row by row: pixel (x, y) sits at index y * width + x. In a 450-wide
        // matrix, (3, 2) lands at index 903.
        val pixels = IntArray(bitMatrixWidth * bitMatrixHeight)

        for (y in 0 until bitMatrixHeight) {
            val offset = y * bitMatrixWidth
            for (x in 0 until bitMatrixWidth) {
                pixels[offset + x] = if (bitMatrix.get(x, y))
                    Color.BLACK
                else
                    Color.WHITE
            }
        }
        // Pure black and pure white survive the 4-bit channels of ARGB_4444 exactly.
        var bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444)
        bitmap.setPixels(pixels, 0, width, 0, 0, bitMatrixWidth, bitMatrixHeight)
        return bitmap

    }

    override fun showCantUseAppAndOpenLogin(msg: String) {

    }

}
