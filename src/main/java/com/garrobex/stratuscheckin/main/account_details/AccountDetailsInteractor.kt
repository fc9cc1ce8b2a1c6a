/*
 * Narrows the home interactor for the account screen and re-declares only the employee lookup by
 * email, which may return null.
 */
package com.garrobex.stratuscheckin.main.account_details

import com.garrobex.stratuscheckin.main.home.HomeInteractor
import com.garrobex.stratuscheckin.main.model.Employee

interface AccountDetailsInteractor : HomeInteractor {

    override fun getEmployeeByEmail(email: String): Employee?
}
