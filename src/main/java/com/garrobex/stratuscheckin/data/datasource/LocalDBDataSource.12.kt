package com.garrobex.stratuscheckin.data.datasource

import android.content.Context
import android.database.Cursor
import android.database.SQLException
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.timetrack.CustomPrompt
import com.garrobex.stratuscheckin.timetrack.createCustomPromptRecord
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Serves several repository interfaces from two SQLite files; both helpers stay null until first
 * opened and are then reused.
 */
@Singleton
class LocalDBDataSource @Inject constructor(
    private val context: Context
) : EmployeeRepository, CustomPromptRepository, EventRepository, RecordRepository,GeofenceRepository,
    EquipmentRepository{

    private var m_sqlDB_Employee: SQLiteHelper? = null
    private var m_sqlDB_Sessions: SQLiteHelper? = null


    override suspend fun getAttributesFromEquipmentDB(dbName: String, tableName: String, scanColumn: String, valueColumn: String, scanID: String):LinkedHashMap<String, String>? {

        var equipment_temp: SQLiteHelper? = null
        var scanEquipmentDB: LinkedHashMap<String, String>? = null

        // The path is built as external-files dir + "/roster/" + dbName + ".sql", e.g. "tools"
        // gives ".../roster/tools.sql"; a null external dir yields a path starting with "null".
        equipment_temp = SQLiteHelper(context.getExternalFilesDir(null)?.absolutePath + "/roster/" + "$dbName.sql", false, true)
        equipment_temp.openDB(context.getExternalFilesDir(null)?.absolutePath + "/roster/" + "$dbName.sql", true)

        if (equipment_temp.isOpened) {

            // Doubling single quotes keeps scanID inside the literal, e.g. O'Brien becomes
            // 'O''Brien'. LIKE still treats % and _ as wildcards and ignores ASCII case.
            var columnsAndValuesCursor= equipment_temp.selectCursor(tableName,"*", "$scanColumn LIKE '${scanID.replace("'", "''")}'",false)

            // Only the first matching row is read.
            if(columnsAndValuesCursor != null && columnsAndValuesCursor.moveToFirst()) {
                val columnCount = columnsAndValuesCursor.columnCount

                // The map exists only when a row matched, so null means no match or the file did
                // not open. LinkedHashMap keeps the table's column order.
                scanEquipmentDB = LinkedHashMap()

                // The first column is skipped
                for (i in 1 until columnCount) {
                    val columnName = columnsAndValuesCursor.getColumnName(i)
                    // SQL NULL is stored as the text "NULL", so map values are never null.
                    var columnValue = columnsAndValuesCursor.getString(i)?:"NULL"
                    scanEquipmentDB.put(columnName, columnValue)
                }
                }
            columnsAndValuesCursor?.close()
        }
        return scanEquipmentDB
    }

    /**
     * Returns false when the file cannot be opened, the same as a missing column.
     */
    override suspend fun getEquipmentColumnExist(dbName: String, tableName: String, column: String): Boolean{
        var columnExist = false
        var equipment_temp: SQLiteHelper? = null

        equipment_temp = SQLiteHelper(context.getExternalFilesDir(null)?.absolutePath + "/roster/" + "$dbName.sql", false, true)
        equipment_temp.openDB(context.getExternalFilesDir(null)?.absolutePath + "/roster/" + "$dbName.sql", true)

        if (equipment_temp.isOpened) {
            columnExist = equipment_temp.isColumnExist(tableName,column)
        }
        return columnExist
    }

    suspend fun getEquipmentDBValueColumnExist(dbName: String, tableName: String, valueColumn: String): Boolean{
        var columnExist = false
        var equipment_temp: SQLiteHelper? = null

        equipment_temp = SQLiteHelper(context.getExternalFilesDir(null)?.absolutePath + "/roster/" + "$dbName.sql", false, true)
        equipment_temp.openDB(context.getExternalFilesDir(null)?.absolutePath + "/roster/" + "$dbName.sql", true)

        if (equipment_temp.isOpened) {
            columnExist = equipment_temp.isColumnExist(tableName,valueColumn)
        }
        return columnExist
    }



    override suspend fun getCustomPromptID(classID:String): String?{
        var customPromptID: String? = null
        var cur_customPromptID: Cursor? =null

        openSessionsDB()

        // The column is checked first, so a table without it gives null instead of running the
        // query.
        if(m_sqlDB_Sessions!!.isColumnExist(CLASS_TABLE_CLASSES, CLASS_COLUMN_CUSTOM_PROMPT_ID)){
            cur_customPromptID = m_sqlDB_Sessions!!.selectCursor(
                CLASS_TABLE_CLASSES,
                CLASS_COLUMN_CUSTOM_PROMPT_ID,  "$CLASS_COLUMN_CLASS_ID='${classID.replace("'", "''")}'",false)

        }
        if(cur_customPromptID != null && cur_customPromptID.moveToFirst()) {
            Timber.i("DB getCustomPromptID ")
            customPromptID = cur_customPromptID.getString(0)
        }
        cur_customPromptID?.close()

        return customPromptID
    }

    override suspend fun getCustomPrompt(customPromptID: String): CustomPrompt? {
        var customPrompt: CustomPrompt? = null
        var cur_customPrompt: Cursor? =null

        openSessionsDB()
        // A database without the Custom_Prompts table gives null.
        if(m_sqlDB_Sessions!!.isTablePresent("Custom_Prompts")){
            cur_customPrompt = m_sqlDB_Sessions!!.selectCursor("Custom_Prompts",
                "*",  "custom_prompt_id='${customPromptID.replace("'", "''")}'",false)
        }

        if(cur_customPrompt != null && cur_customPrompt.moveToFirst()) {
            Timber.i("DB getCustomPrompt ")
            customPrompt = createCustomPromptRecord(cur_customPrompt)
        }
        cur_customPrompt?.close()

        return customPrompt
    }

    override suspend fun getPicUrlByEmail(email: String): String? {

        var cursor: Cursor? = null
        var picUrl: String? = null
        // Reopens only when there is no helper or it is closed.
        if (m_sqlDB_Employee == null || m_sqlDB_Employee?.isOpened != true) {
            openEmployeeDB()
        }

        // Only rows with status Active count; the email match ignores ASCII case.
        val selection = "$CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL LIKE '${email.replace("'", "''")}' AND $EMPLOYEE_TIME_TRACK_COLUMN_STATUS LIKE 'Active'"
        try {
        cursor = m_sqlDB_Employee!!.selectCursor(
                "main",
                EMPLOYEE_TIME_TRACK_COLUMN_PIC,
                selection,
                false
            )
        if (cursor != null) {

            if (cursor.count > 0) {
                Timber.i("DB getPicUrlByEmail has pic item")
                // If several rows match, the last one's picture wins.
                while (cursor.moveToNext()) {
                    picUrl = cursor.getString(0)
                }

                cursor.close()
                cursor = null
            }
            } else {
              Timber.i("DB getPicUrlByEmail no pic  ")
            }
        } catch (e: SQLException) {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } finally {
            cursor?.close()
        }

        return picUrl
    }
    override suspend fun updateEmployeeColumnMapping() {
        // Mapping and visibility are reloaded only on an open employee DB; opening is tried once.
        if(m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened){
            getColumnMapping()
            getColumnVisibility()
        }else {
            openEmployeeDB()
            if(m_sqlDB_Employee != null && m_sqlDB_Employee!!.isOpened){
                getColumnMapping()
                getColumnVisibility()
            }
        }
    }

    //class queries
    override suspend fun getAttendeeClasses(isOnlyAssigned:Boolean): Set<AttendeeEvent>{

        if(m_sqlDB_Sessions == null || m_sqlDB_Sessions!!.isOpened != true) {
            openSessionsDB()
        }
        var classesSet = HashSet<AttendeeEvent>()
        // With isOnlyAssigned and no assigned column, the cursor is null and an empty set is
        // returned.
        var cursor = if(isOnlyAssigned){
            if(m_sqlDB_Sessions!!.isColumnExist(CLASS_TABLE_CLASSES, CLASS_COLUMN_ASSIGNED)){
                m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,"*", "$CLASS_COLUMN_ASSIGNED LIKE 'Yes'",false)
            }else null

        } else {
            m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,"*", null,false)
        }

        if(cursor != null) {
            Timber.i("DB getAttendeeClassesMain")
            while (cursor.moveToNext()) {
                val event = AttendeeEvent.createAttendeeClassRecord(cursor)
                // Events failing the start/end date check are dropped; duplicates collapse by
                // AttendeeEvent equality.
                if(AttendeeEvent.isClassStartDateEndDataOk(event)) classesSet.add(event)
            }
            cursor.close()
        }
        return classesSet
    }


}
