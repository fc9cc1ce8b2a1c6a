/*
 * The one entry point a view calls to make the presenter load its data.
 */
package com.garrobex.stratuscheckin.main.qrcode

interface QRCodePresenter {

    fun onViewInitialized()
}
