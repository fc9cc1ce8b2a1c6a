/*
 * Declares the storage contract the check-in code uses for its local databases: employees,
 * check-in records, sessions (attendee classes), attendee check-in status, equipment lookups,
 * custom prompts and bulk upload responses. It pairs open and close methods for the records,
 * sessions, attendee-status and employee databases, and adds presence and header checks that
 * callers can run before reading. Most lookups return nullable types, so an implementation can
 * report a missing database or an unmatched key as null instead of throwing. The interface fixes
 * only signatures and enforces no call order.
 */
package com.garrobex.stratuscheckin.main.data

import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.main.model.AttendeeStatus
import com.garrobex.stratuscheckin.main.model.BulkAttendeeRowResponse
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.timetrack.CustomPrompt

import java.util.ArrayList
import java.util.LinkedHashMap

interface DbHelper {
    fun getEmployeeFieldsToShow(): Array<String>?
    fun isEmployeeHeadersOk(): Boolean
    fun isEmployeeHeadersOKForKioskAndOpenMode(): Boolean
    fun isEmployeeDBHasPicColumn(): Boolean
    fun isEmployeeDBHasFirstNameData(): Boolean
    fun getEquipmentDBScanColumnExist(dbName: String, tableName: String, scanColumn: String): Boolean
    fun isEmployeePresent(): Boolean
    /**
     * scanColumn names the column matched against scanID, and valueColumn names the column whose
     * value is returned; both are in tableName of the database named by dbName.
     */
    fun getValueFromEquipmentDB(dbName: String, tableName: String, scanColumn: String, valueColumn: String, scanID: String): String?
    /**
     * Same lookup as getValueFromEquipmentDB, but returns the attributes of the found item as a map.
     */
    fun getAttributesFromEquipmentDB(dbName: String, tableName: String, scanColumn: String, valueColumn: String, scanID: String): LinkedHashMap<String, String>?
    fun isRecordsDBPresent(): Boolean
    fun isRecordsDBHeadersOk(): Boolean
    fun isSessionDBPresent(): Boolean
    fun isSessionsHeadersOk(): Boolean
    fun isEqipmentStatusDBExist(): Boolean
    fun getHeadersEmployee(tableName: String): Array<String>?
    fun getEmployeeByEmail(email: String): Employee?
    fun isAllNeededDBsPresent(): Boolean
    fun isAllNeededDBHeadersOk(): Boolean
    fun openRecordsDB(): Boolean
    fun openSessionsDB(): Boolean
    fun closeAllDBs()
    fun closeRecordsDB()
    fun closeSessionsDB()
    fun createRecordsDB()
    fun addRecordToRecordDB(attendee: Attendee): Boolean
    fun deleteRecordsDB()
    /**
     * Both the list and its elements are nullable, so callers must handle a null list and also
     * skip null entries.
     */
    fun getAllNotUploadedAttendees(): ArrayList<Attendee?>?
    fun setRecordUploaded(attendee: Attendee)
    fun removeRecordFromRecordDB(attendee: Attendee)
    fun foundEmployeeInClassDB(attendeeClass: AttendeeClass, email: String): Employee?
    fun isEmergencyEventExist(): Boolean
    fun isClassHeadersOK(): Boolean
    fun getAttendeeClasses(): Set<AttendeeClass?>?
    fun getAttendeeClassesWithoutOpen(): Set<AttendeeClass?>?
    fun foundAssignedAttendeesInClassDB(attendeeClass: AttendeeClass): List<Attendee>?
    fun getAttendeeClasses(isOnlyAssigned: Boolean): Set<AttendeeClass?>?
    fun getAttendeeClassesByCode(code: String): AttendeeClass?
    fun getAttendeeClassByID(classID: String): AttendeeClass?
    fun getCurrentAttendeeClass(): AttendeeClass?
    fun getNextAvailableSession(): AttendeeClass?
    fun getNextSessionAfterCurrent(current: AttendeeClass): AttendeeClass?
    fun getAttendeeClassByName(name: String): AttendeeClass?
    fun foundEmployeeInEmployeeDBByEmail(email: String): LinkedHashMap<String, String>?
    fun updateColumnMapping()
    fun getAllCompany(): Array<String>?
    fun getPicUrlByEmail(email: String): String?
    fun getEmployeeDBHasPicSet(): Set<String?>?
    fun getAllActiveEmployee(): ArrayList<Employee>?
    fun getListOfAllowedSessionsIDs(email: String): Set<String>
    fun getAllAttendeeEvents(): Set<AttendeeClass?>?
    fun getAllAttendeeEventsNotHiddenAndAssignedAndOrWalkup(): Set<AttendeeClass?>?
    fun setAttendeeStatus(sessionID: String?, isCheckin: Boolean?, isCheckout: Boolean?, email: String)
    /**
     * Unlike the other create methods, this one returns an SQLiteHelper instead of Unit, which
     * hands the caller a helper object.
     */
    fun createAttendeeCheckinStatus(): SQLiteHelper
    fun isAttendeeStatusDBPresent(): Boolean
    fun openAttendeeStatusDB(): Boolean
    fun closeAttendeeStatusDB()
    fun deleteAttendeeStatusDB()
    fun foundRecordInAttendeeStatus(email: String, sessionId: String?): AttendeeStatus?
    fun getCustomPromptList(): List<CustomPrompt?>?
    fun getCustomPromptID(classID: String): String?
    fun getCustomPrompt(customPromptID: String): CustomPrompt?
    fun foundAttendeeInEmployeeDB(strTagId: String): LinkedHashMap<String, String>?
    fun isScanInEmployeeDB(scan: String): Boolean
    fun foundEmployeeNameByBadgeID(badgeID: String): String?
    fun isScanBeforeSessionStart(attendeeClass: AttendeeClass): Boolean
    fun isScanAfterSessionEnd(attendeeClass: AttendeeClass): Boolean
    /**
     * Keyed by a request ID, and the list may be null itself or may hold null rows.
     */
    fun getBulkResponse(requestID: String): List<BulkAttendeeRowResponse?>?
    fun openEmployeeDB(): Boolean
    fun closeEmployeeDB()
    fun isEmployeeExist(badgeID: String): Employee?
    fun createTempBulkScansDBZipped(attendees: List<Attendee>?): String?
    fun foundBadgeIDEmployeeDBByName(name: String): String?
    fun isBadgeIDInOfflineOrMainDBExist(badgeID: String): Boolean
    fun foundValueInEmployeeDB(email: String, columnToLookup: String): String?
    fun foundValueInEmployeeDBByEmail(email: String, columnToLookup: String): String?
    fun getStatusFromEquipmentStatusDB(itemID: String): String?
    fun isSessionOffline(sessionID: String): Boolean
    /**
     * Unlike setAttendeeStatus, this takes no email and returns a Boolean that callers can test.
     */
    fun addAttendeeStatus(sessionID: String?, isCheckin: Boolean?, isCheckout: Boolean?): Boolean
    /**
     * Returns a mutable map that callers may change; whether those changes reach storage depends
     * on the implementation.
     */
    fun getBadgeNameMap(): MutableMap<String, String>?
}
