package com.garrobex.stratuscheckin.main.data

import android.annotation.SuppressLint
import android.database.Cursor
import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.timetrack.CustomPrompt
import com.garrobex.utils.FileManager

/**
 * Helper for access to Stratus database SQL
 */
class StratusDBHelper : DbHelper {

    /**
     * Both handles are opened on demand. Every query first reopens the handle when it is null or
     * closed.
     */
    private var  m_sqlDB_Employee: SQLiteHelper ?= null
    private var  m_sqlDB_Sessions: SQLiteHelper ?= null


    override fun getAttendeeClasses(): Set<AttendeeClass> {
        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened())
                openSessionsDB()
        } else  openSessionsDB()

        // Records equal under AttendeeClass equality collapse to one entry.
        val classesSet = HashSet<AttendeeClass>()
    @SuppressLint("Recycle")
    val classesCursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,"*", "$CLASS_COLUMN_HIDDEN NOT LIKE '1'", false)
    classesCursor?.apply {
       StratusApp.gLogger.putt("DB.getAttendeeClasses\n")
        while (classesCursor.moveToNext()) {
            val attendeeClass=  AttendeeClass.createAttendeeClassRecord(classesCursor)
            // Each row must build a record: the !! throws if createAttendeeClassRecord returns
            // null, ending the whole read. Rows whose start/end dates fail
            // isClassStartDateEndDataOk are skipped.
            if (AttendeeClass.isClassStartDateEndDataOk(attendeeClass!!))
                classesSet.add(attendeeClass)
        }// end while there is items in Class table
            close()
        }
          return classesSet
    }

    override fun getAllAttendeeEventsNotHiddenAndAssignedAndOrWalkup(): Set<AttendeeClass> {
        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened())
                openSessionsDB()
        } else  openSessionsDB()

        val classesSet = HashSet<AttendeeClass>()
        @SuppressLint("Recycle")
        val classesCursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", "$CLASS_COLUMN_SESSION_IS_HIDDEN NOT LIKE 'Hide in App'", false)
            classesCursor?.apply {
                StratusApp.gLogger.putt("DB.getAllAttendeeEventsNotHiddenAndAssignedAndOrWalkup\n")
                while (classesCursor.moveToNext()) {
                    val attendeeClass=  AttendeeClass.createAttendeeClassRecord(classesCursor)
                    if (AttendeeClass.isClassStartDateEndDataOk(attendeeClass!!))
                        classesSet.add(attendeeClass)
                }// end while there is items in Class table
                close()
            }
        return classesSet
    }

    override fun getAllAttendeeEvents() : Set<AttendeeClass> {
        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened())
                openSessionsDB()
        } else  openSessionsDB()

        val classesSet = HashSet<AttendeeClass>()
        @SuppressLint("Recycle")
        val classesCursor: Cursor? = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES,"*", null, false)
            classesCursor?.apply {
                StratusApp.gLogger.putt("DB.getAllAttendeeEvents\n")
                while (classesCursor.moveToNext()) {
                    val attendeeClass =  AttendeeClass.createAttendeeClassRecord(classesCursor)
                    if (AttendeeClass.isClassStartDateEndDataOk(attendeeClass!!))
                        classesSet.add(attendeeClass)
                }// end while there is items in Class table
                close()
            }
        return classesSet
    }
     override fun isEmployeeHeadersOKForKioskAndOpenMode(): Boolean {
        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened())
                openEmployeeDB()
        } else  openEmployeeDB()

        val headers = m_sqlDB_Employee!!.getHeader(EMPLOYEE_TIME_TRACK_TABLE_NAME)
        // False if the table has no header or lacks either the badge id or the name column.
        if (headers.isNullOrEmpty() || !headers.contains(EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID) || !headers.contains(EMPLOYEE_TIME_TRACK_COLUMN_NAME)) {
            return false
        }
        return true
    }

    override fun isClassHeadersOK(): Boolean {
        if (m_sqlDB_Sessions != null) {
            if (!m_sqlDB_Sessions!!.isOpened())
                openSessionsDB()
        } else  openSessionsDB()
        val dbClassesHeaders = m_sqlDB_Sessions!!.getHeader(CLASS_TABLE_CLASSES)
        val dbClassRosterHeaders = m_sqlDB_Sessions!!.getHeader(CLASS_TABLE_CLASS_ROSTER)
        // All nine class columns must be present.
        val calssesTableOK = !dbClassesHeaders.isNullOrEmpty() && (dbClassesHeaders.contains(
            CLASS_COLUMN_CLASS_ID)) && (dbClassesHeaders.contains(CLASS_COLUMN_CLASS_NAME)) &&
                (dbClassesHeaders.contains(CLASS_COLUMN_START_DATE_TIME)) && (dbClassesHeaders.contains(
            CLASS_COLUMN_CLOSE_DATE_TIME)) && (dbClassesHeaders.contains(CLASS_COLUMN_TIMEZONE)) &&
                (dbClassesHeaders.contains(CLASS_COLUMN_REQUIRE_CHECK_OUT)) && (dbClassesHeaders.contains(
            CLASS_COLUMN_WALKUP)) && (dbClassesHeaders.contains(CLASS_COLUMN_LATENESS)) && (dbClassesHeaders.contains(
            CLASS_COLUMN_TYPE))
        // All six roster columns must be present; the result needs both tables to pass.
        val classRosterTableOK = !dbClassRosterHeaders.isNullOrEmpty() && (dbClassRosterHeaders.contains(
            CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID)) &&
                (dbClassRosterHeaders.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID)) && (dbClassRosterHeaders.contains(
            CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT)) && (dbClassRosterHeaders.contains(
            CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY)) && (dbClassRosterHeaders.contains(
            CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER)) &&
                (dbClassRosterHeaders.contains(CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME))

        return calssesTableOK && classRosterTableOK
    }

    override fun isEqipmentStatusDBExist(): Boolean {
       // Checks only that the file exists, not that it opens or holds any tables.
       return FileManager.isFilePresent(EQUIPMENT_STATUS_DB_PATH)
  }

    /**
     * Null when the sessions database is absent or has no Custom_Prompts table. An existing table
     * with no usable rows gives an empty list. Rows that build a null prompt are skipped.
     */
    override fun getCustomPromptList() : List<CustomPrompt> ?{
        var resultCustomPromptList : List<CustomPrompt>? = null
        if (isSessionDBPresent()) {
            if (m_sqlDB_Sessions != null) {
                if (!m_sqlDB_Sessions!!.isOpened())
                    openSessionsDB()
            } else openSessionsDB()
                @Suppress("Recycle")
                val customPromptCursor: Cursor? = if (m_sqlDB_Sessions!!.isTablePresent("Custom_Prompts"))
                    m_sqlDB_Sessions!!.selectCursor("Custom_Prompts", "*", null, false)
                else null
            customPromptCursor?.apply {
                StratusApp.gLogger.putt("DB getCustomPrompt \n")
                val customPromptArrayList = ArrayList<CustomPrompt>()
                while (customPromptCursor.moveToNext()) {
                    val customPrompt = CustomPrompt.createCustomPromptRecord(customPromptCursor)
                    if (customPrompt != null)
                        customPromptArrayList.add(customPrompt)
                }
                close()
                resultCustomPromptList = customPromptArrayList
            }
        }
        return resultCustomPromptList
    }

    override fun isEmployeeDBHasPicColumn() : Boolean {
          if (m_sqlDB_Employee != null) {
              if (!m_sqlDB_Employee!!.isOpened())
                  openEmployeeDB()
          } else  openEmployeeDB()
        // Scans the header of table "main". The result is false when the database is still closed
        // after the reopen attempt or the table has no header.
        val picColumnsExist = if (m_sqlDB_Employee!!.isOpened()) {
            for (item in m_sqlDB_Employee!!.getHeader("main")?: emptyArray()) {
                if(item == EMPLOYEE_TIME_TRACK_COLUMN_PIC) {
                   StratusApp.gLogger.putt("DB isEmployeeDBHasPicColumn has pic items to download\n")
                    // This returns from the function itself, not just from the if-expression.
                    return true
                }
            }
            false
        } else false

        return picColumnsExist
    }

    override fun isEmployeeDBHasFirstNameData(): Boolean {
        StratusApp.gLogger.putt("DB isEmployeeDBHasFirstNameData\n")
        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened())
                openEmployeeDB()
        } else  openEmployeeDB()
        if (m_sqlDB_Employee!!.isOpened()) {
            if (m_sqlDB_Employee!!.isColumnExist("main", EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME)) {
                // Counts rows whose first name is neither NULL nor the empty string; one such row
                // is enough for true.
                val firstNameCursor = m_sqlDB_Employee!!.selectCursor(EMPLOYEE_TIME_TRACK_TABLE_NAME, EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME, "$EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME IS NOT NULL AND $EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME != \"\"", false)
                firstNameCursor?.apply {
                    if (firstNameCursor.count > 0) {
                        StratusApp.gLogger.putt("DB isEmployeeDBHasFirstNameData has data\n")
                        return true
                    }
                }
                firstNameCursor?.close()
            }
        }
        return false
    }

    override fun getEmployeeDBHasPicSet() : Set<String> ?{
        if (m_sqlDB_Employee != null) {
            if (!m_sqlDB_Employee!!.isOpened())
                openEmployeeDB()
        } else  openEmployeeDB()
        val pictureCursor = m_sqlDB_Employee!!.selectColumnCursor("main", EMPLOYEE_TIME_TRACK_COLUMN_PIC, null)
        val picSet = HashSet<String>()

        // A null cursor gives null, while a cursor with no rows gives an empty set, so callers can
        // tell the two apart. NULL picture values are skipped.
        if (pictureCursor == null) {
            StratusApp.gLogger.putt ("DB getEmployeeDBHasPicSet no pic items \n")
            return null
        } else {
            if (pictureCursor.count > 0) {
                StratusApp.gLogger.putt("DB getEmployeeDBHasPicSet has pic items to download\n")
                while (pictureCursor.moveToNext()) {
                    // Only the picture column is selected, so index 0 is that column.
                    val pictureItem = pictureCursor.getString(0)
                    if (pictureItem != null)
                        picSet.add(pictureItem)
                }// end while there is pictures in employee DB
                pictureCursor.close()
            }
        }
       return picSet
    }

    override fun isEmergencyEventExist(): Boolean {
        if (isSessionDBPresent()) {
            // A sessions database lacking any required class or roster column reports no emergency
            // event, even if a matching name exists.
            if (isClassHeadersOK()) {
                if (m_sqlDB_Sessions != null) {
                    if (!m_sqlDB_Sessions!!.isOpened())
                        openSessionsDB()
                } else openSessionsDB()
                val eventNames =
                    m_sqlDB_Sessions!!.selectColumn(CLASS_TABLE_CLASSES, CLASS_COLUMN_CLASS_NAME, null)
                if (eventNames != null) {
                    StratusApp.gLogger.putt("DB isEmergencyEventExist\n")
                    for (itemEventName in eventNames)
                        // Substring match on two exact spellings only. "Fire Emergency" and
                        // "emergency exit" match; "EMERGENCY" does not.
                        if (itemEventName?.contains("Emergency") == true || itemEventName?.contains("emergency") == true)
                            return true
                }
            }
        }
        return false
    }

   override fun getEmployeeFieldsToShow(): Array<String> ?{
       StratusApp.gLogger.putt("DB getEmployeeFieldsToShow \n")
       if (m_sqlDB_Employee != null) {
           if (!m_sqlDB_Employee!!.isOpened())
               openEmployeeDB()
       } else  openEmployeeDB()
      // The visibility table is read from the employee database. LIKE 1 compares as text, so both
      // integer 1 and '1' in the display column select a row.
      val settingsColumns = m_sqlDB_Employee!!.selectCursor(CLASS_TABLE_VISIBILITY, CLASS_TABLE_VISIBILITY_COLUMNS_HEADER, "$CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY LIKE 1", false)
       if (settingsColumns != null) {
           val employeeDBSettingsArrayList = ArrayList<String>()
          StratusApp.gLogger.putt("DB getEmployeeFieldsToShow FOUND\n")
           while (settingsColumns.moveToNext()) {
               val settingsColumnName = settingsColumns.getString(0)
              if (settingsColumnName != null)
                   employeeDBSettingsArrayList.add(settingsColumnName)
           }
           settingsColumns.close()
          return employeeDBSettingsArrayList.toTypedArray()
       }
       return null
   }

    /**
     * Every name must be assigned before any method reads it. Reading an unassigned lateinit
     * throws UninitializedPropertyAccessException.
     */
    private companion object {
    private lateinit var EQUIPMENT_STATUS_DB_PATH : String
    private lateinit var EMPLOYEE_TIME_TRACK_TABLE_NAME : String
    private lateinit var EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID: String
    private lateinit var EMPLOYEE_TIME_TRACK_COLUMN_NAME: String
    private lateinit var EMPLOYEE_TIME_TRACK_COLUMN_PIC: String
    private lateinit var EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME: String
       private lateinit var CLASS_TABLE_CLASSES : String
       private lateinit var CLASS_COLUMN_CLASS_ID : String
       private lateinit var CLASS_COLUMN_CLASS_NAME : String
       private lateinit var CLASS_COLUMN_START_DATE_TIME : String
       private lateinit var CLASS_COLUMN_CLOSE_DATE_TIME : String
       private lateinit var CLASS_COLUMN_TIMEZONE : String
       private lateinit var CLASS_COLUMN_REQUIRE_CHECK_OUT : String
       private lateinit var CLASS_COLUMN_WALKUP: String
       private lateinit var CLASS_COLUMN_LATENESS: String
       private lateinit var CLASS_COLUMN_TYPE: String
       private lateinit var CLASS_COLUMN_HIDDEN: String
       private lateinit var CLASS_COLUMN_SESSION_IS_HIDDEN : String

       private lateinit var CLASS_TABLE_CLASS_ROSTER : String
       private lateinit var CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID : String
       private lateinit var CLASS_TABLE_CLASS_ROSTER_COLUMN_COMPANY : String
       private lateinit var CLASS_TABLE_CLASS_ROSTER_COLUMN_NAME : String
       private lateinit var CLASS_TABLE_CLASS_ROSTER_COLUMN_BADGE_ID : String
       private lateinit var CLASS_TABLE_CLASS_ROSTER_COLUMN_EMPLOYEE_NUMBER : String
       private lateinit var CLASS_TABLE_CLASS_ROSTER_COLUMN_DEPARTMENT : String

       private lateinit var CLASS_TABLE_VISIBILITY : String
       private lateinit var CLASS_TABLE_VISIBILITY_COLUMNS_HEADER : String
       private lateinit var CLASS_TABLE_VISIBILITY_COLUMNS_DISPLAY : String

}
}
