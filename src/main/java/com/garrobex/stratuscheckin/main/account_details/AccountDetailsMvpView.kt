/*
 * Extends the base view with the account screen's calls: database-loading and progress indicators,
 * messages, filling the UI from an employee and its ordered database fields, and not-found
 * handling.
 */
package com.garrobex.stratuscheckin.main.account_details

import com.garrobex.stratuscheckin.main.MvpView
import com.garrobex.stratuscheckin.main.model.Employee
import java.util.LinkedHashMap

interface AccountDetailsMvpView : MvpView {

    fun showDBLoading()

    fun showProgress(msg: String)

    fun hideProgress()

    fun showMsg(msg: String)
    fun finishFragment()
    fun updateUI(employee: Employee,fieldsDB : LinkedHashMap<String,String>)
    fun accountNotFound()
    fun hideDBLoadingSuccess()
    fun showUIInit()
}
