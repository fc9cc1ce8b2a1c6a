/*
 * Holds the QR screen's loading flag and the optional generated QR bitmap.
 */
package com.garrobex.stratuscheckin.presentation.qr_code

import android.graphics.Bitmap

data class QRCodeSate(
    val isLoading : Boolean = false,
    val imageBitmap: Bitmap? = null
)
