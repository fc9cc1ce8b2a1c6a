/*
 * Gives callers one object for both stored settings and local database queries. Every
 * PreferencesHelper member is forwarded to the injected mPreferencesHelper, and every database
 * read or write goes to mDbHelper, which init takes from StratusDBHelper.getInstance. A few
 * members combine those calls: isAllNeededDBPresent and isAllNeededDBHeadersOk each join two
 * DbHelper checks, and updateAccountInfo writes two settings. The companion getInstance keeps a
 * single instance, so the context and PreferencesHelper from its first call stay in use for the
 * life of the process.
 */
package com.garrobex.stratuscheckin.main.data

import android.content.Context
import com.garrobex.stratuscheckin.main.model.AttendeeStatus
import com.garrobex.stratuscheckin.main.model.BulkAttendeeRowResponse
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.timetrack.CustomPrompt

/**
 * The constructor is private, so instances come only from getInstance. The class adds no caching
 * of its own: each getter asks the helper again on every read, so results reflect the current
 * database or settings at the time of access.
 */
class DataManager private constructor(context: Context, private val mPreferencesHelper: PreferencesHelper) :
    PreferencesHelper {
    /**
     * Holds the application context, not the one passed in, so the long-lived singleton does not
     * keep a shorter-lived context such as an Activity reachable.
     */
    private val mContext: Context
    val isEmployeeDBHasFirstNameData: Boolean
        get() = mDbHelper.isEmployeeDBHasFirstNameData()
    val badgeNameMap: Map<String, String?>?
        get() = mDbHelper.getBadgeNameMap()

    override val s1: String?
        get() = mPreferencesHelper.s1

    override val s2: String?
        get() = mPreferencesHelper.s2

    override val s3: String?
        get() = mPreferencesHelper.s3

    override val isShowCheckAttendee: String
        get() = mPreferencesHelper.isShowCheckAttendee
    override val isCheckAttendeeNeedPIN: String
        get() = mPreferencesHelper.isCheckAttendeeNeedPIN
    override val savedOrgID: String
        get() = mPreferencesHelper.savedOrgID
    override val savedPin: String
        get() = mPreferencesHelper.savedPin

    /**
     * Reading and writing credential verification both go to mPreferencesHelper, so a value set
     * here is whatever mPreferencesHelper later returns.
     */
    override val isCredentialsVerivied: Boolean
        get() = mPreferencesHelper.isCredentialsVerivied

    override fun setCredentialsVerivied(isVarify: Boolean) {
        mPreferencesHelper.setCredentialsVerivied(isVarify)
    }

    /**
     * Runs the column mapping update in mDbHelper. Nothing is cached here, so column-dependent
     * getters such as employeeFieldsToShow query mDbHelper again on their next read.
     */
    fun updateColumnMapping() {
        mDbHelper.updateColumnMapping()
    }

    val customPromptList: List<CustomPrompt?>?
        get() = mDbHelper.getCustomPromptList()
    val attendeeClassesWithoutOpen: Set<AttendeeClass?>?
        get() = mDbHelper.getAttendeeClassesWithoutOpen()
    val employeeDBHasPicSet: Set<String?>?
        get() = mDbHelper.getEmployeeDBHasPicSet()
    val isEmployeeDBHasPicColumn: Boolean
        get() = mDbHelper.isEmployeeDBHasPicColumn()

    fun getAllAttendeeEventsNotHiddenAndAssignedAndOrWalkup(): Set<AttendeeClass?>? {
        return mDbHelper.getAllAttendeeEventsNotHiddenAndAssignedAndOrWalkup()
    }

    val nextAvailableSession: AttendeeClass?
        get() = mDbHelper.getNextAvailableSession()
    val currentAttendeeClass: AttendeeClass?
        get() = mDbHelper.getCurrentAttendeeClass()
    val allAttendeeEvents: Set<AttendeeClass?>?
        get() = mDbHelper.getAllAttendeeEvents()
    val allNotUploadedAttendees: ArrayList<Attendee?>?
        get() = mDbHelper.getAllNotUploadedAttendees()

    override val accountList: Array<String>?
        get() = mPreferencesHelper.accountList

    /**
     * Calls isEmergencyEventExist with no extra filter, so which stores are searched is decided by
     * mDbHelper.
     */
    val isEmergencyEventExistInOfflineOrMain: Boolean
        get() = mDbHelper.isEmergencyEventExist()

    val isEqipmentStatusDBExist: Boolean
        get() = mDbHelper.isEqipmentStatusDBExist()
    val employeeFieldsToShow: Array<String>?
        get() = mDbHelper.getEmployeeFieldsToShow()

    override val deviceID: String
        get() = mPreferencesHelper.deviceID

    override fun setDeviceID(dID: String) {
        mPreferencesHelper.setDeviceID(dID)
    }

    /**
     * Kiosk mode checks use DbHelper's isClassHeadersOK for classes and
     * isEmployeeHeadersOKForKioskAndOpenMode for employees. These are separate from the
     * isEmployeeHeadersOk and isSessionsHeadersOk pair below.
     */
    val isClassHeadersOKForKioskMode: Boolean
        get() = mDbHelper.isClassHeadersOK()
    val isEmployeeHeadersOKForKioskMode: Boolean
        get() = mDbHelper.isEmployeeHeadersOKForKioskAndOpenMode()
    val isEmployeeDBPresent: Boolean
        get() = mDbHelper.isEmployeePresent()
    val isSessionsDBPresent: Boolean
        get() = mDbHelper.isSessionDBPresent()
    val isRecordsDBPresent: Boolean
        get() = mDbHelper.isRecordsDBPresent()
    val isAttendeeStatusBPresent: Boolean
        get() = mDbHelper.isAttendeeStatusDBPresent()
    val isEmployeeHeadersOk: Boolean
        get() = mDbHelper.isEmployeeHeadersOk()
    val isSessionsHeadersOk: Boolean
        get() = mDbHelper.isSessionsHeadersOk()
    /**
     * Uses the no-argument getAttendeeClasses. The overload at getAttendeeClasses(isOnlyAssigned)
     * passes a flag instead, so the two can return different sets.
     */
    val attendeeClassesInMainAndOffline: Set<AttendeeClass?>?
        get() = mDbHelper.getAttendeeClasses()
    override val emergencyTimeZone: String?
        get() = mPreferencesHelper.emergencyTimeZone
    /**
     * Both values are computed on each read with short-circuit &&. For example, if
     * isEmployeeDBPresent is false, isSessionsDBPresent is never queried and the result is false.
     */
    val isAllNeededDBPresent: Boolean
        get() = isEmployeeDBPresent && isSessionsDBPresent
    /**
     * The same short-circuit applies. A false isEmployeeHeadersOk returns false without checking
     * the sessions headers.
     */
    val isAllNeededDBHeadersOk: Boolean
        get() = isEmployeeHeadersOk && isSessionsHeadersOk
    override val savedEmail: String
        get() = mPreferencesHelper.savedEmail

    fun getAllCompany(): Array<String>? {
        return mDbHelper.getAllCompany()
    }

    val allActiveEmployee: ArrayList<Employee>?
        get() = mDbHelper.getAllActiveEmployee()
    override val isDisabledManualLookup: Boolean
        get() = mPreferencesHelper.isDisabledManualLookup
    override val isUserLoggedIn: Boolean
        get() = mPreferencesHelper.isUserLoggedIn

    override fun setUserLoggedIn(isLoggedIn: Boolean) {
        mPreferencesHelper.setUserLoggedIn(isLoggedIn)
    }
    override val isEnableExactLookupMatching: Boolean
        get() = mPreferencesHelper.isEnableExactLookupMatching
    override val isLockBackNavigationTimeTrack: Boolean
        get() = mPreferencesHelper.isLockBackNavigationTimeTrack
    override val timeTrackP_I_N: String?
        get() = mPreferencesHelper.timeTrackP_I_N

    fun foundEmployeeInEmployeeDBByEmail(email: String): LinkedHashMap<String, String>? {
        return mDbHelper.foundEmployeeInEmployeeDBByEmail(email)
    }

    fun foundValueInEmployeeDBByEmail(email: String, columnToLookup: String): String? {
        return mDbHelper.foundValueInEmployeeDBByEmail(email, columnToLookup)
    }

    override fun saveS1(s1: String) {
        mPreferencesHelper.saveS1(s1)
    }

    override fun saveS2(s2: String) {
        mPreferencesHelper.saveS2(s2)
    }

    override fun saveS3(s3: String) {
        mPreferencesHelper.saveS3(s3)
    }

    fun getEmployeeByEmail(email: String): Employee? {
        return mDbHelper.getEmployeeByEmail(email)
    }

    fun foundEmployeeInClassDB(attendeeClass: AttendeeClass, email: String): Employee? {
        return mDbHelper.foundEmployeeInClassDB(attendeeClass, email)
    }

    /**
     * deleteRecordsDB and deleteOfflineDB both end in mDbHelper.deleteRecordsDB, so either name
     * clears the same store.
     */
    fun deleteRecordsDB() {
        mDbHelper.deleteRecordsDB()
    }

    /**
     * Removal is matched by the Attendee passed in. Which of its fields identify the row is up to
     * mDbHelper.
     */
    fun removeRecordFromRecordDB(attendee: Attendee) {
        mDbHelper.removeRecordFromRecordDB(attendee)
    }

    fun isScanInEmployeeDB(scan: String): Boolean {
        return mDbHelper.isScanInEmployeeDB(scan)
    }

    fun getListOfAllowedSessionsIDs(badge: String): Set<String?>? {
        return mDbHelper.getListOfAllowedSessionsIDs(badge)
    }

    fun getAttendeeClassesByCode(code: String): AttendeeClass? {
        return mDbHelper.getAttendeeClassesByCode(code)
    }

    fun foundAttendeeInEmployeeDB(strTagId: String): LinkedHashMap<String, String>? {
        return mDbHelper.foundAttendeeInEmployeeDB(strTagId)
    }

    fun getPicUrlByEmail(email: String): String? {
        return mDbHelper.getPicUrlByEmail(email)
    }

    fun foundAssignedAttendeesInClassDB(attendeeClass: AttendeeClass): List<Attendee?>? {
        return mDbHelper.foundAssignedAttendeesInClassDB(attendeeClass)
    }

    fun foundEmployeeNameByBadgeID(badgeID: String): String? {
        return mDbHelper.foundEmployeeNameByBadgeID(badgeID)
    }

    override fun saveEmail(email: String) {
        mPreferencesHelper.saveEmail(email)
    }

    override fun saveOrgID(orgID: String) {
        mPreferencesHelper.saveOrgID(orgID)
    }

    override fun getCloudMsgToken(): String? {
        return mPreferencesHelper.getCloudMsgToken()
    }

    override fun setCloudMsgToken(msgToken: String) {
        mPreferencesHelper.setCloudMsgToken(msgToken)
    }

    // The offline store is the records DB
    fun deleteOfflineDB() {
        mDbHelper.deleteRecordsDB()
    }

    fun isScanBeforeSessionStart(attendeeClass: AttendeeClass): Boolean {
        return mDbHelper.isScanBeforeSessionStart(attendeeClass)
    }

    fun foundBadgeIDEmployeeDBByName(name: String): String? {
        return mDbHelper.foundBadgeIDEmployeeDBByName(name)
    }

    fun getAttendeeClasses(isOnlyAssigned: Boolean): Set<AttendeeClass?>? {
        return mDbHelper.getAttendeeClasses(isOnlyAssigned)
    }

    fun isScanAfterSessionEnd(attendeeClass: AttendeeClass): Boolean {
        return mDbHelper.isScanAfterSessionEnd(attendeeClass)
    }

    fun getNextSessionAfterCurrent(current: AttendeeClass): AttendeeClass? {
        return mDbHelper.getNextSessionAfterCurrent(current)
    }

    fun getAttendeeClassByID(classID: String): AttendeeClass? {
        return mDbHelper.getAttendeeClassByID(classID)
    }

    fun getCustomPromptID(classID: String): String? {
        return mDbHelper.getCustomPromptID(classID)
    }

    fun isSessionOffline(sessionID: String): Boolean {
        return mDbHelper.isSessionOffline(sessionID)
    }

    override fun setAccountList(accounts: String) {
        mPreferencesHelper.setAccountList(accounts)
    }

    /**
     * Passes the list unchanged, including a null list. Any handling of that is left to mDbHelper.
     */
    fun createTempBulkScansDBZipped(attendees: List<Attendee>?): String? {
        return mDbHelper.createTempBulkScansDBZipped(attendees)
    }

    fun getHeadersEmployee(tableName: String): Array<String>? {
        return mDbHelper.getHeadersEmployee(tableName)
    }

    fun getBulkResponse(requestID: String): List<BulkAttendeeRowResponse?>? {
        return mDbHelper.getBulkResponse(requestID)
    }

    fun getCustomPrompt(customPromptID: String): CustomPrompt? {
        return mDbHelper.getCustomPrompt(customPromptID)
    }

    fun foundValueInEmployeeDB(strTagId: String, columnToLookup: String): String? {
        return mDbHelper.foundValueInEmployeeDB(strTagId, columnToLookup)
    }

    fun getEquipmentDBScanColumnExist(dbName: String, tableName: String, scanColumn: String): Boolean {
        return mDbHelper.getEquipmentDBScanColumnExist(dbName, tableName, scanColumn)
    }

    fun getValueFromEquipmentDB(
        dbName: String, tableName: String, scanColumn: String,
        valueColumn: String, scanID: String
    ): String? {
        return mDbHelper.getValueFromEquipmentDB(dbName, tableName, scanColumn, valueColumn, scanID)
    }

    fun getStatusFromEquipmentStatusDB(itemID: String): String? {
        return mDbHelper.getStatusFromEquipmentStatusDB(itemID)
    }

    fun getAttributesFromEquipmentDB(
        dbName: String, tableName: String,
        scanColumn: String, valueColumn: String, scanID: String
    ): LinkedHashMap<String, String>? {
        return mDbHelper.getAttributesFromEquipmentDB(
            dbName,
            tableName,
            scanColumn,
            valueColumn,
            scanID
        )
    }

    fun getAttendeeClassByName(name: String): AttendeeClass? {
        return mDbHelper.getAttendeeClassByName(name)
    }

    /**
     * Creates the records DB, which deleteOfflineDB and deleteRecordsDB remove and
     * addRecordToRecordDB writes to.
     */
    fun createOfflineSessionDB() {
        mDbHelper.createRecordsDB()
    }

    /**
     * Forwards to createAttendeeCheckinStatus. This store then serves addAttendeeStatus,
     * setAttendeeStatus and foundRecordInAttendeeStatus.
     */
    fun createAttendeeStatusDB() {
        mDbHelper.createAttendeeCheckinStatus()
    }

    /**
     * The nullable session ID and flags are passed unchanged, so a null check-in or check-out flag
     * reaches mDbHelper as null.
     */
    fun addAttendeeStatus(sessionID: String?, isCheckin: Boolean?, isCheckout: Boolean?) {
        mDbHelper.addAttendeeStatus(sessionID, isCheckin, isCheckout)
    }

    /**
     * Differs from addAttendeeStatus by the email parameter, which is passed on together with the
     * same nullable session ID and flags.
     */
    fun setAttendeeStatus(sessionID: String?, isCheckin: Boolean?, isCheckout: Boolean?, email: String) {
        mDbHelper.setAttendeeStatus(sessionID, isCheckin, isCheckout, email)
    }

    fun foundRecordInAttendeeStatus(email: String, sessionId: String?): AttendeeStatus? {
        return mDbHelper.foundRecordInAttendeeStatus(email, sessionId)
    }

    /**
     * Returns mDbHelper's Boolean unchanged, so the caller gets the helper's own success result.
     */
    fun addRecordToRecordDB(employee: Attendee): Boolean {
        return mDbHelper.addRecordToRecordDB(employee)
    }

    /**
     * Marks the record in mDbHelper. Whether it then drops out of allNotUploadedAttendees depends
     * on how mDbHelper filters that list.
     */
    fun setRecordUploaded(attendee: Attendee) {
        mDbHelper.setRecordUploaded(attendee)
    }

    fun isBadgeIDInOfflineOrMainDBExist(badgeID: String): Boolean {
        return mDbHelper.isBadgeIDInOfflineOrMainDBExist(badgeID)
    }

    /**
     * Writes email, then orgID, straight to mPreferencesHelper. It gives the same result as
     * calling this class's saveEmail and saveOrgID, since those only forward.
     */
    fun updateAccountInfo(email: String, orgID: String) {
        mPreferencesHelper.saveEmail(email)
        mPreferencesHelper.saveOrgID(orgID)
    }

    override fun saveEventIDVisible(eventID: String) {
        mPreferencesHelper.saveEventIDVisible(eventID)
    }

    /**
     * A null eventID and a null result both pass through unchanged.
     */
    override fun isEventDavedVisible(eventID: String?): Boolean? {
        return mPreferencesHelper.isEventDavedVisible(eventID)
    }

    /**
     * Declared after the members that read it, but assigned in init during construction. Callers
     * only get an instance from getInstance after construction ends, so it is set before any
     * getter runs.
     */
    private val mDbHelper: DbHelper

    companion object {
        private const val TAG = "AppDataManager"
        private var instance: DataManager? = null
        /**
         * Only the first call builds the instance. Later calls ignore ctx and prefHelper, so a
         * different PreferencesHelper passed later has no effect. The check and the assignment
         * have no lock around them.
         */
        fun getInstance(ctx: Context, prefHelper: PreferencesHelper): DataManager {
            if (instance == null) {
                instance = DataManager(ctx, prefHelper)
            }
            // The cast only changes the nullable type. instance was either already set or assigned
            // just above.
            return instance as DataManager
        }
    }

    /**
     * Runs as part of the private constructor, so both fields are set before getInstance returns
     * the object.
     */
    init {
        mContext = context.applicationContext
        // Receives the context argument as passed in, not mContext. Whether a single DbHelper is
        // shared is decided by StratusDBHelper.getInstance.
        mDbHelper = StratusDBHelper.getInstance(context)
    }
}
