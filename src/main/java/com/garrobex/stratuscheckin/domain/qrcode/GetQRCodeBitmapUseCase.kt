/*
 * Use case that turns text into a QR code bitmap of the requested width and height by delegating
 * to the provider.
 */
package com.garrobex.stratuscheckin.domain.qrcode

import android.graphics.Bitmap
import com.garrobex.stratuscheckin.data.QRCodeProvider
import javax.inject.Inject

class GetQRCodeBitmapUseCase @Inject constructor(

    val qrCodeProvider: QRCodeProvider
) {

    suspend operator fun invoke(text: String, width: Int, height: Int): Bitmap {
        return qrCodeProvider.getQRCode(text, width, height)
    }
}
