/*
 * Callbacks for creating an employee that return the sent employee along with either the result or
 * an error.
 */
package com.garrobex.cih

import com.garrobex.stratuscheckin.main.model.Employee

interface CihCreateEmployeeResponseListener {

    fun onResponse(iCmd: Int, bResult: Boolean, strCihMessage: String, employee: Employee)

    fun onErrorResponse(iCmd: Int, strErrorMessage: String, employee: Employee)
}
