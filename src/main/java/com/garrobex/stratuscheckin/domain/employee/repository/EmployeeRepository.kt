/*
 * Declares the suspending employee-data contract that the use cases call: lookups by email, badge
 * ID, tag ID or name, checks on the employee database's headers and columns, opening and closing
 * that database, and fetching an image as a Resource-wrapped File.
 */
package com.garrobex.stratuscheckin.domain.employee.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import java.io.File

interface EmployeeRepository {

    /**
     * A null return means no employee matched the email, and GetEmployeeByEmailUseCase turns that
     * into an Error.
     */
    suspend fun getEmployeeByEmail(email: String): Employee?

    suspend fun isEmployeePresent(): Boolean?

    suspend fun isEmployeeExist(badgeID: String): Employee?

    suspend fun isEmployeeHeadersOk(): Boolean

    suspend fun getHeadersEmployee(tableName: String): Array<String>?

    suspend fun employeeFieldsToShow(): Array<String>?

    suspend fun openEmployeeDB() : Boolean

    suspend fun isEmployeeDBHasFirstNameData() : Boolean

    suspend fun isEmployeeDBHasPicColumn(): Boolean

    /**
     * The Set is nullable, so callers have to tell null apart from an empty set.
     */
    suspend fun employeeDBHasPicSet(): Set<String>?

    suspend fun foundAttendeeInEmployeeDB(strTagId: String): LinkedHashMap<String, String>?

    suspend fun foundValueInEmployeeDB(email: String, columnToLookup: String): String?

    suspend fun foundValueInEmployeeDBByEmail(strTagId: String, columnToLookup: String): String?

    suspend fun foundEmployeeInClassDB(attendeeEvent: AttendeeEvent, email: String): Employee?

    suspend fun foundBadgeIDEmployeeDBByName(name: String): String?

    suspend fun foundEmployeeNameByBadgeID(badgeID: String): String?

    suspend fun getEmployeeFieldsMapByEmail(email: String): LinkedHashMap<String, String>?

    suspend fun updateEmployeeColumnMapping(): Unit

    suspend fun allActiveEmployee(): ArrayList<Employee>?

    suspend fun allEmployeeCompanies(): Array<String>?

    suspend fun closeEmployeeDB()

    suspend fun badgeNameMap(): Map<String, String>?

    suspend fun getPicUrlByEmail(email: String): String?

    suspend fun getImage(orgId: String, email: String, deviceId: String, imageName: String): Resource<File>

    /**
     * Unlike most lookups here, this returns a plain Boolean, so it cannot signal failure with
     * null.
     */
    suspend fun isScanInEmployeeDB(scan: String): Boolean
}
