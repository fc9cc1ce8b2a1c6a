package com.garrobex.stratuscheckin.main.data

import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass

class StratusDBHelper:DbHelper {

    companion object {
        private lateinit var EQUIPMENT_STATUS_DB_PATH: String


        private lateinit var EMPLOYEE_TIME_TRACK_TABLE_NAME: String
        // Identing single field in the table
        private lateinit var EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID: String
        private lateinit var EMPLOYEE_TIME_TRACK_COLUMN_NAME: String

        // Table name in the database
        private lateinit var CLASS_TABLE_CLASSES: String
        // Identing single field in the table
        private lateinit var CLASS_COLUMN_CLASS_ID: String
        private lateinit var CLASS_COLUMN_CLASS_NAME: String
        private lateinit var CLASS_COLUMN_WALKUP: String
        private lateinit var CLASS_COLUMN_TYPE: String
        private lateinit var CLASS_COLUMN__PIN_CODE: String
        private lateinit var CLASS_COLUMN_CUSTOM_PROMPT_ID: String

        // Table name in the database
        private lateinit var CLASS_TABLE_CLASS_ROSTER: String
        // Identing single field in the table
        private lateinit var CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID: String
        private lateinit var CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL: String
    }
    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Sessions: SQLiteHelper? = null

    private fun getListOFSessionWithAssignerRosterForEmail(email:String): Array<String>{
        // If the helper exists but is closed, it is reopened. If the field is null, the elvis
        // branch opens it, because apply returns its non-null receiver.
        m_sqlDB_Sessions?.apply {
                if(!isOpened) openSessionsDB()
            }?: openSessionsDB()
        // Single quotes are doubled so the value stays inside the literal, e.g. O'Neil becomes
        // 'O''Neil'. Under LIKE, % and _ in the email still act as wildcards.
        val conditions = "$CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL LIKE '${email.replace("'", "''")}'"
        // The !! relies on openSessionsDB having assigned m_sqlDB_Sessions and throws if it did
        // not.
        return m_sqlDB_Sessions!!.selectColumnUniqueValues(
            CLASS_TABLE_CLASS_ROSTER, CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID,
            conditions, false, null
        )
    }
    fun getListOFSessionWithAssignerRosterForEmailWithWalkup(email:String):
            Array<String> {
        m_sqlDB_Sessions?.apply {
            if(!isOpened) openSessionsDB()
        }?: openSessionsDB()
        // The result does not depend on email. It lists the class-id column of every class whose
        // walkup column matches '1' as text.
        val conditions = "SELECT $CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID FROM $CLASS_TABLE_CLASSES WHERE $CLASS_COLUMN_WALKUP LIKE '1'"
        return m_sqlDB_Sessions!!.selectColumnUniqueValuesRaw(conditions)
    }

    fun getListOFSessionWithTypeSession(): Array<String> {
        m_sqlDB_Sessions?.apply {
            if(!isOpened) openSessionsDB()
        }?: openSessionsDB()
        // Only classes whose type column matches the text 'Session' are returned.
        var conditions = "SELECT $CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID FROM $CLASS_TABLE_CLASSES WHERE $CLASS_COLUMN_TYPE LIKE 'Session'"
        return m_sqlDB_Sessions!!.selectColumnUniqueValuesRaw(conditions)
    }

    override fun isScanInEmployeeDB(scan: String): Boolean {
        StratusApp.gLogger.putt("DB.isScanInEmployeeDB strTagId = %s\n", scan)
        m_sqlDB_Employee?.apply {
            if(!isOpened)
                openEmployeeDB()
        }?: openEmployeeDB()
        // Any non-null result from the lookup counts as present.
        var attendee: LinkedHashMap<String, String>? = foundAttendeeInEmployeeDB(scan)
        if(attendee == null) return  false
        else return  true
    }
    override fun foundAssignedAttendeesInClassDB(attendeeClass: AttendeeClass): List<Attendee>? {
        StratusApp.gLogger.putt("DB foundAssignedAttendeesInClassDB ClassID = %s\n", attendeeClass.classID)
        return null
    }
    override fun foundEmployeeNameByBadgeID(badgeID: String): String? {
        StratusApp.gLogger.putt("DB foundEmployeeNameByBadgeID\n")
        m_sqlDB_Employee?.apply {
            if(!isOpened)
                openEmployeeDB()
        }?: openEmployeeDB()
        var employeeName: String? = null
        // If opening failed, this guard skips the query and null is returned.
        if(m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened) {
            var selectedColumns = EMPLOYEE_TIME_TRACK_COLUMN_NAME
            var conditions = "$EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID LIKE '${badgeID.replace("'", "''")}'"
            var cursor = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME,
                selectedColumns, conditions, false)
            cursor?.let{
                StratusApp.gLogger.putt("DB foundEmployeeNameByBadgeID employee FOUND\n")
                // Only the first matching row is read. The result is null when no badge matches or
                // the name cell is null.
                if(it.moveToNext()){
                    employeeName = it.getString(it.getColumnIndex(EMPLOYEE_TIME_TRACK_COLUMN_NAME))
                }
                it.close()
            }

        }
        return employeeName
    }

    override fun getAttendeeClassesByCode(code: String): AttendeeClass? {
        m_sqlDB_Sessions?.apply {
            if(!isOpened) openSessionsDB()
        }?: openSessionsDB()

        var attendeeClass: AttendeeClass? = null

        var selectedColumns = "*"
        var conditions = "$CLASS_COLUMN__PIN_CODE LIKE '${code.replace("'", "''")}'"
        var cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,
            selectedColumns, conditions, false)
        cursor?.let{
            StratusApp.gLogger.putt("DB.getAttendeeClassesByCode %s\n", code)
            // Matching is by PIN code. If several classes share a code, only the first row
            // returned is used.
            if(it.moveToFirst()) {
                attendeeClass = AttendeeClass.createAttendeeClassRecord(it)
            }
            it.close()
        }

        return attendeeClass
    }

    override fun getAttendeeClassByID(classID:String): AttendeeClass?{

        m_sqlDB_Sessions?.apply {
            if(!isOpened)
                openSessionsDB()
        }?: openSessionsDB()

        var selectedColumns = "*"
        // This uses an exact = match, unlike the LIKE lookups, so wildcards in classID are taken
        // literally.
        var conditions = "${CLASS_COLUMN_CLASS_ID}='${classID.replace("'", "''")}'"
        var cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,
            selectedColumns, conditions, false)
        var attendeeClass: AttendeeClass? = null
        cursor?.apply {
            if(moveToFirst()) {
                StratusApp.gLogger.putt("DB.getAttendeeClassByID\n")
                attendeeClass = AttendeeClass.createAttendeeClassRecord(this)
            }
        }
        // The cursor is closed outside apply so it is released whether or not a row was found.
        cursor?.close()

        return attendeeClass
    }

    override fun getAttendeeClassByName(name: String): AttendeeClass? {
        m_sqlDB_Sessions?.apply {
            if(!isOpened) openSessionsDB()
        }?: openSessionsDB()

        var attendeeClass: AttendeeClass? = null
        var selectedColumns = "*"
        var conditions = "$CLASS_COLUMN_CLASS_NAME = '${name.replace("'", "''")}'"
        var cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,
            selectedColumns, conditions, false)
        cursor?.let{
            StratusApp.gLogger.putt("DB getAttendeeClassByName\n")
            if(it.moveToNext()){
                attendeeClass = AttendeeClass.createAttendeeClassRecord(it)
            }
            it.close()
        }
        return attendeeClass
    }

    override fun getValueFromEquipmentDB(dbName:String, tableName:String, scanColumn:String, valueColumn:String, scanID:String): String? {
        var value: String? = null
        // Each call opens its own helper on the file <dbName>.sql under the roster folder in
        // external files, and closes it before returning.
        val temp = SQLiteHelper("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", false, true)
        temp.openDB("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", true)
        if(temp.isOpened){
            val scanColumns = "${valueColumn}"
            val conditions = "${scanColumn} LIKE '${scanID.replace("'", "''")}'"
            temp.selectCursor(tableName, scanColumns, conditions, false)?.apply {
                if(moveToFirst())
                    // Column 0 is valueColumn, the only column selected.
                    value = getString(0)
            }?.close()
        }
        // closeDB runs even when the open failed.
        temp.closeDB()
        return value
    }
    override fun getStatusFromEquipmentStatusDB(itemID:String): String? {
        var status: String? = null
        val temp = SQLiteHelper(EQUIPMENT_STATUS_DB_PATH, false, true)
        temp.openDB(EQUIPMENT_STATUS_DB_PATH, true)
        if(temp.isOpened){
            val scanColumns = "Status"
            val conditions = "Item_ID LIKE '${itemID.replace("'", "''")}'"
            // Status is read from table "main", keyed by Item_ID, and only the first match is
            // used.
            temp.selectCursor("main", scanColumns, conditions, false)?.apply {
                if(moveToFirst())
                    status = getString(0)
            }?.close()
        }
        temp.closeDB()
        return status
    }
    override fun getAttributesFromEquipmentDB(dbName:String, tableName:String,
                                              scanColumn:String, valueColumn:String, scanID:String): LinkedHashMap<String, String>? {
        var attributes: LinkedHashMap<String, String>? = null
        val temp = SQLiteHelper("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", false, true)
        temp.openDB("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", true)
        if(temp.isOpened){
            val scanColumns = "*"
            val conditions = "${scanColumn} LIKE '${scanID.replace("'", "''")}'"
            temp.selectCursor(tableName, scanColumns, conditions, false)?.apply {
                if(moveToFirst()){
                    val count = columnCount
                    attributes = LinkedHashMap()
                    // The first column is skipped
                    (1 until count ).forEach{
                        val columnName = getColumnName(it)
                        // A SQL NULL is stored as the text "NULL", so callers cannot tell it apart
                        // from a cell holding that text.
                        val columnValue = getString(it) ?: "NULL"
                        attributes?.put(columnName, columnValue)
                    }
                }
            }?.close()
        }
        temp.closeDB()
        return attributes
    }

    override fun getEquipmentDBScanColumnExist(dbName:String, tableName:String, scanColumn:String): Boolean {
        var isColumnExist = false
        val temp = SQLiteHelper("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", false, true)
        temp.openDB("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", true)
        if(temp.isOpened){
            // This only checks the table schema; no rows are read.
            isColumnExist = temp.isColumnExist(tableName, scanColumn)
        }
        temp.closeDB()
        return isColumnExist
    }
    fun getEquipmentDBValueColumnExist(dbName:String, tableName:String, valueColumn:String): Boolean {
        var isColumnExist = false
        val temp = SQLiteHelper("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", false, true)
        temp.openDB("${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.ROSTER_NAME}/$dbName.sql", true)
        if(temp.isOpened){
            isColumnExist = temp.isColumnExist(tableName, valueColumn)
        }
        temp.closeDB()
        return isColumnExist
    }

    override fun getCustomPromptID(classID: String): String? {
        m_sqlDB_Sessions?.apply {
            if(!isOpened) openSessionsDB()
        }?: openSessionsDB()

        var result: String? = null

        // When the custom prompt column is absent from the classes table, the query is skipped and
        // null is returned.
        if(m_sqlDB_Sessions!!.isColumnExist(CLASS_TABLE_CLASSES, CLASS_COLUMN_CUSTOM_PROMPT_ID)) {
            var selectedColumns = CLASS_COLUMN_CUSTOM_PROMPT_ID
            var conditions = "${CLASS_COLUMN_CLASS_ID}='${classID.replace("'", "''")}'"
            var cursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,
                selectedColumns, conditions, false)

            cursor?.apply {
                if (moveToFirst()) {
                    StratusApp.gLogger.putt("DB getCustomPromptID \n")
                    // Column 0 is CLASS_COLUMN_CUSTOM_PROMPT_ID, the only column selected.
                    result = getString(0)
                }
            }
            cursor?.close()
        }
        return result
    }
}
