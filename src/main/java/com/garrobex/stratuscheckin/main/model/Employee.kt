/*
 * Models an employee record and converts it between a database cursor, ContentValues for writes,
 * an Android Parcel and a list of display strings. createEmployee and getContentValues map the
 * same column constants to properties, and both name the badge column with the literal "Badge_ID",
 * so renaming that column means changing both places. The parcel form carries only badgeId, so an
 * Employee rebuilt from a parcel has every other property null. badgeId is lateinit, and toString,
 * equals, hashCode, writeToParcel, getContentValues and getEmployeeArrayParam all read it, so each
 * one throws if it was never set.
 */
package com.garrobex.stratuscheckin.main.model

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource

import java.util.ArrayList
import java.util.Objects

open class Employee : Parcelable {
    var name: String? = null
    /**
     * Only three places assign this: the three-argument constructor, the parcel constructor, and
     * createEmployee when the column exists. The no-argument constructor leaves it unset.
     */
    lateinit var badgeId: String
    var company: String? = null
    var department: String? = null
    var employeeNumber: String? = null
    var email: String? = null
    var phone: String? = null
    var notes: String? = null
    var title: String? = null
    var status: String? = null
    /**
     * Nothing in this class reads this map: equals, hashCode, toString, the parcel,
     * getContentValues and createEmployee all skip it, so it is lost on every conversion here.
     */
    var fields: Map<String, String>? = null
    var picUrl: String? = null
    var firstName: String? = null
    /**
     * This is an instance property, so every Employee allocates its own copy. It names the same
     * eleven columns that getContentValues writes, and neither includes the status column that
     * createEmployee reads.
     */
    var EMPLOYEE_SELECT_HEADERS = arrayOf("Badge_ID", LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_NAME, LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME, LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_COMPANY, LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_DEPARTMENT, LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL, LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_EMPLOYEE_NUMBER, LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_NOTES, LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_PHONE, LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_TITLE, LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_PIC)

    constructor()

    /**
     * Mirrors writeToParcel by reading back the one-element string array, whose length must match
     * the one written. Every other property, status included, stays null.
     */
    constructor(parcel: Parcel) {
        val stringArray = arrayOfNulls<String>(1)
        parcel.readStringArray(stringArray)
        badgeId = stringArray[0]!!
    }

    /**
     * This is the only constructor that sets status, and it always sets it to "Active".
     * Department, email and the remaining properties stay null.
     */
    constructor(name: String?, badgeId: String, company: String?) {
        this.badgeId = badgeId
        this.name = name
        this.company = company
        this.status = "Active"
    }

    /**
     * Null properties print as the text null, and the fields map is not included.
     */
    override fun toString(): String {
        return ("Employee{"
                + "name='" + name + '\''.toString()
                + ", badgeId='" + badgeId + '\''.toString()
                + ", company='" + company + '\''.toString()
                + ", department='" + department + '\''.toString()
                + ", employeeNumber='" + employeeNumber + '\''.toString()
                + ", email='" + email + '\''.toString()
                + ", phone='" + phone + '\''.toString()
                + ", notes='" + notes + '\''.toString()
                + ", title='" + title + '\''.toString()
                + ", status='" + status + '\''.toString()
                + ", picUrl='" + picUrl + '\''.toString()
                + ", firstName='" + firstName + '\''.toString()
                + '}'.toString())
    }

    /**
     * Compares runtime classes, and Employee is open, so an instance of a subclass never equals a
     * plain Employee. Twelve properties are compared but fields is ignored, so two employees that
     * differ only in fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val employee = other as Employee
        return (name == employee.name
                && badgeId == employee.badgeId
                && company == employee.company
                && department == employee.department
                && employeeNumber == employee.employeeNumber
                && email == employee.email
                && phone == employee.phone
                && notes == employee.notes
                && title == employee.title
                && status == employee.status
                && firstName == employee.firstName
                && picUrl == employee.picUrl)
    }

    /**
     * Hashes the same twelve properties that equals compares, so equal employees get equal hashes.
     * The argument order differs from equals, but that does not affect this.
     */
    override fun hashCode(): Int {
        return Objects.hash(name, badgeId, company, department, employeeNumber, email, phone, notes, title, status, picUrl, firstName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only badgeId, as a one-element array that the parcel constructor reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringArray(arrayOf(badgeId))
    }

    /**
     * Naming the companion CREATOR makes the Kotlin compiler emit a static CREATOR field on
     * Employee, which Parcel looks up when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<Employee> {
        override fun createFromParcel(parcel: Parcel): Employee {
            return Employee(parcel)
        }

        override fun newArray(size: Int): Array<Employee?> {
            return arrayOfNulls(size)
        }

        /**
         * Status and fields are not written. A null property is put as a null value, which is
         * stored as SQL NULL.
         */
        fun getContentValues(record: Employee): ContentValues {
            val cv = ContentValues()
            cv.put("Badge_ID", record.badgeId)
            cv.put(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_NAME, record.name)
            cv.put(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_COMPANY, record.company)
            cv.put(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_DEPARTMENT, record.department)
            cv.put(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_EMPLOYEE_NUMBER, record.employeeNumber)
            cv.put(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_PHONE, record.phone)
            cv.put(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL, record.email)
            cv.put(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_NOTES, record.notes)
            cv.put(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_TITLE, record.title)
            cv.put(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_PIC, record.picUrl)
            cv.put(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME, record.firstName)
            return cv
        }

        /**
         * Reads the cursor's current row without moving or closing it. Each column is copied only
         * when getColumnIndex finds it (it returns -1 otherwise), so a narrower projection leaves
         * those properties null. If Badge_ID is missing, badgeId stays uninitialized, and a NULL
         * Badge_ID value makes the non-null assignment throw.
         */
        fun createEmployee(cursor: Cursor): Employee {
            return Employee().also {
                if (cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_NAME) >= 0) {
                    it.name = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_NAME))
                }
                if (cursor.getColumnIndex("Badge_ID") >= 0) {
                    it.badgeId = cursor.getString(cursor.getColumnIndex("Badge_ID"))
                }
                if (cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_COMPANY) >= 0) {
                    it.company = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_COMPANY))
                }
                if (cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_DEPARTMENT) >= 0) {
                    it.department = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_DEPARTMENT))
                }
                if (cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_EMPLOYEE_NUMBER) >= 0) {
                    it.employeeNumber = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_EMPLOYEE_NUMBER))
                }
                if (cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL) >= 0) {
                    it.email = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL))
                }
                if (cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_PHONE) >= 0) {
                    it.phone = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_PHONE))
                }
                if (cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_NOTES) >= 0) {
                    it.notes = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_NOTES))
                }
                if (cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_TITLE) >= 0) {
                    it.title = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_TITLE))
                }
                if (cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_STATUS) >= 0) {
                    it.status = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_STATUS))
                }
                if (cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_PIC) >= 0) {
                    it.picUrl = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_PIC))
                }
                if (cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME) >= 0) {
                    it.firstName = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME))
                }
            }

        }

        /**
         * Builds ten "Label: value" lines in a fixed order for display, putting "not found" in
         * place of null. For example, a null name and badgeId "B12" give "Name: not found" and
         * "Badge ID: B12". badgeId needs no fallback because it is non-null, and status, picUrl
         * and fields are left out.
         */
        fun getEmployeeArrayParam(employee: Employee): ArrayList<String> = arrayListOf<String>().also {
            it.add("Name: ${if (employee.name == null) "not found" else employee.name}")
            it.add("Badge ID: ${employee.badgeId}")
            it.add("Company: ${if (employee.company == null) "not found" else employee.company}")
            it.add("Department: ${if (employee.department == null) "not found" else employee.department}")
            it.add("Phone: ${if (employee.phone == null) "not found" else employee.phone}")
            it.add("Email: ${if (employee.email == null) "not found" else employee.email}")
            it.add("Notes: ${if (employee.notes == null) "not found" else employee.notes}")
            it.add("Title: ${if (employee.title == null) "not found" else employee.title}")
            it.add("Employee number: ${if (employee.employeeNumber == null) "not found" else employee.employeeNumber}")
            it.add("First Name: ${if (employee.firstName != null) employee.firstName else "not found"}")
        }
    }
}
