/*
 * Turns text into a QR code bitmap, with the encoding and pixel fill done on the Default
 * dispatcher.
 */
package com.garrobex.stratuscheckin.data

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QRCodeProvider @Inject constructor() {

    /**
     * Encodes text as a black-on-white QR code of the given size in pixels.
     */
    suspend fun getQRCode(text: String, width: Int, height: Int): Bitmap = withContext(Dispatchers.Default) {
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width, height)
        // Pixels are filled row by row: index i is column i % width and row i / width, so with
        // width 200, index 450 is column 50, row 2.
        val pixels = IntArray(width * height) { i ->
            if (matrix.get(i % width, i / width)) Color.BLACK else Color.WHITE
        }
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
