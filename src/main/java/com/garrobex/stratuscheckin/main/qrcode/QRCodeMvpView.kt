/*
 * View contract for the QR presenter: show a badge code, report none, or show a message.
 */
package com.garrobex.stratuscheckin.main.qrcode

import com.garrobex.stratuscheckin.main.MvpView

interface QRCodeMvpView : MvpView {

    fun updateUI(barcode: String)

    fun barcodeNotFound()

    fun showMsg(msg: String)

}
