/*
 * Copies an employee's name, badge ID and company into read-only fields for data binding, next to
 * an observable text colour.
 */
package com.garrobex.stratuscheckin.main.manage_events

import androidx.databinding.ObservableInt
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.main.model.Employee

class ViewModel(employee: Employee) {
    /**
     * Holds a colour resource ID, not a colour value, starting at colorPrimary.
     */
    val textColor = ObservableInt(R.color.colorPrimary)
    val name: String?
    val badgeID: String?
    val company: String?

    init {
        this.name = employee.name
        this.badgeID = employee.badgeId
        this.company = employee.company
    }

}
