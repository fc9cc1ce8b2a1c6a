/*
 * Serves employee lookups for the domain layer by forwarding each call to a single
 * LocalDBDataSource. Apart from the image fetch, every method passes its arguments through
 * unchanged and returns the data source's result as is, including nulls. The behaviour of each
 * query, and of opening and closing the employee database, therefore lives in that data source.
 * The class holds no state of its own beyond that one reference.
 */
package com.garrobex.stratuscheckin.data.employee.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 *
 * Implementation for EmployeeRepository.
 *
 * This is the implementation class for EmployeeRepository.
 *
 * @property dataSource the local datasource to read data from local data source
 *
 */
class EmployeeRepositoryImpl(
    private val dataSource: LocalDBDataSource
) : EmployeeRepository {

    override suspend fun getImage(
        orgId: String,
        email: String,
        deviceId: String,
        imageName: String
    ): Resource<File> {
        TODO("Not yet implemented")
    }

    /**
     * The result is a nullable Boolean, and a null from the data source reaches callers unchanged,
     * so they must handle it apart from false.
     */
    override suspend fun isEmployeePresent(): Boolean? {
        return dataSource.isEmployeePresent()
    }

    override suspend fun isEmployeeDBHasFirstNameData(): Boolean {
        return dataSource.isEmployeeDBHasFirstNameData()
    }

    /**
     * The map is returned exactly as the data source gives it, with no filtering or copying done
     * here.
     */
    override suspend fun badgeNameMap(): Map<String, String>? {
        return dataSource.badgeNameMap()
    }

    override suspend fun isEmployeeHeadersOk(): Boolean {
        return dataSource.isEmployeeHeadersOk()
    }

    /**
     * The list is handed over directly without wrapping, so callers receive whatever instance the
     * data source returns.
     */
    override suspend fun allActiveEmployee(): ArrayList<Employee>? {
        return dataSource.allActiveEmployee()
    }

    override suspend fun employeeDBHasPicSet(): Set<String>? {
        return dataSource.employeeDBHasPicSet()
    }

    override suspend fun isEmployeeDBHasPicColumn(): Boolean {
        return dataSource.isEmployeeDBHasPicColumn()
    }

    override suspend fun employeeFieldsToShow(): Array<String>? {
        return  dataSource.employeeFieldsToShow()
    }

    override suspend fun getPicUrlByEmail(email: String): String? {
        return dataSource.getPicUrlByEmail(email)
    }

    override suspend fun getEmployeeByEmail(email: String): Employee? {
        return dataSource.getEmployeeByEmail(email)
    }
    override suspend fun getEmployeeFieldsMapByEmail(email: String): LinkedHashMap<String, String>? {
        return dataSource.getEmployeeFieldsMapByEmail(email)
    }
    /**
     * Both the event and the email are forwarded untouched, so all matching logic sits in the data
     * source.
     */
    override suspend fun foundEmployeeInClassDB(attendeeEvent: AttendeeEvent, email: String): Employee? {
        return dataSource.foundEmployeeInClassDB(attendeeEvent, email)
    }
    /**
     * This class tracks nothing about whether the database is open, so pairing open and close
     * calls is up to callers and the data source.
     */
    override suspend fun openEmployeeDB(): Boolean {
        return dataSource.openEmployeeDB()
    }
    override suspend fun closeEmployeeDB(){
        dataSource.closeEmployeeDB()
    }
    override suspend fun foundEmployeeNameByBadgeID(badgeID: String): String? {
        return dataSource.foundEmployeeNameByBadgeID(badgeID)
    }
    override suspend fun isEmployeeExist(badgeID: String): Employee? {
        return dataSource.isEmployeeExist(badgeID)
    }
    /**
     * The column name is passed through as given, and a null result comes straight from the data
     * source.
     */
    override suspend fun foundValueInEmployeeDB(email: String, columnToLookup: String): String? {
        return dataSource.foundValueInEmployeeDB(email, columnToLookup)
    }
    override suspend fun isScanInEmployeeDB(scan: String): Boolean {
        return dataSource.isScanInEmployeeDB(scan)
    }
    override suspend fun foundBadgeIDEmployeeDBByName(name: String): String? {
        return dataSource.foundBadgeIDEmployeeDBByName(name)
    }
    override suspend fun foundAttendeeInEmployeeDB(strTagId: String): LinkedHashMap<String, String>? {
        return dataSource.foundAttendeeInEmployeeDB(strTagId)
    }

    /**
     * The tag ID and column are forwarded in the same order the data source's method takes them.
     */
    override suspend fun foundValueInEmployeeDBByEmail(strTagId: String, columnToLookup: String): String? {
        return dataSource.foundValueInEmployeeDBByEmail(strTagId, columnToLookup)
    }
    override suspend fun getHeadersEmployee(tableName: String): Array<String>? {
        return dataSource.getHeadersEmployee(tableName)
    }
    /**
     * This returns nothing, so any remapping effect happens only inside the data source.
     */
    override suspend fun updateEmployeeColumnMapping() {
        dataSource.updateEmployeeColumnMapping()
    }
    /**
     * A null array from the data source is returned unchanged rather than replaced with an empty
     * one.
     */
    override suspend fun allEmployeeCompanies(): Array<String>? {
        return dataSource.allEmployeeCompanies()
    }
}
