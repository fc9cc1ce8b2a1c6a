/*
 * Copies an Employee's name, badge ID and company through the superclass constructor and eight
 * more fields in init, and adds an expanded flag that starts false.
 */
package com.garrobex.stratuscheckin.main.model

class EmployeeForAdapter(employee: Employee) : Employee(employee.name, employee.badgeId, employee.company)
{
    init {
        this.employeeNumber = employee.employeeNumber
        this.department = employee.department
        this.email = employee.email
        this.notes = employee.notes
        this.title = employee.title
        this.picUrl = employee.picUrl
        this.phone = employee.phone
        this.firstName = employee.firstName
    }

    var isExpanded = false

}
