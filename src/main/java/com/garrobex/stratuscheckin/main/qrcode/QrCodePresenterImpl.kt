/*
 * Looks up the employee record for the saved email and passes its badge ID to the view. If the
 * record or the badge ID is missing, it tells the view that no barcode exists. With a null view
 * the call does nothing.
 */
package com.garrobex.stratuscheckin.main.qrcode

import android.content.Context

import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.data.StratusDBHelper

class QrCodePresenterImpl(
    private val context: Context,
    private val homeView: QRCodeMvpView?) : QRCodePresenter
{

    override fun onViewInitialized() {
        if (homeView == null) {
            return
        }

        var employeeDetails = StratusApp.dataManager.foundEmployeeInEmployeeDBByEmail(StratusApp.dataManager.savedEmail)
        // The record is indexed by column name; a null badge ID entry counts as not found.
        if (employeeDetails != null && employeeDetails[StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID] != null) {

            var id  = employeeDetails[StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID]

            homeView.updateUI(id!!)

        } else {
            homeView.barcodeNotFound()
        }
    }


}
