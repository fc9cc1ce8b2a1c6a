/*
 * Account-screen interactor that inherits all home interactor behaviour and answers employee
 * lookups from the app-wide data manager, passing a null result through unchanged.
 */
package com.garrobex.stratuscheckin.main.account_details

import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.home.HomeInteractorImpl
import com.garrobex.stratuscheckin.main.model.Employee

class AccountDetailsInteractorImpl : HomeInteractorImpl(), AccountDetailsInteractor {
    override fun getEmployeeByEmail(email: String): Employee? {
        return StratusApp.dataManager.getEmployeeByEmail(email)
    }
}
